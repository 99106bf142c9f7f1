package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/** Tests feature < integer value */
public class MiniTestLTInt extends MiniTest {

	   static String getCopyright() {
			    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
			  }
	// integer value
	private int intValue;

	public MiniTestLTInt() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param mt
	 *            MiniTest to copy
	 */
	public MiniTestLTInt(MiniTest mt) {
		super(mt);
		// intValue is copied only from another MiniTestLTInt; any other MiniTest leaves it at 0.
		if (mt instanceof MiniTestLTInt) intValue = ((MiniTestLTInt) mt).intValue;
	}

	/**
	 * Constructor.
	 * 
	 * @param _type
	 *            fs type
	 * @param _feature
	 *            feature to compare
	 * @param _value
	 *            comparison value
	 */
	public MiniTestLTInt(Type _type, Feature _feature, int _value) {
		uimaType = _type;
		uimaFeature = _feature;
		intValue = _value;
		testType = tLESS_THAN;
		strImage = "[test less than [expr: (" + "[feat: " + uimaFeature.getName()
				+ "])] [expr: (" + "[ltrl: " + intValue + "])]]";
	}

	public boolean test(FeatureStructure fs) {
		// This is strict: a feature value of 5 against intValue 5 gives false, or true when
		// negated.
		return negated ^ fs
				.getIntValue(uimaFeature) < intValue;
	}
}
