/*
 * Post-operation that appends feature structures to the list held by an array variable. The source
 * depends on what was configured: a feature of the current structure, another variable, or the
 * current structure itself. Each call copies the old list, appends to the copy and sets the copy
 * as the new value, so the earlier list object is left unchanged.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/*****************************************************************************
 * appends feature structures to the list held by an array variable
 ****************************************************************************/
public class MiniPostVarIncFS extends MiniVSet {
	/**
	 * Variable whose value is appended; when null, post uses the feature or the default branch.
	 */
	private FSVariable tail;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	public MiniPostVarIncFS() {
	}

	public MiniPostVarIncFS(MiniVSet mv) {
		super(mv);
	}

	/******************************************************************************
	 * append the value of another variable to an array variable
	 ******************************************************************************/
	public MiniPostVarIncFS(ArrayFSVariable variable, FSVariable tail) {
		this.variable = variable;
		this.tail = tail;
		// Null feature makes post take the tail branch.
		feature = null;
	}

	/*****************************************************************************
	 * the default postoperator: simply incrementing an array with a new
	 * FeatureStructure
	 ****************************************************************************/
	public MiniPostVarIncFS(ArrayFSVariable variable) {
		this(variable, null);
	}

	public MiniPostVarIncFS(ArrayFSVariable variable, Type fsType, Feature feature) {
		this.variable = variable;
		type = fsType;
		this.feature = feature;
	}

	public boolean equals(MiniPostVarIncFS mv) {
		// Two null tails count as equal; otherwise equality is decided by the tail's own equals.
		return super.equals(mv) && (tail == null ? mv.tail == null : tail.equals(mv.tail));
	}

	@Override
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {
		List<FeatureStructure> nlist = (List<FeatureStructure>) variable.getValue();
		// Copying keeps the list object that was set before unchanged.
		nlist = new ArrayList<FeatureStructure>(nlist);
		if (feature != null) {
			FeatureStructure value = fs.getFeatureValue(feature);
			// Array features are flattened element by element, so an array of three adds three
			// items. Any other value, null included, is added as one item.
			if (value instanceof ArrayFS) {
				ArrayFS arr = (ArrayFS) value;
				for (int i = 0; i < arr.size(); i++) {
					nlist.add(arr.get(i));
				}
			} else {
				nlist.add(value);
			}
		} else if (tail != null) {
			// An array tail is flattened through its raw list. A single FS tail adds its current
			// value, or null when it is unbound.
			if (tail instanceof ArrayFSVariable) {
				for (FeatureStructure fsi : (List<FeatureStructure>) tail.getValue()) {
					nlist.add(fsi);
				}
			} else {
				nlist.add(tail.getFSValue(tCAS));
			}
		} else {
			// Default case: append the structure being processed.
			nlist.add(fs);
		}
		variable.setValue(nlist);
		return fs;
	}

}
