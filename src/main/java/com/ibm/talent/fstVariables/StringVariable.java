/*
 * A Variable whose stored values are read back as strings.
 */
package com.ibm.talent.fstVariables;

import org.apache.uima.cas.Type;

public class StringVariable extends Variable {
	static String getCopyright() { return "\n\n(C) Copyright Example Org 2007, 2010.\n\n"; }
 	
	
	public StringVariable(String name, Type range) {
		super(name, range);
	}
	
	public StringVariable(StringVariable s) {
		super(s);
	}
	
	/**
	* getStringValue
	* 
	* @return the string contained in the variable
	*/
	public String getStringValue() {
		// The most recent value from peek is cast to String and returned. Empty values give ""
		// rather than null, and a value that is not a String causes a ClassCastException.
		if(this.values.size() > 0) 
			return (String) this.values.peek();
		else 
			return "";
	}
}
