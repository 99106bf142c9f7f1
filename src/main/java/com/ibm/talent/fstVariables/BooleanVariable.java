/*
 * Wraps a boolean in the shared variable store: both setters box the value before passing it to
 * the base setter, and the getter reads the top of values.
 */
package com.ibm.talent.fstVariables;

import org.apache.uima.cas.Type;

/*****************************************************************************
 * booleans
 ****************************************************************************/
public class BooleanVariable extends Variable {
	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	public BooleanVariable(String name, Type range) {
		super(name, range);
	}

	public BooleanVariable(BooleanVariable s) {
		super(s);
	}

	public void setValue(boolean value) {
		super.setValue(Boolean.valueOf(value));
	}

	public void setValue(String value) {
		// Boolean.valueOf on text gives true only for "true" in any letter case; any other text,
		// null included, stores false.
		super.setValue(Boolean.valueOf(value));
	}

	public boolean getBooleanValue() {
		// An unbound variable reads as false rather than failing.
		if (values.size() > 0)
			return ((Boolean) values.peek()).booleanValue();
		else
			return false;
	}
}
