/*
 * Assigns a fixed float to one feature of the matched feature structure, recorded as an assignment
 * with the value shown in the image.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostSetFloat extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	} 

	private float floatValue;
	
	public MiniPostSetFloat(Type _type, Feature _feature, float _value) {
		uimaType = _type;
		uimaFeature = _feature;
		floatValue = _value;
		postType = MiniVSet.vASSIGN;
		// The float prints through Java's default conversion, so a value of 2 appears as 2.0 in
		// the image.
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() +
			"])] [expr: ([ltrl: " + floatValue + "])]]";	
	}

	public MiniPostSetFloat(MiniPostSetFloat mp) {
		super(mp); floatValue = mp.floatValue;
	}
	
	public boolean equals(MiniPostSetFloat mp) {
		if (!super.equals(mp)) return false;
		if (floatValue != mp.floatValue) return false;
		return true;
	}

	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {

		// Overwrites the previous value, writing the same constant on every call.
		fs.setFloatValue(uimaFeature, floatValue);
		
		return fs;
	}

}
