/*
 * Tests an annotation's integer feature against an integer variable during matching. The result is
 * true when the variable's current value is below the feature's value, and the inherited negated
 * flag inverts it. The copy constructor shares the same variable object, so both tests see later
 * changes to it.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestLTVar extends MiniTest {
	static String getCopyright() { return "\n\n(C) Copyright Example Org 2007, 2010.\n\n"; }
 	private IntVariable value;						// The value of the integer/variable being tested

	public MiniTestLTVar(MiniTestLTVar mt) {
		super(mt);
		value = mt.value;
	}
	
	public MiniTestLTVar(Type _type, Feature _feature, IntVariable _value) {
		super(_type,_feature);
		value = _value;
		testType = tLESS_THAN;
		strImage = "[test less than [expr: ([feat: " + uimaFeature.getName() + "])] [expr: ([var: " + _value.getName() + "])]]";
	}
	
	public boolean equals(MiniTestLTVar mt) {
		if (!super.equals(mt))
			return(false);
		
		// Two tests are equal only if the inherited state matches and their variables are equal by
		// the variable's own equals.
		if (!value.equals(mt.value))
			return(false);
			
		return(true);
	}
	
	/**
	 * Test to see if two mini-atns match.
	 */
	public boolean test(FeatureStructure fs) {

		// XOR with negated inverts the comparison: with the variable at 3 and the feature at 5, 3
		// < 5 gives true, or false when negated.
		return(negated ^ (value.getIntValue() < fs.getIntValue(uimaFeature)));
	}
} // class
