/*
 * Keeps a named, typed variable whose values form a stack: setValue pushes, getValue reads the top
 * and pop removes it, both returning null when empty, and reset clears every value. The copy
 * constructor fills a new stack with the same value objects in the same order, so later pushes or
 * pops on one copy leave the other unchanged.
 */
package com.ibm.talent.fstVariables;

import java.util.Stack;

import org.apache.uima.cas.Type;

public abstract class Variable {

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	String name;
	Type range;
	Stack<Object> values;

	public Variable(String n, Type r) {
		name = n;
		range = r;
		values = new Stack<Object>();
	}

	public Variable(Variable v) {
		name = v.getName();
		range = v.getRange();
		values = new Stack<Object>();
		for (int i = 0; i < v.values.size(); i++) {
			values.add(v.values.get(i));
		}
	}

	/**
	 * Equal only when class, name, range, size and every value in stack order all match.
	 */
	public boolean equals(Variable var) {
		if (!getClass().equals(var.getClass()))
			return false;
		if (!name.equals(var.name))
			return false;
		if (!range.equals(var.range))
			return false;
		if (values.size() != var.values.size())
			return false;

		for (int i = 0; i < values.size(); i++) {
			if (i >= var.values.size())
				return false;

			if (!values.get(i).equals(var.values.get(i)))
				return false;
		}

		return true;
	}

	public void setValue(Object value) {
		values.push(value);
	}

	public String getName() {
		return name;
	}

	public Type getRange() {
		return range;
	}

	public Object pop() {
		if (values.size() > 0) {
			return values.pop();
		} else {
			return null;
		}
	}

	public Object getValue() {
		if (values.size() > 0) {
			return values.peek();
		} else {
			return null;
		}
	}

	public int getSize() {
		return values.size();
	}

	public void reset() {
		values.clear();
	}

}
