/*
 * Tests whether an annotation's covered text equals a fixed string, ignoring case, with the result
 * flipped when the test is negated. generateCode writes a constructor call that rebuilds the same
 * test from that string.
 */
package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.text.AnnotationFS;

public class MiniTestMatchCoveredText extends MiniTest {

	   static String getCopyright() {
			    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
			  }
	// string value
	private String value;

	/**
	 * Constructor for the pattern matcher.
	 * 
	 * @param mt
	 *            MiniTestMatchCoveredText to copy
	 */
	public MiniTestMatchCoveredText(MiniTestMatchCoveredText mt) {
		super(mt);
		value = mt.value;
		testType = tMATCH;
		// The image shows * where a feature name would go, because the covered text is compared
		// rather than a feature.
		strImage = "[test match [expr: (" + "[feat: " + "*" + "])] [qstr: "
				+ value + "]]";
	}

	/**
	 * Constructor.
	 * 
	 * @param _value
	 *            comparison value
	 */
	public MiniTestMatchCoveredText(String _value) {

		value = _value;
		testType = tMATCH;
		strImage = "[test match [expr: (" + "[feat: " + "*" + "])] [qstr: "
				+ value + "]]";
	}

	public boolean equals(MiniTestMatchCoveredText mt) {
		if (!super.equals(mt))
			return false;
		if (!value.equals(mt.value))
			return false;
		return true;
	}
	
	public void generateCode(PrintWriter pw)	{
		pw.println("\t\t\t"
				+ "new " + this.getClass().getName()
				+ "("														// field value
				+ "\"" + value + "\"" 
				+ ")");
	}

	/**
	 * fs must be an AnnotationFS, or the cast throws ClassCastException; for example, covered text
	 * "Paris" matches the value "PARIS".
	 */
	public boolean test(FeatureStructure fs) {
		
			return negated ^ 
				(((AnnotationFS)fs).getCoveredText()).equalsIgnoreCase(value);
	}
}
