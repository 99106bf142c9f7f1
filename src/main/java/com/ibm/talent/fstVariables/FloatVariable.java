/*
 * Stores a float in the shared variable store, boxing it as a Float on set and unboxing the top
 * value on get.
 */
package com.ibm.talent.fstVariables;

import org.apache.uima.cas.Type;

/*****************************************************************************
 * floats
 ****************************************************************************/
public class FloatVariable extends Variable {
	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	public FloatVariable(String name, Type range) {
		super(name, range);
	}

	public FloatVariable(FloatVariable s) {
		super(s);
	}

	public void setValue(float value) {
		super.setValue(new Float(value));
	}

	public float getFloatValue() {
		// An empty store reads as 0, so an unset variable looks the same as one set to 0.
		if (values.size() > 0)
			return ((Float) values.peek()).floatValue();
		else
			return 0;
	}
}
