/*
 * This is a case-insensitive version of the inherited lemma test. It follows the same two paths:
 * when uimaFeature is null it reads a single lemma through the alternate feature, and otherwise it
 * reads an array of lemmas. Each comparison uses equalsIgnoreCase. A null stringValue means the
 * lemma must equal the annotation's covered text.
 */
package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.util.Logger;

public class MiniTestMatchLemmaString extends MiniTestLemmaString {

	   static String getCopyright() {
			    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
			  }
	/**
	 * Passing null or "IsLemma" as lemmaString makes the parent store a null stringValue, which
	 * switches the test to covered-text comparison.
	 */
	public MiniTestMatchLemmaString(TypeSystem _typeSystem,
			Feature _fLemmaEntries, Feature _fSingleLemma, Feature _fKeyString,
			String lemmaString, Logger logger) {

		super(_typeSystem, _fLemmaEntries, _fSingleLemma, _fKeyString,
				lemmaString, logger);
	}

	public boolean test(FeatureStructure fs) throws FSTRunTimeException {
		if (uimaFeature == null) {
			FeatureStructure singleLemma = fs
					.getFeatureValue(alternateUimaFeature);
			if (singleLemma != null) {
				String lString = singleLemma.getStringValue(fKeyString);
				if (stringValue == null && lString != null) {
					if(lString.equalsIgnoreCase(((AnnotationFS) fs).getCoveredText()))
						return !negated;
				} else {
					if (lString != null)
						if (lString.equalsIgnoreCase(stringValue))
							return !negated;
				}
				return negated ^ false;
			} else {
				// With no lemma present, only the covered-text mode counts as a match.
				if (stringValue == null)
					return !negated;
				return negated ^ false;
			}
		} else {
			// get the lemma entries
			FeatureStructure lemmaEntries = fs.getFeatureValue(uimaFeature);
			if (lemmaEntries == null) {
				if (stringValue == null)
					return !negated;
				return negated ^ false;
			}

			if (typeSystem.subsumes(tFSArray, lemmaEntries.getType())) {
				FeatureStructure[] array = ((ArrayFS) lemmaEntries).toArray();
				for (int i = 0; i < array.length; i++) {
					FeatureStructure aLemma = array[i];
					// A null slot ends the scan, so lemmas after it are never checked.
					if (aLemma == null)
						break;
					String lString = aLemma.getStringValue(fKeyString);
					if (stringValue == null && lString != null) {
						if (lString.equalsIgnoreCase(((AnnotationFS) fs).getCoveredText()))
							return !negated;
					} else {
						if (lString != null)
							if (lString.equalsIgnoreCase(stringValue))
								return !negated;
					}
				}
			} else {
				// A value that is not an FSArray cannot be searched, so it matches only in
				// covered-text mode.
				if (stringValue == null)
					return !negated;
			}
			return negated ^ false;
		}

	}
}
