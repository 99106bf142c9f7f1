/*
 * Matches a string variable against lemma key strings on a token, ignoring case, using the
 * features and variable kept by MiniTestEQLemmaVar. When uimaFeature is set, test() reads an
 * FSArray of lemma structures through it. Otherwise it reads a single lemma structure through
 * alternateUimaFeature. In both paths the fKeyString value of each lemma is compared, and negated
 * inverts the result.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.TypeSystem;

public class MiniTestMatchLemmaVar extends MiniTestEQLemmaVar {
	static String getCopyright() { return "\n\n(C) Copyright Example Org 2007, 2010.\n\n"; }
	
	public MiniTestMatchLemmaVar(MiniTestMatchLemmaVar mt) {
		super(mt);	
	}
	
	public MiniTestMatchLemmaVar(TypeSystem _typeSystem, Feature _fLemmaEntries, Feature _fSingleLemma, Feature _fKeyString, StringVariable lemmaString) {
		super(_typeSystem, _fLemmaEntries, _fSingleLemma, _fKeyString, lemmaString);
		strImage = "[test match [expr: ([feat: lemma])] [variable: \"" + variable.getName() + "]]";
	}
	
	/**
	 * Test to see if two mini-atns match.
	 */
	public boolean test(FeatureStructure fs) throws FSTRunTimeException {
		// The variable is read once, so every entry is compared against the same text.
		String testString = variable.getStringValue();
		// A null uimaFeature selects the single-lemma path through alternateUimaFeature.
		if (uimaFeature == null) {
			FeatureStructure singleLemma = fs.getFeatureValue(alternateUimaFeature); 	// Look to see if there is a Lemma feature instead 
			if (singleLemma != null) {
				String lString = singleLemma.getStringValue(fKeyString);
				if (lString != null)
					if (lString.equalsIgnoreCase(testString))
						return(negated ^ true);
			}
			return(negated ^ false);
		}
		// A missing value on this feature counts as no match rather than an error.
		FeatureStructure lemmaEntries = fs.getFeatureValue(uimaFeature);
		if (lemmaEntries == null)
			return(negated ^ false);
		
		// A value that is not an FSArray raises FSTRunTimeException naming the token's type,
		// because the cast to ArrayFS below needs one.
		if (!(typeSystem.subsumes(tFSArray, lemmaEntries.getType())))
			throw new FSTRunTimeException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "needs_lemmaEntries_set", new Object[] { fs.getType().getName() });
		
		FeatureStructure [] array = ((ArrayFS)lemmaEntries).toArray();
		for (int i = 0; i < array.length; i++) {
			FeatureStructure aLemma = array[i];
			// A null element ends the scan, so entries after it are not checked; with entries
			// ["run", null, "ran"], "ran" is never compared.
			if (aLemma == null)
				break;
			String lString = aLemma.getStringValue(fKeyString);
			if (lString != null)
				if (lString.equalsIgnoreCase(testString))
					return(negated ^ true);
		}
		// Reached when no entry's key equals the variable text, ignoring case.
		return(negated ^ false);
	}
} // class
