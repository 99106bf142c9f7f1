/*
 * Compares the current values of two string variables, ignoring case, and does not read the
 * annotation passed to test(). The main constructor needs both arguments to be StringVariable
 * instances. Copies share the same two variable objects.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.FeatureStructure;

public class MiniTestMatchString2Var extends MiniTest {
	static String getCopyright() { return "\n\n(C) Copyright Example Org 2007, 2010.\n\n"; }
 	private StringVariable var1;
	private StringVariable var2;

	public MiniTestMatchString2Var(MiniTestMatchString2Var mt) {
		super(mt);
		var1 = mt.var1;
		var2 = mt.var2;
	}
	
	// Used for two variables with value types that are STRINGS
	public MiniTestMatchString2Var(Variable _var1, Variable _var2) {
		// These casts throw ClassCastException if either variable is not a StringVariable.
		var1 = (StringVariable)_var1;     
		var2 = (StringVariable)_var2;
		testType = tEQUAL;
		strImage = "[test match [expr: ([var: " + var2.getName() + "])] [expr: ([var: " + var1.getName() + "])]]";
	}
		
	/**
	 * equals
	 * 
	 * Is it equal?
	 * 
	 * @param
	 * MiniTestMatchString2Var mt
	 * 
	 * @return
	 * boolean
	 */
	public boolean equals(MiniTestMatchString2Var mt) {
		// Equal only when the inherited state and both variables, each in the same position, are
		// equal.
		if (!super.equals(mt))
			return(false);
		
		if (!var1.equals(mt.var1))
			return(false);
			
		if (!var2.equals(mt.var2))
			return(false);
			
		return(true);  
	}
	
	/**
	 * Test to see if two mini-atns match.
	 */
	public boolean test(FeatureStructure fs) {   
		String temp1 = var1.getStringValue();
		String temp2 = var2.getStringValue();
		// Two nulls count as a match and a single null as a mismatch. For example, "Abc" and "aBC"
		// match, and negated inverts each case.
		if (temp1 != null && temp2 != null)
			return(negated ^ temp1.equalsIgnoreCase(temp2));
		else if (temp1 == null && temp2 == null)
			return(!negated);
		else
			return(negated ^ false);
	}
} // class
