/*
 * Copies the current value of one variable into another as a post action and returns the structure
 * unchanged. The value is taken as getValue returns it, with no conversion, at the moment post
 * runs rather than at construction.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;

public class MiniPostVarSetVar extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    /**
     * Source variable; the inherited variable field is the target.
     */
    private Variable variable2;

    public MiniPostVarSetVar() {
        super();
    }

    public MiniPostVarSetVar(final MiniVSet mv) {
        super(mv);
    }

    public MiniPostVarSetVar(final Variable variable1,
            final Variable variable2) {
        super();
        variable = variable1;
        this.variable2 = variable2;
    }

    /**
     * Null-aware comparison of the source: two nulls are equal, exactly one null is unequal, and
     * otherwise Variable.equals decides.
     */
    public boolean equals(final MiniPostVarSetVar mv) {
        if (!super.equals(mv)) {
            return false;
        }
        if (variable2 != null && mv.variable2 != null
                && !variable2.equals(mv.variable2)) {
            return false;
        } else if (mv.variable2 != null && variable2 == null) {
            return false;
        } else if (variable2 == null && mv.variable2 != null) {
            return false;
        }
        return true;
    }

    @Override
    public FeatureStructure post(final CAS tCAS, final FeatureStructure fs,
           final ExtendedInfoExtractor extr) throws FSTRunTimeException {
        // Needs variable2 to be non-null; the no-argument and copy constructors do not set it. A
        // later change to the source does not change the target until post runs again.
        variable.setValue(variable2.getValue());
        return fs;
    }
}
