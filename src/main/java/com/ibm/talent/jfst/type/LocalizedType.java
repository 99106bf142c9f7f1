package com.ibm.talent.jfst.type;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.cas.Type;

/**
 * Encapsulates details of UIMA types that are localised variants
 * of a parent type eg. "my.pkg.en_GB.Annotation" for "my.pkg.Annotation".
 *
 */
class LocalizedType {

	private static final String PERIOD_REGEX = "\\.";

	private static final String DEFAULT_LANG = "default";

	private Type type;

	private String typeName;

	private String prefix;

	private String localisedPart;

	private String suffix;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * @param typeToAnalyze the type whose name is split into its parts
	 */
	public LocalizedType(Type typeToAnalyze) {
		type = typeToAnalyze;
		typeName = type.getName();
		splitNameIntoPrefixLocalisedAndSuffixParts();
	}

	/**
	 * Split the name into its regular type name part and its localised part.
	 * Results are written to the corresponding member variables.
	 */
	private void splitNameIntoPrefixLocalisedAndSuffixParts() {
		// Names with fewer than two periods do not match, so prefix, localised part and suffix all
		// stay null and the type is never treated as localised.
		Matcher localisedMatcher = getLocalisedMatcher(typeName);

		if (localisedMatcher.matches()) {
			prefix = localisedMatcher.group(1);
			localisedPart = localisedMatcher.group(2);
			suffix = localisedMatcher.group(3);
		}
	}

	/**
	 * Get the regular expression matcher for a name of format
	 * [prefix].[localisedPart].[suffix]
	 * 
	 * The matcher will contain group(1) = prefix, group(2) = lang-specifier
	 * group(3) = suffix
	 * 
	 * @param textToMatch the input text from which to extract groups
	 * 
	 * @return the regular expression matcher
	 */
	private Matcher getLocalisedMatcher(String textToMatch) {
		// The greedy first group takes everything up to the last two periods:
		// "a.b.en_GB.Annotation" gives prefix "a.b", localised part "en_GB", suffix "Annotation".
		String anythingGroup = "(.+)";
		String anyNonPeriodStringGroup = "([^" + PERIOD_REGEX + "]+)";

		String localisedPartGroup = anyNonPeriodStringGroup;
		String typeNameGroup = anyNonPeriodStringGroup;

		String localisedPatternString = anythingGroup + PERIOD_REGEX
				+ localisedPartGroup + PERIOD_REGEX + typeNameGroup;

		Pattern localisedPattern = Pattern.compile(localisedPatternString);

		return localisedPattern.matcher(textToMatch);
	}

	public Type getType() {
		return type;
	}

	public String getLocalisedPartCandidate() {
		return localisedPart;
	}

	/**
	 * Checks whether this type is a localised version of the specified type.
	 * 
	 * @param superTypeName
	 *            the name of the type that is being localised
	 * @return true if type is a localised version of specified supertype
	 */
	public boolean isLocalizedTypeOf(String superTypeName) {
		boolean isLocalisedVersion = false;

		if (thisCouldBeALocalisedType()) {
			String expectedSuperTypeName = getExpectedSupertypeName();
			// Case-insensitive, so "my.pkg.en_GB.annotation" counts as a localised version of
			// "my.pkg.Annotation".
			isLocalisedVersion = superTypeName
					.equalsIgnoreCase(expectedSuperTypeName);
		}

		return isLocalisedVersion;
	}

	private boolean thisCouldBeALocalisedType() {
		return localisedPart != null;
	}

	private String getExpectedSupertypeName() {
		// Rebuilds the name with the localised segment removed: "my.pkg.en_GB.Annotation" gives
		// "my.pkg.Annotation".
		return prefix + '.' + suffix;
	}

	public boolean isDefaultType() {
		boolean isDefault = false;

		if (thisCouldBeALocalisedType()) {
			// Case-sensitive: only a localised part spelled exactly "default" qualifies.
			isDefault = DEFAULT_LANG.equals(localisedPart);
		}

		return isDefault;
	}

	public boolean isExactMatchForLanguage(String language) {
		boolean exactMatch = false;
		if (thisCouldBeALocalisedType()) {
			String normalisedLanguage = normaliseLangData(language);
			// The language is lowercased and '-' becomes '_', so "en-GB" exactly matches a
			// localised part "en_GB". The language must not be null once the name has a localised
			// part.
			exactMatch = normalisedLanguage.equalsIgnoreCase(localisedPart);
		}
		return exactMatch;
	}

	private String normaliseLangData(String language) {
		String lowercaseLang = language.toLowerCase();
		return lowercaseLang.replace('-', '_');
	}

	public boolean isPartialMatchForLanguage(String language) {
		boolean partialMatch = false;
		if (thisCouldBeALocalisedType()) {
			String normalisedLanguage = normaliseLangData(language);
			String normalisedLocalPart = normaliseLangData(localisedPart);
			// A prefix test without a segment boundary: language "en-GB" partially matches parts
			// "en" and "en_gb", and "en" also matches a language "eng".
			partialMatch = normalisedLanguage
					.startsWith(normalisedLocalPart);
		}
		return partialMatch;
	}

}
