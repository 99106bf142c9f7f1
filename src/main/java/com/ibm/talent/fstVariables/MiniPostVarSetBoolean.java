/*
 * Assigns a boolean to a BooleanVariable as a post action and returns the matched structure
 * unchanged. The value is either a constant given at construction or the boolean read from a
 * feature of the current structure. Whether feature is null decides the source, so the constructor
 * used fixes the behaviour for the life of the object.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostVarSetBoolean extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    /**
     * Constant used only when no feature is set; it is false after the no-argument or copy
     * constructor.
     */
    private boolean booleanValue;

    public MiniPostVarSetBoolean() {
        super();
    }

    public MiniPostVarSetBoolean(final MiniVSet mv) {
        super(mv);
    }

    public MiniPostVarSetBoolean(final BooleanVariable variable, final boolean b) {
        super();
        this.variable = variable;
        booleanValue = b;
    }
    public MiniPostVarSetBoolean(final BooleanVariable variable,final Type fsType,final Feature f) {
        super();
        this.variable = variable;
        type = fsType;
        feature = f;
    }
    /**
     * Overload of equals, not an override, so it is picked only for a MiniPostVarSetBoolean
     * argument; it adds the constant to the inherited check.
     */
    public boolean equals(final MiniPostVarSetBoolean mv) {
        if (!super.equals(mv)) {
            return false;
        }
        if (booleanValue != mv.booleanValue) {
            return false;
        }
        return true;
    }

    @Override
    public FeatureStructure post(final CAS tCAS, final FeatureStructure fs,
            final ExtendedInfoExtractor extr) throws FSTRunTimeException {
        // With no feature the constant is used; the stored type is not consulted here.
        if (feature == null) {
            ((BooleanVariable) variable).setValue(booleanValue);
            return fs;
        }
        boolean _booleanValue;
        // The structure's type must have this feature for the CAS read to succeed.
        _booleanValue = fs.getBooleanValue(feature);
        ((BooleanVariable) variable).setValue(_booleanValue);
        return fs;
    }
}
