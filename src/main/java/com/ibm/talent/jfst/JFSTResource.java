package com.ibm.talent.jfst;

/**
 * The loaded rules of one rule resource: its cascade of grammars, where each level goes when it
 * fired, and how many levels run.
 */
public class JFSTResource {

	final JFST[] cascade;
	final int[] cascadeLevelTransitions;
	final int fstMaxLevel;

	static String getCopyright() {
		return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
	}

	/**
	 * The arrays are stored as given, not copied, so later changes by the caller show through.
	 */
	public JFSTResource(JFST[] cascade, int[] cascadeLevelTransitions, int fstMaxLevel) {
		this.cascade = cascade;
		this.cascadeLevelTransitions = cascadeLevelTransitions;
		this.fstMaxLevel = fstMaxLevel;
	}
}
