/*
 * Subtracts a fixed integer from one integer feature of the matched feature structure, in place,
 * and records the step as a decrement whose image names the feature and the literal.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostDecInt extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	} 
	
	private int intValue;
	
	public MiniPostDecInt(Type _type, Feature _feature, int _value) {
		uimaType = _type;
		uimaFeature = _feature;
		intValue = _value;
		postType = MiniVSet.vDECREMENT;
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() +
			"])] [expr: ([ltrl: " + intValue + "])]]";	
	}

	public MiniPostDecInt(MiniPostDecInt mp) {
		super(mp); intValue = mp.intValue;
	}
	
	public boolean equals(MiniPostDecInt mp) {
		if (!super.equals(mp)) return false;
		if (intValue != mp.intValue) return false;
		return true;
	}

	public FeatureStructure post(CAS tCAS, FeatureStructure fs,
			ExtendedInfoExtractor extr) throws FSTRunTimeException {

		// The same feature is read and then written, so a stored 5 with intValue 2 becomes 3. Past
		// Integer.MIN_VALUE the result wraps, as Java int arithmetic does.
		int val = fs.getIntValue(uimaFeature);
		fs.setIntValue(uimaFeature,val-intValue);

		return fs;
	}

}
