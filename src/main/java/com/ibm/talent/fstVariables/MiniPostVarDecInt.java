/*
 * Post-operation that subtracts from an int variable and stores the difference back in it. The
 * amount subtracted is either a fixed number or the int value of a feature of the current
 * structure, chosen by whether feature is null. The int constructor sets only the variable and the
 * amount, and the feature constructor sets the variable, type and feature.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/*****************************************************************************
 * For things like $1= $1 - 1; decrements an int variable by a fixed amount.
 ****************************************************************************/
public class MiniPostVarDecInt extends MiniVSet {
	/**
	 * Fixed amount used when no feature is set.
	 */
	private int intValue;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	public MiniPostVarDecInt() {
	}

	public MiniPostVarDecInt(MiniVSet mv) {
		super(mv);
	}

	public MiniPostVarDecInt(IntVariable variable, int i) {
		this.variable = variable;
		intValue = i;
	}

	public MiniPostVarDecInt(IntVariable variable, Type fsType, Feature feature) {
		this.variable = variable;
		type = fsType;
		this.feature = feature;
	}

	/**
	 * Compares the fixed amount in addition to the base comparison.
	 */
	public boolean equals(MiniPostVarDecInt mv) {
		if (!super.equals(mv))
			return false;
		if (intValue != mv.intValue)
			return false;
		return true;
	}

	@Override
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {
		// For example, a variable holding 5 with an amount of 2 becomes 3. With a feature whose
		// value on fs is 7, the variable becomes -2. An unbound variable counts as 0.
		int v = ((IntVariable) variable).getIntValue() - (feature == null ? intValue : fs.getIntValue(feature));
		((IntVariable) variable).setValue(v);
		return fs;
	}
}
