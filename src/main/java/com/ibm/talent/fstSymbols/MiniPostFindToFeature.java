/*
 * Searches an array-valued feature of the matched feature structure for the first element that
 * mSymbol accepts, and stores that element into a second feature, recorded as an assignment.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniPostFindToFeature extends MiniPost {

	/**
	 * The test applied to each array element in turn.
	 */
	MSymbol mSymbol;
	Feature destFeature;
	
	public MiniPostFindToFeature(Type thisType, Feature dest, Feature arr, MSymbol sym) {
		uimaType = thisType;
		destFeature = dest;
		uimaFeature = arr;
		mSymbol = sym;

		postType = MiniVSet.vASSIGN;
		strImage = "[post [expr: ([feat: " + destFeature.getName() +
			"])] [expr: ([find: " + mSymbol.strImage + " in " + uimaFeature.getName() + "])]]"; 
	}

	static String copyright() {
		return ("\n\n(C) Copyright Sample Holdings 2003, 2010.\n\n");
	} 

	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {
		// Here uimaFeature names the array feature, not the target, and the cast requires it to
		// hold an ArrayFS.
		ArrayFS arr = (ArrayFS) fs.getFeatureValue(uimaFeature);

		// store the first array element matching the symbol into the destination feature
		for (int i = 0; i < arr.size(); i++) {
			FeatureStructure ffs = arr.get(i);
			if (mSymbol.test(ffs)) {
				fs.setFeatureValue(destFeature, ffs);
				return fs;
			}
		}
		
		// Reached with an empty array or when no element passes the test, and destFeature then
		// keeps whatever value it had.
		return fs;
	}
}
