/*
 * Stores a feature structure into an FSVariable as a post action. It stores the matched structure
 * itself, or, when a feature is configured, the structure that feature refers to. The matched
 * structure is always returned unchanged, so later steps keep working on the original rather than
 * the stored value.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostVarSetFS extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    public MiniPostVarSetFS() {
        super();
    }

    public MiniPostVarSetFS( final MiniVSet mv) {
        super(mv);
    }

    public MiniPostVarSetFS( final FSVariable variable) {
        super();
        this.variable = variable;
    }
    
    public MiniPostVarSetFS( final FSVariable variable,
    		final Type fsType,
    		final Feature feature) {
        super();
        this.variable = variable;
        this.type = fsType;
        this.feature = feature;
    }

    /**
     * Overload of equals; the class adds no state, so only the inherited comparison applies.
     */
    public boolean equals( final MiniPostVarSetFS mv) {
        if (!super.equals(mv)) {
            return false;
        }
        return true;
    }

    @Override
    public FeatureStructure post(final CAS tCAS, final FeatureStructure fs,
             final ExtendedInfoExtractor extr) throws FSTRunTimeException {
        // With a feature set, the variable receives the referenced structure, which is null when
        // that feature has no value on fs.
        if (feature!=null) {
        	FeatureStructure _fs = null;
        	_fs = fs.getFeatureValue(feature);
            ((FSVariable) variable).setValue(_fs);
        } else {
            ((FSVariable) variable).setValue(fs);
        }
        return fs;
    }
}
