/*
 * Keeps the order of the source list and of each array's elements. Each call to post builds a new
 * list, so values from earlier runs are not carried over. The structure passed in is returned
 * unchanged, and the CAS is used only to resolve single-valued variables.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;

/**
 * Collects the values of a list of FS variables (flattening array variables)
 * into the array variable.
 */
public class MiniPostVarSetFromFSArray extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    /**
     * Source variables, read in this order; post needs it non-null, and the no-argument and copy
     * constructors leave it unset.
     */
    List<FSVariable> list;

    public MiniPostVarSetFromFSArray() {
        super();
    }

    public MiniPostVarSetFromFSArray(MiniVSet mv) {
        super(mv);
    }
    public MiniPostVarSetFromFSArray(FSVariable variable, List<FSVariable> list) {
        super();
    	assert (variable instanceof ArrayFSVariable);
        this.variable = variable;
        this.list = list;
    }
	/**
	 * Uses List.equals, so the sources must match pairwise in the same order.
	 */
	public boolean equals(MiniPostVarSetFromFSArray mv) {
    	return super.equals(mv) && list.equals(mv.list);
    }

    @SuppressWarnings("unchecked")
	@Override
	public FeatureStructure post(CAS tCAS, FeatureStructure fstruc, 
			ExtendedInfoExtractor extr)
	throws FSTRunTimeException {
    	// The size is only a capacity hint; flattening can make the result longer. Example:
    	// sources [a holding 2 elements, b] give a list of 3 entries, a's two and then b's value.
    	ArrayList<FeatureStructure> nlist = new ArrayList<FeatureStructure>(list.size());
    	for (FSVariable fsv : list) {
    		if (fsv instanceof ArrayFSVariable) {
    			// Unchecked cast: it assumes an ArrayFSVariable's value is a List of
    			// FeatureStructure.
    			for (FeatureStructure fs : (List<FeatureStructure>)fsv.getValue()) {
    				nlist.add(fs);
    			}
    		}
    		else {
    			// Single-valued variables are resolved through the CAS, and the result is added
    			// even when it is null.
    			nlist.add(fsv.getFSValue(tCAS));
    		}
    	}
        ((FSVariable) variable).setValue(nlist);
        return fstruc;
    }
}
