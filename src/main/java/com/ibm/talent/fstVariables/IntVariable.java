/*
 * Stores an int in the shared variable store, boxing it as an Integer on set and unboxing the top
 * value on get.
 */
package com.ibm.talent.fstVariables;

import org.apache.uima.cas.Type;

/*****************************************************************************
 * integers
 ****************************************************************************/
public class IntVariable extends Variable {
	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	public IntVariable(String name, Type range) {
		super(name, range);
	}

	public IntVariable(IntVariable s) {
		super(s);
	}

	public void setValue(int value) {
		super.setValue(new Integer(value));
	}

	public int getIntValue() {
		// An empty store reads as 0, so an unset variable looks the same as one set to 0.
		if (values.size() > 0)
			return ((Integer) values.peek()).intValue();
		else
			return 0;
	}

}
