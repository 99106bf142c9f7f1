/*
 * Assigns a fixed integer to one feature of the matched feature structure, and can print itself as
 * Java source that rebuilds the action.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.io.PrintWriter;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostSetInt extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	} 

	private int intValue;
	
	public MiniPostSetInt(Type _type, Feature _feature, int _value) {
		uimaType = _type;
		uimaFeature = _feature;
		intValue = _value;
		postType = MiniVSet.vASSIGN;
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() +
			"])] [expr: ([ltrl: " + intValue + "])]]";	
	}

	public MiniPostSetInt(MiniPostSetInt mp) {
		super(mp); intValue = mp.intValue;
	}
	
	public boolean equals(MiniPostSetInt mp) {
		if (!super.equals(mp)) return false;
		if (intValue != mp.intValue) return false;
		return true;
	}

	/**
	 * The int is emitted as a plain decimal literal, so an intValue of -3 ends the generated call
	 * with ", -3)", which compiles as written.
	 */
	public void generateCode(PrintWriter pw) {
		pw.println("\t\t\tnew MiniPostSetInt( typeSystem.getType("+"\"" + uimaType.getName() + "\"" + "), " + 
				"\n\t\t\t\t" + "typeSystem.getFeatureByFullName(" + "\"" + uimaFeature.getName() + "\"" + 
				"), " +  intValue + ")");
	}

	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {

		// Unlike MiniPostIncInt, the old value is never read, only replaced.
		fs.setIntValue(uimaFeature, intValue);

		return fs;
	}

}
