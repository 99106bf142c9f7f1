/*
 * Compares the covered text of an annotation with the current string of a StringVariable, with the
 * negated flag inverting the result. No type or feature is set, so the test does not depend on any
 * feature of the annotation.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.text.AnnotationFS;

public class MiniTestEQCoveredTextVar extends MiniTest
{
	private StringVariable value;

	static String getCopyright()
	{
		return "\n\n" + "(C) Copyright Example Org. " + "2007, 2010." + "\n\n";
	}

	/**
	 * The copy shares the same StringVariable object, so later changes to it are seen by both
	 * tests.
	 */
	public MiniTestEQCoveredTextVar(MiniTestEQCoveredTextVar mt)
	{ super(mt);
		value = mt.value;
	}

	public MiniTestEQCoveredTextVar(StringVariable _value)
	{
		value = _value;

		testType = tMATCH;

		strImage = "[test match " + "[expr: " + "([feat: "
				+ "*"
				+ "])]" + " " + "[expr: " + "([var: "
				+ _value.getName()
				+ "])]" + "]";

	}

	public boolean equals(MiniTestEQCoveredTextVar mt)
	{ if (!super.equals(mt)) return false;
		if (!value.equals(mt.value)) return false;
		return true;
	}

	/**
	 * compareTo returns 0 only for identical strings; a null variable string throws
	 * NullPointerException, and a non-annotation fs fails the cast.
	 */
	public boolean test(FeatureStructure fs)
	{ return negated ^ ((AnnotationFS) fs).getCoveredText().compareTo(value.getStringValue()) == 0;
	}
}	// end of class
