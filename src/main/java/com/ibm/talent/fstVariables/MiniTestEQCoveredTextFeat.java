/*
 * Tests whether the text an annotation covers equals the string value of one of its own features,
 * with the result flipped when negated is set. No variable is involved, so the only state is the
 * inherited type and feature.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

public class MiniTestEQCoveredTextFeat extends MiniTest
{
	static String getCopyright()
	{
		return "\n\n" + "(C) Copyright Example Org. " + "2007, 2010." + "\n\n";
	}

	//  Constructor

	public MiniTestEQCoveredTextFeat(Type _type, Feature _feature)
	{ super(_type, _feature);
		testType = tMATCH;
		strImage = "[test match " + "[expr: " + "([feat: "
				+ uimaFeature.getName()
				+ "])]" + " " + "[expr: " + "([var: "
				+ ""
				+ "])]" + "]";
	}

	// equals

	public boolean equals(MiniTestEQCoveredTextFeat mt)
	{ if (!super.equals(mt)) return false;
		return true;
	}

	/**
	 * fs must be an AnnotationFS or the cast throws ClassCastException; a null feature string
	 * makes equals return false, so the result is then just the negated flag.
	 */
	public boolean test(FeatureStructure fs)
	{ return negated ^ ((AnnotationFS) fs).getCoveredText().equals(fs.getStringValue(uimaFeature));
	}
}	//	end of class
