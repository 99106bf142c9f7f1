package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/**
 * Tests feature <= value of another int feature
 */
public class MiniTestLEIntFeat extends MiniTest {

	  static String getCopyright() {
		    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
		  }
	// feature holding the comparison value
	private Feature value;

	/**
	 * Constructor.
	 * 
	 * @param mt
	 *            MiniTestLEIntFeat to copy
	 */
	public MiniTestLEIntFeat(MiniTestLEIntFeat mt) {
		super(mt);
		value = mt.value;
	}

	/**
	 * Constructor.
	 * 
	 * @param _type
	 *            fs type
	 * @param _feature
	 *            feature to compare
	 * @param _value
	 *            feature holding the comparison value
	 */
	public MiniTestLEIntFeat(Type _type, Feature _feature, Feature _value) {
		super(_type, _feature);
		value = _value;
		testType = tLESS_OR_EQUAL;
		strImage = "[test less_than_equal [expr: (" + "[feat: "
				+ uimaFeature.getName() + "])] [feat: " + _value.getName()
				+ "]]";
	}

	/**
	 * Takes the concrete type, so it is chosen only when the argument's static type is
	 * MiniTestLEIntFeat. Both the inherited fields and the compared feature must match.
	 */
	public boolean equals(MiniTestLEIntFeat mt) {
		if (!super.equals(mt))
			return false;
		if (!value.equals(mt.value))
			return false;
		return true;
	}

	public boolean test(FeatureStructure fs) {
		// Both sides are read from the same feature structure. For example, values 3 and 7 give
		// true, and 7 and 7 also give true.
		return negated ^ fs
				.getIntValue(uimaFeature) <= fs
				.getIntValue(value);
	}
}
