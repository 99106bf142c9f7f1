/*
 * Assigns an int to an IntVariable as a post action and returns the matched structure unchanged.
 * The value is a constant from the two-argument constructor, or, when a feature was given, the int
 * that feature holds on the current structure. Unlike MiniPostVarIncInt it replaces the variable's
 * value instead of adding to it.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostVarSetInt extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    /**
     * Constant used when feature is null; 0 after the no-argument or copy constructor.
     */
    private int intValue;

    public MiniPostVarSetInt() {
        super();
    }

    public MiniPostVarSetInt(final MiniVSet mv) {
        super(mv);
    }

    public MiniPostVarSetInt(final IntVariable variable, final int i) {
        super();
        this.variable = variable;
        intValue = i;
    }

    public MiniPostVarSetInt(final IntVariable variable,
    		final Type fsType,
    		final Feature feature) {
        super();
        this.variable = variable;
        type = fsType;
        this.feature = feature;
    }

    /**
     * Overload of equals, picked only for a MiniPostVarSetInt argument; it also compares the
     * constant.
     */
    public boolean equals( final MiniPostVarSetInt mv) {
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
        // No feature: the constant is assigned and the stored type is ignored.
        if (feature == null) {
            ((IntVariable) variable).setValue(intValue);
            return fs;
        }
        int _intValue;
        // The structure's type must define this feature for the read to succeed.
        _intValue = fs.getIntValue(feature);
        ((IntVariable) variable).setValue(_intValue);
        return fs;
    }
}
