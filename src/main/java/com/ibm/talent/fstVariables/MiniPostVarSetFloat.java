/*
 * Assigns a float to a FloatVariable as a post action and returns the matched structure unchanged.
 * The value is a constant given at construction, or, when a feature was given, the float that
 * feature holds on the current structure. The constructor that is used decides the source, because
 * post branches only on whether feature is null.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostVarSetFloat extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    /**
     * Constant used when feature is null; 0.0f after the no-argument or copy constructor.
     */
    private float floatValue;

    public MiniPostVarSetFloat() {
        super();
    }

    public MiniPostVarSetFloat(final MiniVSet mv) {
        super(mv);
    }

    public MiniPostVarSetFloat(final FloatVariable variable, final float i) {
        super();
        this.variable = variable;
        floatValue = i;
    }

    public MiniPostVarSetFloat(final FloatVariable variable,
    		final Type fsType,
    		final Feature feature) {
        super();
        this.variable = variable;
        type = fsType;
        this.feature = feature;
    }

    /**
     * Overload of equals; primitive != makes 0.0f and -0.0f count as equal and makes a NaN
     * constant never match.
     */
    public boolean equals(final MiniPostVarSetFloat mv) {
        if (!super.equals(mv)) {
            return false;
        }
        if (floatValue != mv.floatValue) {
            return false;
        }
        return true;
    }

    @Override
    public FeatureStructure post(final CAS tCAS, final FeatureStructure fs,
            final ExtendedInfoExtractor extr) throws FSTRunTimeException {
        // No feature: the constant is assigned and the stored type plays no part.
        if (feature == null) {
            ((FloatVariable) variable).setValue(floatValue);
            return fs;
        }
        float _floatValue;
        // The structure's type must define this feature for the read to succeed.
        _floatValue = fs.getFloatValue(feature);
        ((FloatVariable) variable).setValue(_floatValue);
        return fs;
    }
}
