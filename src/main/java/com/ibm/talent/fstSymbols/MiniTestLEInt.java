package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/** Tests feature <= integer value */
public class MiniTestLEInt extends MiniTest {

	   static String getCopyright() {
		    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
		  }

	// integer value
	private int intValue;

	public MiniTestLEInt() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param mt
	 *            MiniTest to copy
	 */
	public MiniTestLEInt(MiniTest mt) {
		super(mt);
		// intValue is copied only from another MiniTestLEInt; any other MiniTest leaves it at 0.
		if (mt instanceof MiniTestLEInt) intValue = ((MiniTestLEInt) mt).intValue;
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
	public MiniTestLEInt(Type _type, Feature _feature, int _value) {
		uimaType = _type;
		uimaFeature = _feature;
		intValue = _value;
		testType = tLESS_OR_EQUAL;
		strImage = "[test less or equal [expr: (" + "[feat: "
				+ uimaFeature.getName() + "])] [expr: (" + "[ltrl: " + intValue
				+ "])]]";
	}

	public boolean test(FeatureStructure fs) {
		// negated flips the result. For example, a feature value of 5 against intValue 5 gives
		// true, or false when negated.
		return negated ^ fs
				.getIntValue(uimaFeature) <= intValue;
	}
}
