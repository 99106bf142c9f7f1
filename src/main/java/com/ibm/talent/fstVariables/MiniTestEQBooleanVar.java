/*
 * Checks whether a boolean feature of a feature structure equals the current value of a
 * BooleanVariable, with the inherited negated flag inverting the result. The variable is read on
 * each test call, not at construction, so its value can change between calls.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestEQBooleanVar extends MiniTest
{	private BooleanVariable value;

	static String getCopyright()
	{
		return "\n\n" + "(C) Copyright Example Org. " + "2007, 2010." + "\n\n";
	}

	public MiniTestEQBooleanVar(MiniTestEQBooleanVar mt)
	{ super(mt);
	  value = mt.value;
	}

	public MiniTestEQBooleanVar(Type _type, Feature _feature, BooleanVariable _value)
	{
		uimaType = _type;

		uimaFeature = _feature;

		value = _value;

		testType = tEQUAL;

		strImage = "[test equal " + "[expr: " + "([feat: "
				+ uimaFeature.getName()
				+ "])]" + " " + "[expr: " + "([var: "
				+ _value.getName()
				+ "])]" + "]";
	}

	public boolean equals(MiniTestEQBooleanVar mt)
	{ if (!super.equals(mt)) return false;
	  if (!value.equals(mt.value)) return false;
	  return true;
	}

	/**
	 * Equality binds tighter than ^, so this is negated ^ (feature == variable): a true feature
	 * and a true variable give true, or false when negated.
	 */
	public boolean test(FeatureStructure fs)
	{ return negated ^ fs.getBooleanValue(uimaFeature) == value.getBooleanValue();
	}
}	// end of class
