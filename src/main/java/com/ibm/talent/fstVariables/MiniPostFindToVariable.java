/*
 * Post-operation that scans an array feature of the current feature structure for the first
 * element the symbol's test accepts and binds that element to a destination variable. The
 * constructor fills the inherited type, variable and feature fields and builds a readable image.
 * post never changes the structure and returns it as given.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;
import com.ibm.talent.fstSymbols.MSymbol;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/*****************************************************************************
 * for things like FastList.indexOf(x)
 ****************************************************************************/
public class MiniPostFindToVariable extends MiniVSet {
	/**
	 * Predicate applied to each array element.
	 */
	MSymbol mSymbol;

	public MiniPostFindToVariable(Type thisType, FSVariable dest, Feature arr, MSymbol sym) {
		uimaType = thisType;
		variable = dest;
		uimaFeature = arr;
		mSymbol = sym;

		strImage = "[post [expr: ([var: " + variable.getName() + "])] [expr: ([find: " + mSymbol.getStringImage()
		        + " in " + uimaFeature.getName() + "])]]";
	}

	static String copyright() {
		return "\n\n(C) Copyright Example Labs 2003, 2010.\n\n";
	}

	@Override
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {
		// The cast requires the feature to hold an ArrayFS.
		ArrayFS arr = (ArrayFS) fs.getFeatureValue(uimaFeature);
		for (int i = 0; i < arr.size(); i++) {
			// The scan stops at the first match, so the lowest index wins: matches at 2 and 5 bind
			// index 2. With no match the variable keeps its previous value.
			if (mSymbol.test(arr.get(i))) {
				((FSVariable) variable).setValue(arr.get(i));
				return fs;
			}
		}
		return fs;
	}
}
