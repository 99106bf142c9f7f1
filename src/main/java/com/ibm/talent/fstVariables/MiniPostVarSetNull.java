/*
 * Clears an FSVariable to null as a post action and returns the matched structure unchanged. The
 * four-argument constructor stores a type and a feature, but post reads neither, so every
 * constructor gives the same runtime effect.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostVarSetNull extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    public MiniPostVarSetNull() {
        super();
    }

    public MiniPostVarSetNull(final MiniVSet mv) {
        super(mv);
    }

    public MiniPostVarSetNull(final FSVariable variable) {
        super();
        this.variable = variable;
    }

    public MiniPostVarSetNull(final FSVariable variable,
    		final Type fsType,
    		final Feature feature) {
        super();
        this.variable = variable;
        type = fsType;
        this.feature = feature;
    }

    /**
     * Overload of equals; there is no extra state, so only the inherited comparison applies.
     */
    public boolean equals(final MiniPostVarSetNull mv) {
        if (!super.equals(mv)) {
            return false;
        }
        return true;
    }

    @Override
    public FeatureStructure post(final CAS tCAS, final FeatureStructure fs,
             final ExtendedInfoExtractor extr) throws FSTRunTimeException {
        ((FSVariable) variable).setValue(null);
        return fs;
    }
}
