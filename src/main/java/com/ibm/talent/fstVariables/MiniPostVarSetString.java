/*
 * Assigns a string to a StringVariable as a post action and returns the matched structure
 * unchanged. The value is a constant from the two-argument constructor, or, when a feature was
 * given, the string that feature holds on the current structure. Post branches only on whether
 * feature is null.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostVarSetString extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    /**
     * Constant used when feature is null; it may be null, and it is null after the no-argument or
     * copy constructor.
     */
    private String stringValue;

    public MiniPostVarSetString() {
        super();
    }

    public MiniPostVarSetString(final MiniVSet mv) {
        super(mv);
    }

    public MiniPostVarSetString(final StringVariable variable, final String s) {
        super();
        this.variable = variable;
        stringValue = s;
    }

    public MiniPostVarSetString(final StringVariable variable,
    		final Type fsType,
    		final Feature feature) {
        super();
        this.variable = variable;
        type = fsType;
        this.feature = feature;
    }

    /**
     * Null-aware comparison of the constant: two nulls are equal, one null against a string is
     * unequal, and two strings use String.equals. Example: "a" against null gives false, null
     * against null gives true.
     */
    public boolean equals(final MiniPostVarSetString mv) {
        if (!super.equals(mv)) {
            return false;
        }
        if (stringValue != null && mv.stringValue != null 
                && !stringValue.equals(mv.stringValue)) {
            return false;
        } else if (mv.stringValue != null && stringValue == null) {
            return false;
        } else if (stringValue == null && mv.stringValue != null) {
            return false;
        }
        return true;
    }

    @Override
    public FeatureStructure post(final CAS tCAS, final FeatureStructure fs,
            final ExtendedInfoExtractor extr) throws FSTRunTimeException {
        // No feature: the constant is assigned, possibly null.
        if (feature == null) {
            ((StringVariable) variable).setValue(stringValue);
            return fs;
        }
        String _stringValue;
        // The CAS returns null for an unset string feature, and that null is assigned.
        _stringValue = fs.getStringValue(feature);
        ((StringVariable) variable).setValue(_stringValue);
        return fs;
    }
}
