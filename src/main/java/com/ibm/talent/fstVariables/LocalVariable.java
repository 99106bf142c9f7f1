/*
 * A string variable whose setter first calls reset when a value is already present, then pushes
 * the new value.
 */
package com.ibm.talent.fstVariables;

import org.apache.uima.cas.Type;

/*****************************************************************************
 * strings
 ****************************************************************************/
public class LocalVariable extends StringVariable {
	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	public LocalVariable(String name, Type range) {
		super(name, range);
	}

	public LocalVariable(LocalVariable s) {
		super(s);
	}

	@Override
	public void setValue(Object value) {
		// reset runs only when something is already stored.
		if (values.size() > 0)
			reset();
		// The push happens in every case, so getters then read the value just given.
		values.push(value);
	}
}
