package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;

import org.apache.uima.cas.FeatureStructure;

public class MiniTestQStringMatchVar extends MiniTest {
	static String getCopyright() { return "\n\n(C) Copyright Example Org 2007, 2010.\n\n"; }
 	StringVariable value;						// The value of the string/variable being tested
	String quotedText;

	public MiniTestQStringMatchVar(MiniTestQStringMatchVar mt) {
		super(mt);
		value = new StringVariable(mt.value);
		quotedText = mt.quotedText;
	}
	
	public MiniTestQStringMatchVar(Variable value, String quotedText) {
		super();
		this.value = (StringVariable)value;
		this.quotedText = quotedText;
	}
	
	public boolean equals(MiniTestQStringMatchVar mt) {
		if (!super.equals(mt))
			return(false);
		
		if (!this.value.equals(mt.value))
			return(false);
			
		if (!this.quotedText.equals(mt.quotedText))
			return(false);
			
		return(true);  // All is as it should be
	}
	
	
	/**
	 * Test to see if two mini-atns match.
	 */
	public boolean test(FeatureStructure fs) {
		// Same as the EQ variant except that case is ignored: variable "Yes" matches quoted "yes".
		// A variable with no values reads as "" and matches only empty text.
		return(negated ^ this.value.getStringValue().equalsIgnoreCase(quotedText));
	}
} // class
