package com.ibm.talent.fstSymbolMapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The instances of this class are structured representations
 * for match symbol.
 */
class MSComponents {

	/* =============================================================*/
	final static private String COPYRIGHT =
		"\n\n"
			+ "(C) Copyright Example Org 2007, 2010."
			+ "\n\n";
	/* ============================================================= */
	private String matchFSType = ""; // We set this empty to avoid frequent null checking
	/**
	 * Defaults stay when the tree is null; if a getter throws, the fields already read keep their
	 * new values.
	 */
	private int matchFeature = MFeats.m_UNKNOWN;
	private String matchWhat = ""; // We set this empty to avoid frequent null checking

    /** Getter for the match 'feature' - one of MFeats.java */ 
	protected int getMatchFeature() {
		return matchFeature;
	}
    /** Getter for the match FS Type */ 
	protected String getMatchFSType() {
		return matchFSType;
	}
    /** Getter for the match 'what'. */ 
	protected String getMatchWhat() {
		return matchWhat;
	}
	/**
	 * Constructor
	 * @param msTree the parsed match symbol tree
	 */
	MSComponents(OSTree msTree) {
		if (msTree == null) {
			return;
		}
		try {
			matchFSType = msTree.getFSType();
			matchFeature = msTree.getMatchKind();
			matchWhat = msTree.getMatchArg();
		} catch (Exception e) {
			System.err.println("\n bad format to symbol tree: " + msTree.toStringList());
		}

	}

	/**  @return Copyright notice for this class. */ 
	static String getCopyright(){
		return COPYRIGHT;
	}
	
	/**  The method allocates values to substructures */ 
	void refine()  {
		// Any lowercase letter turns a POS argument into a lemma match, so "run" becomes a lemma
		// while "NN" stays POS.
		if (matchFeature==MFeats.m_POS && matchWhat.matches(".*[a-z].*")) {
			// we modify the matchFeature
			matchFeature = MFeats.m_LEMMA;
		}
		if (matchFeature == MFeats.m_STRING){
			// The backslash test must come before the non-lowercase test, since a backslash also
			// matches that test and would then be kept. Examples: "\Foo" becomes the literal Foo,
			// "Foo" stays literal, and "foo" or an empty string ignores case.
			if (matchWhat.matches("^\\\\.*$")) {
				// a leading backslash marks a literal string
				// we modify the matchWhat and matchFeature
				matchFeature = MFeats.m_STRING_LITERAL;
				// remove the leading backslash from the matchWhat
				matchWhat = matchWhat.substring(1);
			}
			else if (matchWhat.matches(".*[^a-z].*")){
				// presumably a regex term
				// we modify the matchWhat and matchFeature
				matchFeature = MFeats.m_STRING_LITERAL;
			}
			else if (matchWhat.matches("^[a-z][a-z]*$")){
				// we modify the matchWhat and matchFeature
				matchFeature = MFeats.m_STRING_CASE_IGNORE;
			}
			else {
				// empty string
				matchFeature = MFeats.m_STRING_CASE_IGNORE;
			}

		}
		
		// For example, "abc?def" gives FS type Token and the argument def. Any other shape leaves
		// both unchanged.
		if (matchFeature == MFeats.m_NOM_AUTH){
			// keep the part after '?' as a Token match
			Pattern luPattern
				= Pattern.compile("^([a-zA-Z]+)\\?([a-zA-Z]+)$");
			
			Matcher luMatcher = luPattern.matcher(matchWhat);
			if (luMatcher.matches()){
				// modify the string
				matchFSType = "Token";
				matchWhat = luMatcher.group(2);
			}
		}
		
		// For example, "x::IsSentFirst" gives FS type Sent, feature m_COSTARTS and argument x.
		// Unlike the m_NOM_AUTH case, an argument that does not match throws.
		if (matchFeature == MFeats.m_REL_TO_UPPER){
			// we modify the matchWhat and matchFeature
			Pattern luPattern
				= Pattern.compile("^([^:]+)::Is([a-zA-Z]+)(First|Last)$");
			
			Matcher luMatcher = luPattern.matcher(matchWhat);
			if (luMatcher.matches()){
				matchFSType = luMatcher.group(2);
				if (luMatcher.group(3).compareTo("First")==0){
					matchFeature = MFeats.m_COSTARTS;
				}
				else if (luMatcher.group(3).compareTo("Last")==0){
					matchFeature = MFeats.m_COENDS;
				}
				else {
					throw new IllegalArgumentException(
							" Bad format in luMatch data: " + matchWhat);
				}
				matchWhat = luMatcher.group(1);
			}
			else {
				throw new IllegalArgumentException(
						" Bad format in luMatch data: " + matchWhat);
			}
		}
	}
}
