/*
 * Compares a string feature of a feature structure with a fixed string, ignoring case. It can also
 * emit Java source that recreates the test, looking up the type and feature by name in a type
 * system.
 */
package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestMatchString extends MiniTest {

	   static String getCopyright() {
			    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
			  }
	// string value
	private String value;

	/**
	 * Constructor for the pattern matcher.
	 * 
	 * @param mt
	 *            MiniTestMatchString to copy
	 */
	public MiniTestMatchString(MiniTestMatchString mt) {
		super(mt);
		value = mt.value;
	}

	/**
	 * Constructor.
	 * 
	 * @param _type
	 *            fs type
	 * @param _feature
	 *            feature to compare
	 * @param _value
	 *            comparison value
	 */
	public MiniTestMatchString(Type _type, Feature _feature, Object _value) {
		super(_type, _feature);

		// The cast throws ClassCastException if _value is not a String.
		value = (String) _value;
		testType = tMATCH;
		strImage = "[test match [expr: (" + "[feat: " + uimaFeature.getName()
				+ "])] [qstr: " + value + "]]";
	}

	public boolean equals(MiniTestMatchString mt) {
		if (!super.equals(mt))
			return false;
		if (!value.equals(mt.value))
			return false;
		return true;
	}
	
	public void generateCode(PrintWriter pw)	{
		// The generated expression expects a variable named typeSystem in scope wherever it is
		// pasted, and it looks up the type and feature by their full names.
		pw.println("\t\t\t"
				+ "new " + this.getClass().getName() + "("
				+ "\n\t\t\t\t"
				+ "typeSystem.getType("										// field type
				+ "\"" + uimaType.getName() + "\"" + "), "
				+ "\n\t\t\t\t"
				+ "typeSystem.getFeatureByFullName("						// field name
				+ "\"" + uimaFeature.getName() + "\"" + "), "
				+ "\n\t\t\t\t"
				+ "\"" + protectQuoteInString(value) + "\"" 
				+ ")"
				);
	}

	public boolean test(FeatureStructure fs) {
			String temp = fs.getStringValue(uimaFeature);
			// A null feature value never matches, so a negated test returns true for it.
			return negated ^ (temp != null && temp.equalsIgnoreCase(value));
	}
}
