/*
 * Copies the text an annotation spans into one of its own string features. The constructor fixes
 * the target feature and a readable image. generateCode writes Java source that rebuilds the same
 * object, with the type and feature looked up by name. post performs the assignment at run time.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.io.PrintWriter;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

public class MiniPostSetStringFromCoveredText extends MiniPost {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	public MiniPostSetStringFromCoveredText( Type _type, Feature _feature ) {
		uimaType = _type;
		uimaFeature = _feature;
		postType = MiniVSet.vASSIGN;
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() + "])] [expr: ([var: _string ])]]";
	}
	public MiniPostSetStringFromCoveredText( MiniPostSetStringFromCoveredText mp ) {
		super( mp );
	}
	public boolean equals( MiniPostSetStringFromCoveredText mp ) {
		if ( !super.equals( mp ) )
			return false;
		return true;
	}
	public void generateCode( PrintWriter pw ) {
		pw.println( "\t\t\t" + "new MiniPostSetStringFromCoveredText( " 
				+ "typeSystem.getType(" + "\"" + uimaType.getName() + "\"" + ")" + ", "
				+ "\n\t\t\t\t" + "typeSystem.getFeatureByFullName(" + "\"" + uimaFeature.getName() + "\"" + ") "
				+ ")" );
	}
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr ) throws FSTRunTimeException {
		// The cast requires fs to be an annotation. For example, over "the quick fox" with begin 4
		// and end 9, the feature is set to "quick".
		fs.setStringValue( uimaFeature, ((AnnotationFS)fs).getCoveredText() );
		return fs;
	}
}
