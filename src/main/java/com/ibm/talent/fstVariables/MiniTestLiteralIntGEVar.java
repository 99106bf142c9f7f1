/*
 * Checks whether an integer variable's current value is at least a fixed int literal. The
 * structure passed to test() is not read, so the result depends only on the variable, inverted
 * when negated is set. Copies keep the same variable object and literal.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.FeatureStructure;

public class MiniTestLiteralIntGEVar extends MiniTest {
	static String getCopyright() { return "\n\n(C) Copyright Example Org 2007, 2010.\n\n"; }
 	private IntVariable value;						// The value of the integer/variable being tested
	private int literalValue;

	public MiniTestLiteralIntGEVar(MiniTestLiteralIntGEVar mt) {
		super(mt);
		value = mt.value;
		literalValue = mt.literalValue;
	}
	
	/**
	 * The implicit no-argument super constructor is used because no type or feature is needed,
	 * since only the variable and the literal are compared.
	 */
	public MiniTestLiteralIntGEVar(IntVariable _value, int _literal) {
		value = _value;
		literalValue = _literal;
		testType = tGREATER_OR_EQUAL;
		strImage = "[test greater_or_equal [expr: ([Lit: " + literalValue + "])] [expr: ([var: " + _value.getName() + "])]]";
	}
	
	public boolean equals(MiniTestLiteralIntGEVar mt) {
		if (!super.equals(mt))
			return(false);
		
		if (!value.equals(mt.value))
			return(false);
			
		return(true);
	}
	
	/**
	 * Test to see if two mini-atns match.
	 */
	public boolean test(FeatureStructure fs) {

		// With the variable at 5 and the literal 5, 5 >= 5 gives true; with the variable at 4 it
		// gives false, and negated flips either result.
		return(negated ^ (value.getIntValue() >= literalValue));
	}
} // class
