/*
 * Sets a string-valued part-of-speech feature on the matched feature structure to a fixed tag. The
 * constructor resolves the uima.cas.String type once from the type system. post compares the
 * feature's range against that type and writes the tag only on an exact match, otherwise leaving
 * the structure as it was. generateCode prints Java source that rebuilds the action.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.io.PrintWriter;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

public class MiniPostSetPOSTag extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	} 
	
	private Feature fPosTag;
	private TypeSystem typeSystem;
	private Type stringType;
	private String posValue;
	
	public MiniPostSetPOSTag(TypeSystem _typeSystem, Type _type, 
			Feature _fPosTag, String _posValue) {
		super();
		uimaType = _type;
		// uimaFeature and fPosTag hold the same feature: post checks fPosTag and writes through
		// uimaFeature.
		uimaFeature = _fPosTag;
		postType = MiniVSet.vASSIGN;
		strImage = "[post [expr: ([feat: " + "unilex" +
			"])] [expr: ([qstr: " + _posValue + "])]]";	
		typeSystem = _typeSystem;
		fPosTag = _fPosTag;

		stringType = typeSystem.getType("uima.cas.String");
		posValue = _posValue;
	}

	public boolean equals(MiniPostSetPOSTag mp) {
		if (!super.equals(mp)) return false;
		if (!typeSystem.equals(mp.typeSystem)) return false;
		if (!posValue.equals(mp.posValue)) return false;
		return true;
	}

	public void generateCode(PrintWriter pw) {
		// Uses the runtime class name, so a subclass prints its own constructor call, and the tag
		// passes through MiniTest.protectQuoteInString before it is quoted.
		pw.println("\t\t\tnew " + this.getClass().getName() +"(\n\t\t\t\ttypeSystem, "
				+ "typeSystem.getType(" + "\"" + uimaType.getName() + "\"" + "), "
				+ "typeSystem.getFeatureByFullName("+ "\"" 
				+ fPosTag.getName() + "\"" + "), " + "\n\t\t\t\t"
				+ "\"" + MiniTest.protectQuoteInString(posValue) + "\"" + ")");
	}
	
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {

		// only string-ranged POS tag features are set
		if (fPosTag != null && fPosTag.getRange().equals(stringType)) {
			fs.setStringValue(uimaFeature, posValue);
		}
		
		return fs;
	}

}
