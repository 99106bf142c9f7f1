/*
 * Adds an integer to an IntVariable each time this post action runs, then returns the feature
 * structure unchanged. The amount is a constant fixed at construction, or, when a feature was
 * given, the int that feature holds on the current structure. The variable, type and feature
 * fields come from MiniVSet and are set directly by the constructors, so the two-argument and
 * four-argument forms choose which source post uses.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostVarIncInt extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    /**
     * Constant increment, used only when feature is null; it stays 0 after the no-argument or copy
     * constructor.
     */
    private int intValue;

    public MiniPostVarIncInt() {
        super();
    }

    public MiniPostVarIncInt(final MiniVSet mv) {
        super(mv);
    }

    public MiniPostVarIncInt(final IntVariable variable, final int i) {
        super();
        this.variable = variable;
        intValue = i;
    }

    public MiniPostVarIncInt(final IntVariable variable, final Type fsType,
            final Feature feature) {
        super();
        this.variable = variable;
        type = fsType;
        this.feature = feature;
    }

    /**
     * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is MiniPostVarIncInt; it adds the constant to the inherited comparison.
     */
    public boolean equals(final MiniPostVarIncInt mv) {
        if (!super.equals(mv)) {
            return false;
        }
        if (intValue != mv.intValue) {
            return false;
        }
        return true;
    }

    @Override
    public FeatureStructure post(final CAS tCAS, final FeatureStructure fs,
            final ExtendedInfoExtractor extr) throws FSTRunTimeException {
        int v = ((IntVariable) variable).getIntValue();
        // Example: the variable holds 3, feature is null and intValue is 4, so the variable
        // becomes 7; int overflow wraps around as usual in Java.
        v += feature == null ? intValue : fs.getIntValue(feature);
        ((IntVariable) variable).setValue(v);
        return fs;
    }
}
