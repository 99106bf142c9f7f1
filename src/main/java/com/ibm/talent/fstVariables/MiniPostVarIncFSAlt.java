/*
 * Post-operation that appends one entry to an array variable's list. It appends the current
 * feature structure when no extractor is given, and otherwise whatever the extractor's
 * getAlternatives returns. It copies the list first and sets the copy as the new value.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;

/*****************************************************************************
 * appends the alternatives of the extracted annotation (or the annotation
 * itself when there is no extractor) to an array variable
 ****************************************************************************/
public class MiniPostVarIncFSAlt extends MiniVSet {
	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	public MiniPostVarIncFSAlt() {
	}

	public MiniPostVarIncFSAlt(MiniVSet mv) {
		super(mv);
	}

	public MiniPostVarIncFSAlt(ArrayFSVariable variable) {
		this.variable = variable;
	}

	public boolean equals(MiniPostVarIncFSAlt mv) {
		return super.equals(mv);
	}

	@Override
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {
		// The cast requires the variable's value to be a list.
		List<FeatureStructure> nlist = (List<FeatureStructure>) variable.getValue();
		nlist = new ArrayList<FeatureStructure>(nlist);
		// Checked only when assertions are enabled; this operation has no feature-based source.
		assert feature == null;
		if (extr == null) {
			nlist.add(fs);
		} else {
			// The result of getAlternatives is added as a single element.
			nlist.add(extr.getAlternatives());
		}
		variable.setValue(nlist);
		return fs;
	}

}
