/*
 * Tests whether a string feature of the annotation equals, ignoring case, the current value of a
 * string variable, inverted when negated is set. Copies share the same variable object.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestMatchStringVar extends MiniTest {
	static String getCopyright() { return "\n\n(C) Copyright Example Org 2007, 2010.\n\n"; }
 	private StringVariable value;						// The value of the string/variable being tested

	public MiniTestMatchStringVar(MiniTestMatchStringVar mt) {
		super(mt);
		value = mt.value;
	}
	
	public MiniTestMatchStringVar(Type _type, Feature _feature, StringVariable _value) {
		super(_type,_feature);
		value = _value;
		testType = tMATCH;
		strImage = "[test match [expr: ([feat: " + uimaFeature.getName() + "])] [expr: ([var: " + _value.getName() + "])]]";
	}
	
	public boolean equals(MiniTestMatchStringVar mt) {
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
		String temp = fs.getStringValue(uimaFeature);
		// A null feature value counts as a mismatch before the variable is compared, so with
		// negated set a missing feature yields true. For example, feature "NY" and variable "ny"
		// match.
		return(negated ^ (temp != null && temp.equalsIgnoreCase(value.getStringValue())));
	}
} // class
