/*
 * Checks a string feature of a feature structure against a StringVariable's current value, with
 * the negated flag inverting the result. It can also print Java source text that rebuilds the same
 * test, looking up the type and feature by name in a type system and the variable in a variables
 * map.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import java.io.PrintWriter;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestEQStringVar extends MiniTest
{
	private StringVariable value;

	static String getCopyright()
	{
		return "\n\n" + "(C) Copyright Example Org. " + "2007, 2010." + "\n\n";
	}

	public MiniTestEQStringVar(MiniTestEQStringVar mt)
	{ super(mt);
		value = mt.value;
	}

	/**
	 * Type and feature are passed to the superclass constructor before the variable, test kind and
	 * printable image are set.
	 */
	public MiniTestEQStringVar(Type _type, Feature _feature, StringVariable _value)
	{ super(_type, _feature);
		value = _value;
		testType = tEQUAL;
		strImage = "[test equal " + "[expr: " + "([feat: "
				+ uimaFeature.getName()
				+ "])]" + " " + "[expr: " + "([var: "
				+ _value.getName()
				+ "])]" + "]";
	}

	public boolean equals(MiniTestEQStringVar mt)
	{ if (!super.equals(mt)) return false;
		if (!value.equals(mt.value)) return false;
		return true;
	}

	/**
	 * Prints a single constructor expression, indented with tabs, whose type and feature arguments
	 * are quoted full names, and whose variable argument is a lookup by the variable's name.
	 */
	public void generateCode(PrintWriter pw)
	{
		pw.println(
				"\t\t\t" + "new " + getClass().getName() + "("
				+ "\n\t\t\t\t" + "typeSystem.getType("
				+ "\"" + uimaType.getName() + "\"" + "), "
				+ "\n\t\t\t\t"
				+ "typeSystem.getFeatureByFullName("
				+ "\"" + uimaFeature.getName() + "\"" + "), "
				+ "\n\t\t\t\t"
				+ "variables.get(" + value.getName() + ")" + ")"
		);
	}

	/**
	 * A null feature string short-circuits before equals, so the result is then just the negated
	 * flag; a null variable string makes equals return false.
	 */
	public boolean test(FeatureStructure fs)
	{ String temp = fs.getStringValue(uimaFeature);
		return negated ^ (temp != null && temp.equals(value.getStringValue()));
	}
}	// end of class
