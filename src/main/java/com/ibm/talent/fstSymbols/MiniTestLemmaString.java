package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.util.Logger;

/**
 * Check for a lemma string in a lemma
 */
public class MiniTestLemmaString extends MiniTest {
	
	   static String getCopyright() {
			    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
			  }

	protected final Feature fKeyString; // the string within the FS

	protected final Feature alternateUimaFeature; // An alternate feature to get
													// a Lemma FS.

	protected final String stringValue; // string aka lemma to match

	// for use only when we use the lemma features
	protected final TypeSystem typeSystem;
	protected final Type tFSArray;

	// a logger
	protected final Logger logger;
	
	public MiniTestLemmaString(MiniTestLemmaString mt) {
		super(mt);
		fKeyString = mt.fKeyString;
		stringValue = mt.stringValue;
		typeSystem = mt.typeSystem;
		tFSArray = mt.tFSArray;
		logger = mt.logger;
		alternateUimaFeature = mt.alternateUimaFeature;
	}
	
	/**
	 * Emits Java source for a constructor call. The names typeSystem and logger must exist where
	 * it is compiled. A null stringValue is emitted as null, which the constructor keeps as null.
	 */
	public void generateCode(PrintWriter pw)	{
		pw.println("\t\t\t"
				+ "new " + this.getClass().getName()
				+ "(\n\t\t\t\t"
				+ "typeSystem, "
				+ ( uimaFeature == null ? "null" : "typeSystem.getFeatureByFullName("	// field name
				+ "\"" + uimaFeature.getName() + "\""
				+ ")" ) + ", "
				+ ( alternateUimaFeature == null ? "null" : "typeSystem.getFeatureByFullName("	// field name
				+ "\"" + alternateUimaFeature.getName() + "\""
				+ ")" ) + ", "
				+ "\n\t\t\t\t"
				+ "typeSystem.getFeatureByFullName("						// field name
				+ "\"" + fKeyString.getName() + "\""
				+ "), "
				+ "\n\t\t\t\t"
				+ ( stringValue == null ? "null" : "\"" + protectQuoteInString(stringValue) + "\"" )
				+ ", logger" 
				+ ")");
	}

	/**
	 * Constructor.
	 * 
	 * @param _typeSystem -
	 *            the type system
	 * @param _fLemmaEntries -
	 *            the feature for all lemmas
	 * @param _fSingleLemma -
	 *            the feature for one lemma
	 * @param _fKeyString -
	 *            the string inside _fSingleLemma that we need
	 * @param lemmaString -
	 *            the lemma to test for
	 * @param logger -
	 *            a logger to use
	 */
	public MiniTestLemmaString(TypeSystem _typeSystem, Feature _fLemmaEntries,
			Feature _fSingleLemma, Feature _fKeyString, String lemmaString,
			Logger logger) {

		// keep the type system
		typeSystem = _typeSystem;

		// get the array fs type
		tFSArray = typeSystem.getType("uima.cas.FSArray");

		// keep the lemma features
		uimaFeature = _fLemmaEntries; // the feature that holds an array of
										// lemmas
		alternateUimaFeature = _fSingleLemma;
		fKeyString = _fKeyString; // the feature that holds a string in a single
									// lemma

		// keep the lemma string; null or "IsLemma" means the lemma must equal
		// the covered text
		if (lemmaString == null || lemmaString.equals("IsLemma"))
			stringValue = null;
		else
			stringValue = lemmaString;

		// Built from the raw lemmaString, so null and "IsLemma" give different images with the
		// same stringValue.
		strImage = "[test match [expr: (" + "[feat: lemma])] [qstr: \""
				+ lemmaString + "\"]]";

		this.logger = logger;

	}

	/**
	 * Compares every field except logger.
	 */
	public boolean equals(MiniTestLemmaString mt) {
		// compare the super types
		if (!super.equals(mt))
			return false;

		// compare feature used to access string values
		if (!fKeyString.equals(mt.fKeyString))
			return false;

		// compare string value
		if (stringValue == null ? mt.stringValue != null : !stringValue.equals(mt.stringValue))
			return false;

		// compare typesystems
		if (!typeSystem.equals(mt.typeSystem))
			return false;

		// compare array fs type
		if (!tFSArray.equals(mt.tFSArray))
			return false;

		// compare alternate feature
		if (!alternateUimaFeature.equals(mt.alternateUimaFeature))
			return false;

		return true;
	}

	/**
	 * Takes one of two paths. With uimaFeature null, it reads a single lemma through
	 * alternateUimaFeature; otherwise it reads an array of lemmas. A null stringValue means a
	 * lemma must equal the covered text, and fs is then cast to AnnotationFS.
	 */
	public boolean test(FeatureStructure fs) throws FSTRunTimeException {
		if (uimaFeature == null) {
			// get the single lemma
			FeatureStructure singleLemma = fs.getFeatureValue(alternateUimaFeature);
			if (singleLemma != null) {
				String lString = singleLemma.getStringValue(fKeyString);
				// The covered-text comparison is case-sensitive; the subclass compares ignoring
				// case.
				if (stringValue == null && lString != null) {
					if(lString.equals(((AnnotationFS) fs).getCoveredText()))
						return !negated;
				} else {
					if (lString != null)
						if (lString.equals(stringValue))
							return !negated;
				}
				return negated ^ false;
			} else {
				// With no lemma present, the covered-text mode still counts as a match.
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

			 // A value that is not an FSArray can match only in covered-text mode.
			 if (typeSystem.subsumes(tFSArray, lemmaEntries.getType())) {
				FeatureStructure[] array = ((ArrayFS) lemmaEntries).toArray();
				for (int i = 0; i < array.length; i++) {
					FeatureStructure aLemma = array[i];
					// A null entry ends the scan, so entries after it are never examined.
					if (aLemma == null)
						break;
					String lString = aLemma.getStringValue(fKeyString);
					if (stringValue == null && lString != null) {
						if (lString.equals(((AnnotationFS) fs).getCoveredText()))
							return !negated;
					} else {
						if (lString != null) {
							if (lString.equals(stringValue))
								return !negated;
						}
					}
				}
			}else{
				if (stringValue == null)
					return !negated;
			}
			// negated ^ false is simply negated: nothing matched.
			return negated ^ false;
		}

	}
}
