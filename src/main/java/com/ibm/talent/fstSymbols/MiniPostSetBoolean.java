/*
 * Assigns a fixed boolean to one feature of the matched feature structure, and can print itself as
 * Java source that rebuilds the same action.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.io.PrintWriter;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostSetBoolean extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	} 

	private boolean booleanValue;
	
	public MiniPostSetBoolean(Type _type, Feature _feature, boolean _value) {
		uimaType = _type;
		uimaFeature = _feature;
		booleanValue = _value;
		postType = MiniVSet.vASSIGN;
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() +
			"])] [expr: ([ltrl: " + booleanValue + "])]]";	
	}

	public MiniPostSetBoolean(MiniPostSetBoolean mp) {
		super(mp); booleanValue = mp.booleanValue;
	}
	
	public boolean equals(MiniPostSetBoolean mp) {
		if (!super.equals(mp)) return false;
		if (booleanValue != mp.booleanValue) return false;
		return true;
	}

	/**
	 * Emits a constructor call that looks up the type by name and the feature by full name, ending
	 * with the literal true or false. The generated code must have a variable named typeSystem in
	 * scope.
	 */
	public void generateCode(PrintWriter pw) {
		pw.println("\t\t\tnew MiniPostSetBoolean( typeSystem.getType("+"\"" + uimaType.getName() + "\"" + "), " + 
				"\n\t\t\t\t" + "typeSystem.getFeatureByFullName(" + "\"" + uimaFeature.getName() + "\"" + 
				"), " +  booleanValue + ")");
	}

	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {

		// Overwrites the previous value, writing the same constant on every call.
		fs.setBooleanValue(uimaFeature, booleanValue);

		return fs;
	}

}
