/*
 * Compares the strings held by two StringVariables, treating two nulls as equal and a single null
 * as unequal. The feature structure passed to test is not read.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.FeatureStructure;

public class MiniTestEQString2Var extends MiniTest
{
	private StringVariable var1;
	private StringVariable var2;

	static String getCopyright()
	{
		return "\n\n" + "(C) Copyright Example Org. " + "2007, 2010." + "\n\n";
	}

	public MiniTestEQString2Var(MiniTestEQString2Var mt)
	{ super(mt);
		var1 = mt.var1;
		var2 = mt.var2;
	}

	/**
	 * Both arguments must be StringVariable instances, or the casts throw ClassCastException.
	 */
	public MiniTestEQString2Var(Variable _var1, Variable _var2)
	{
		var1 = (StringVariable) _var1;
		var2 = (StringVariable) _var2;

		testType = tEQUAL;

		strImage = "[test equal " + "[expr: " + "([var: "
				+ var2.getName()
				+ "])]" + " " + "[expr: " + "([var: "
				+ _var1.getName()
				+ "])]" + "]";
	}

	public boolean equals(MiniTestEQString2Var mt)
	{ if (!super.equals(mt)) return false;
		if (!var1.equals(mt.var1)) return false;
		if (!var2.equals(mt.var2)) return false;
		return true;
	}

	/**
	 * Both values are read once and checked for null before equals is called, so no
	 * NullPointerException arises here.
	 */
	public boolean test(FeatureStructure fs)
	{
		String temp1 = var1.getStringValue();
		String temp2 = var2.getStringValue();
		if (temp1 != null && temp2 != null) return negated ^ temp1.equals(temp2);

		// Two nulls count as a match, so the result is true unless negated.
		if (temp1 == null && temp2 == null) return !negated;

		// Exactly one value is null at this point, so the result is just the negated flag.
		return negated ^ false;

	}
}	// end of class
