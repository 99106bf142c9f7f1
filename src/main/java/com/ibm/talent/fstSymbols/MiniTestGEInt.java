package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestGEInt extends MiniTest {

	/**
	 * 
	 * This class represents a token test to see if the value of a UIMA feature
	 * object is greater than or equal to the specified constant integer
	 *
	 */

	static String getCopyright() {
		return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
	}

	private int intValue; // val against which Cas Feature is compared

	public MiniTestGEInt() {
		super();
	}

	/**
	 * copy constructor
	 * 
	 * @param mt
	 * 
	 */

	public MiniTestGEInt(MiniTest mt) {
		super(mt);
		// intValue is copied only from another MiniTestGEInt; any other source leaves it at 0.
		if (mt instanceof MiniTestGEInt) intValue = ((MiniTestGEInt) mt).intValue;
	}

	/**
	 * 
	 * @param t
	 *            UIMA type
	 * @param f
	 *            UIMA feature
	 * @param val
	 *            comparison integer value
	 */
	public MiniTestGEInt(Type t, Feature f, int val) {
		uimaType = t;
		uimaFeature = f;
		intValue = val;

		testType = tGREATER_OR_EQUAL;

		strImage = "[test greater or equal [expr: (" + "[" + "feat: " + uimaFeature.getName() + "])] [" + "expr: (" + "["
				+ "ltrl: " + intValue + "])]" + "]";

	}

	public boolean test(FeatureStructure buf) {
		// == and >= bind tighter than ^. For example, feature 5 against intValue 5 gives true, and
		// false when negated.
		return (negated ^ buf.getIntValue(uimaFeature) >= intValue);
	}

}
