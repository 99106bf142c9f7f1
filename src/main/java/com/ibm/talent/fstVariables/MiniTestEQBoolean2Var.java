/*
 * Tests whether two boolean variables currently hold the same value, and inverts the result when
 * the inherited negated flag is set. The feature structure passed to test is not read, so the
 * outcome depends only on the variables' values at call time.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.FeatureStructure;

public class MiniTestEQBoolean2Var extends MiniTest {

	static String getCopyright() {
		return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
	}

	private BooleanVariable var1;
	private BooleanVariable var2;

	public MiniTestEQBoolean2Var(final MiniTestEQBoolean2Var mt) {
		super(mt);
		var1 = mt.var1;
		var2 = mt.var2;
	}

	/**
	 * Both arguments must be BooleanVariable, or the casts throw ClassCastException.
	 */
	public MiniTestEQBoolean2Var(Variable _var1, Variable _var2) {
		super();
		var1 = (BooleanVariable) _var1;
		var2 = (BooleanVariable) _var2;
		// equality test
		testType = tEQUAL;
		strImage = "[test equal [expr: ([var: " + _var1.getName() + "])] [expr: ([var: " + var2.getName() + "])]]";
	}
	public boolean equals(final MiniTestEQBoolean2Var mt) {
		if (!super.equals(mt)) return false;
		if ( ! var1.equals(mt.var1)) return false;
		if ( ! var2.equals(mt.var2)) return false;
		return true;
	}

	@Override
	public boolean test(final FeatureStructure fs) {
		// Example: both variables true with negated set gives true XOR true, which is false; with
		// negated clear it gives true.
		return (negated) ^ (var1.getBooleanValue() == var2.getBooleanValue());	
	}
}
