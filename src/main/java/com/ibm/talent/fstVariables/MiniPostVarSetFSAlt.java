/*
 * Stores into an FSVariable either the matched structure or, when an ExtendedInfoExtractor is
 * supplied, what that extractor returns from getAlternatives. No feature is read, and the
 * structure is returned unchanged.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;

public class MiniPostVarSetFSAlt extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    public MiniPostVarSetFSAlt() {
        super();
    }

    public MiniPostVarSetFSAlt( final MiniVSet mv) {
        super(mv);
    }

    public MiniPostVarSetFSAlt( final FSVariable variable) {
        super();
        this.variable = variable;
    }

    /**
     * Overload of equals with no extra state to compare.
     */
    public boolean equals( final MiniPostVarSetFSAlt mv) {
        if (!super.equals(mv)) {
            return false;
        }
        return true;
    }

    @Override
    public FeatureStructure post(final CAS tCAS, final FeatureStructure fs,
             final ExtendedInfoExtractor extr) throws FSTRunTimeException {
    	 // Checked only when assertions are enabled; otherwise a set feature is simply ignored.
    	 assert(feature == null);
    	 // A null extractor falls back to storing the matched structure itself.
    	 if (extr == null) {
    		 ((FSVariable) variable).setValue(fs);
    	 } else {
    		 ((FSVariable) variable).setValue(extr.getAlternatives());
    	 }
        return fs;
    }
}
