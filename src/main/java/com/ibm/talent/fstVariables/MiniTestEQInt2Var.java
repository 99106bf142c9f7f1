/*
 * Tests whether two IntVariables hold equal values. The feature structure passed to test is never
 * read, so the outcome depends only on the variables' state at call time.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.FeatureStructure;

public class MiniTestEQInt2Var extends MiniTest
{
	private IntVariable var1;
	private IntVariable var2;

	static String getCopyright()
	{
		return "\n\n" + "(C) Copyright Example Org. " + "2007, 2010." + "\n\n";
	}

	public MiniTestEQInt2Var(MiniTestEQInt2Var mt)
	{ super(mt);
		var1 = mt.var1;
		var2 = mt.var2;
	}

	/**
	 * Both arguments must be IntVariable instances, or the casts throw ClassCastException.
	 */
	public MiniTestEQInt2Var(Variable _var1, Variable _var2)
	{
		var1 = (IntVariable) _var1;
		var2 = (IntVariable) _var2;

		testType = tEQUAL;

		strImage = "[test equal " + "[expr: " + "([var: "
				+ _var1.getName()
				+ "])]" + " " + "[expr: " + "([var: "
				+ var2.getName()
				+ "])]" + "]";

	}

	/**
	 * Both variables must match, compared by their own equals, after the inherited fields match.
	 */
	public boolean equals(MiniTestEQInt2Var mt)
	{ if (!super.equals(mt)) return false;
		if (!var1.equals(mt.var1)) return false;
		if (!var2.equals(mt.var2)) return false;
		return true;
	}

	/**
	 * Values 3 and 3 give true, or false when negated; 3 and 4 give the reverse.
	 */
	public boolean test(FeatureStructure fs)
	{ return negated ^ var1.getIntValue() == var2.getIntValue();
	}
}	// end of class
