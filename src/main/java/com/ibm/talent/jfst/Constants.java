package com.ibm.talent.jfst;

/**
 * This class collects the constants used in JFST. Any additions should obey
 * the following criteria: - should be more visible here than in the class
 * where they are actually used - should show up under the category that they
 * fall under.
 */
public class Constants {

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	// match positions
	static final int matchNone = 0;
	/**
	 * Match modes 1 to 5 must stay distinct; 0 means no match mode.
	 */
	static final int matchAll = 1;
	static final int matchFirst = 2;
	static final int matchLong = 3;
	static final int matchShort = 4;
	static final int matchLast = 5;
	// advance positions
	static final int advanceNone = 0;
	/**
	 * Advance modes use their own numbering, so advanceNone and matchNone are both 0 without
	 * conflict.
	 */
	static final int advanceSkip = 1;
	static final int advanceStep = 2;

	// -Tag Set Controlled Symbols
	public static final String PARAGRAPH_TYPE_NAME = "uima.tt.ParagraphAnnotation";
	public static final String SENTENCE_TYPE_NAME = "uima.tt.SentenceAnnotation";
	public static final String NON_MAPPING_TYPE_NAME = "com.ibm.langware.reserved.NonMappingAnnotation";

	// -Type and Feature names from JCAS
	public static final String LEMMA_TYPE = "Lemma";
	public static final String KEYSTRING_FEATURE = "key";
	public static final String POS_TAG_FEATURE = "posTag";

	// -symbol categories
	public static final String PSEUDO_UNILEX = "_unilex";
	public static final String PSEUDO_STRING = "_string";
	public static final String PSEUDO_LEMMA = "_lemma";

	// -Resource Manager names
	public static final String JFSTVersion = "7.2";
	public static final String LANGUAGEWARE_PREFIX = "LanguageWare-";
	/**
	 * Built by concatenation, e.g. LANGUAGEWARE_JFST_CASCADE is "LanguageWare-JFST-Cascade".
	 */
	public static final String LANGUAGEWARE_JFST_PREFIX = LANGUAGEWARE_PREFIX + "JFST-";
	public static final String LANGUAGEWARE_JFST_CASCADE = LANGUAGEWARE_JFST_PREFIX + "Cascade";
	public static final String LANGUAGEWARE_JFST_TYPE_MAPPINGS = LANGUAGEWARE_JFST_PREFIX + "Type-Mappings";

} // end Constants
