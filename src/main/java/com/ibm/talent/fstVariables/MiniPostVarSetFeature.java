/*
 * Assigns a fixed string to a StringVariable whenever the post action runs. It ignores the CAS,
 * the structure and the extractor, and returns the structure unchanged.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;

public class MiniPostVarSetFeature extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    /**
     * Value given to the two-argument constructor; the other constructors leave it null, and post
     * then sets the variable to null.
     */
    private String stringValue;

    public MiniPostVarSetFeature() {
        super();
    }

    public MiniPostVarSetFeature(final MiniVSet mv) {
        super(mv);
    }

    public MiniPostVarSetFeature(final StringVariable variable, final String s) {
        super();
        this.variable = variable;
        stringValue = s;
    }

    @Override
    public FeatureStructure post(final CAS tCAS, final FeatureStructure fs,
           final ExtendedInfoExtractor extr) throws FSTRunTimeException {
        ((StringVariable) variable).setValue(stringValue);
        return fs;
    }
}
