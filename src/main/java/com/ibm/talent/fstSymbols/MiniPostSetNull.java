/*
 * Clears a reference-valued feature of the matched feature structure by setting it to null, and
 * can print itself as Java source that rebuilds the action.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.io.PrintWriter;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostSetNull extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	} 
	
	public MiniPostSetNull(Type _type, Feature _feature) {
		uimaType = _type;
		uimaFeature = _feature;
		postType = MiniVSet.vASSIGN;
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() +
			"])] [expr: ([ltrl: " + "SELFFS" + "])]]";	
	}

	public MiniPostSetNull(MiniPostSetNull mp) {
		super(mp); 
	}
	
	public boolean equals(MiniPostSetNull mp) {
		if (!super.equals(mp)) return false;
		return true;
	}

	public void generateCode(PrintWriter pw) {
		// Only the type name and the feature's full name are written, since the constructor takes
		// no value.
		pw.println("\t\t\tnew MiniPostSetNull( typeSystem.getType("+"\"" + uimaType.getName() + "\"" + "), " + 
				"\n\t\t\t\t" + "typeSystem.getFeatureByFullName(" + "\"" + uimaFeature.getName() + "\"" + 
				")" + ")");
	}

	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {

		// Afterwards the feature reads as null, and this call leaves the structure it pointed at
		// untouched.
		fs.setFeatureValue(uimaFeature, null);
		
		return fs;
	}

}
