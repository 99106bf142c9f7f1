/*
 * Assigns a fixed string to one feature of the matched feature structure, and can print itself as
 * Java source that rebuilds the action.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.io.PrintWriter;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostSetString extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	} 

	private String stringValue;
	
	public MiniPostSetString(Type _type, Feature _feature, String _value) {
		uimaType = _type;
		uimaFeature = _feature;
		stringValue = _value;
		postType = MiniVSet.vASSIGN;
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() +
			"])] [expr: ([qstr: " + stringValue + "])]]";	
	}

	public MiniPostSetString(MiniPostSetString mp) {
		super(mp); stringValue = mp.stringValue;
	}
	
	public boolean equals(MiniPostSetString mp) {
		if (!super.equals(mp)) return false;
		if (!stringValue.equals(mp.stringValue)) return false;
		return true;
	}

	/**
	 * The value goes through MiniTest.protectQuoteInString, and then each newline becomes a
	 * backslash followed by n, so the emitted literal stays on one line. A value holding a, a
	 * newline and b is written as a, backslash, n, b inside the quotes. The runtime class name
	 * lets subclasses print their own name.
	 */
	public void generateCode(PrintWriter pw) {
		pw.println("\t\t\tnew " + this.getClass().getName() +"( typeSystem.getType("
				+"\"" + uimaType.getName() + "\"" + "), " 
				+ "\n\t\t\t\t" + "typeSystem.getFeatureByFullName(" 
				+ "\"" + uimaFeature.getName() + "\"" 
				+ "), " +  "\"" + MiniTest.protectQuoteInString(stringValue).replace("\n", "\\n") + "\""+ ")");
	}

	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {
		// Replaces any earlier string, writing the same constant on each call.
		fs.setStringValue(uimaFeature, stringValue);
		
		return fs;
	}

}
