/*
 * Compares an integer feature of a feature structure with the current value of an IntVariable in a
 * greater-or-equal test, with the inherited negated flag inverting the result.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestGEVar extends MiniTest
{
	private IntVariable value;

	static String getCopyright()
	{
		return "\n\n" + "(C) Copyright Example Org. " + "2007, 2010." + "\n\n";
	}

	/**
	 * The copy shares the same IntVariable object, so later changes to that variable are seen by
	 * both tests.
	 */
	public MiniTestGEVar(MiniTestGEVar mt)
	{ super(mt);
		value = mt.value;
	}

	/**
	 * Type and feature go to the superclass constructor before the variable and test kind are set.
	 */
	public MiniTestGEVar(Type _type, Feature _feature, IntVariable _value)
	{ super(_type, _feature);
		value = _value;

		testType = tGREATER_OR_EQUAL;

		strImage = "[test greater_or_equal " + "[expr: " + "([feat: "
				+ uimaFeature.getName()
				+ "])]" + " " + "[expr: " + "([var: "
				+ _value.getName()
				+ "])]" + "]";

	}

	public boolean equals(MiniTestGEVar mt)
	{ if (!super.equals(mt)) return false;
		if (!value.equals(mt.value)) return false;
		return true;
	}

	public boolean test(FeatureStructure fs)
	{ return negated ^ value.getIntValue() >= fs.getIntValue(uimaFeature);
	}
}	// end of class
