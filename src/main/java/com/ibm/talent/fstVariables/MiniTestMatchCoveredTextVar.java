/*
 * Checks whether the covered text of the tested annotation equals, ignoring case, the current
 * value of a string variable, and negated flips the result. Copies share the same variable object,
 * so a value set on it later is seen by both.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.text.AnnotationFS;

public class MiniTestMatchCoveredTextVar extends MiniTest {
	static String getCopyright() { return "\n\n(C) Copyright Example Org 2007, 2010.\n\n"; }
 	private StringVariable value;						// The value of the string/variable being tested

	public MiniTestMatchCoveredTextVar(MiniTestMatchCoveredTextVar mt) {
		super(mt);
		value = mt.value;
		testType = tMATCH;
		strImage = "[test match [expr: ([var: *])] [qstr: " + value.getName() + "]]";
	}
	
	// Matches Covered Text with a variable
	public MiniTestMatchCoveredTextVar(StringVariable _value) {
		// Only the variable is stored, and the superclass gets no type or feature, since the
		// covered text comes straight from the annotation.
		value = _value;
		testType = tMATCH;
		strImage = "[test match [expr: ([feat: *])] [expr: ([var: " + _value.getName() + "])]]";
	}
	
	public boolean equals(MiniTestMatchCoveredTextVar mt) {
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

		// The structure must be an AnnotationFS for the cast. A variable with no value returns ""
		// from getStringValue, so it then matches only annotations whose covered text is empty.
		return(negated ^ ((AnnotationFS)fs).getCoveredText().equalsIgnoreCase(value.getStringValue()));
	}
} // class
