package com.ibm.talent.jfst.type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

/**
 * Represents a mapping between an text symbol and an UIMA type. This UIMA type
 * has associated subtypes that deal with region- and
 * language-specific variants.
 * 
 */
public class TypeMapping {

	/** Symbol in text resources */
	private String symbol;

	/** Text type name */
	private String typeName;

	/** Type */
	private Type type;

	/** List of all localized subtypes of this type. */
	private List<LocalizedType> allLocalizedTypes;

	/** Cache of types for different languages */
	private Map<String, Type> languageTypeCache;

	/**
	 * @param symbolName the symbol in text resources
	 * @param uimaTypeName the name of the UIMA type to map to
	 */
	public TypeMapping(String symbolName, String uimaTypeName) {
		symbol = symbolName;
		typeName = uimaTypeName;
	}

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * @return the symbol
	 */
	public String getSymbol() {
		return symbol;
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * Extracts type info out of a supplied type system using stored text name
	 * for the type.
	 * 
	 * @param typeSystem type system to extract type info from
	 */
	public void loadTypeFromTypeSystem(TypeSystem typeSystem) {
		type = typeSystem.getType(typeName);
		// Recreated on every load, so localized types and cached results from an earlier type
		// system are discarded.
		allLocalizedTypes = new ArrayList<LocalizedType>();
		languageTypeCache = new HashMap<String, Type>();

		// An unknown type name leaves type null and the localized list empty; getLocalizedType
		// then returns null.
		if (type != null) {
			loadLocalizedTypes(typeSystem);
		}
	}

	/**
	 * Populates the list of all localized types for this mapping
	 * 
	 * @param typeSystem the type system to extract data from
	 */
	private void loadLocalizedTypes(TypeSystem typeSystem) {
		// Only direct subtypes whose names add one segment before the last are kept:
		// "my.pkg.en_GB.Annotation" under "my.pkg.Annotation".
		List<Type> subtypes = typeSystem.getDirectSubtypes(type);
		for (Type subtype : subtypes) {
			LocalizedType localizedType = new LocalizedType(subtype);
			if (localizedType.isLocalizedTypeOf(typeName)) {
				allLocalizedTypes.add(localizedType);
			}
		}
	}

	/**
	 * Gets the raw UIMA Type for this mapping
	 * 
	 * @return the type UIMA Type derived from the type system source.
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Returns a localised variant of this type for the specified language.
	 * 
	 * If the type system contains a case-insensitive match for the type and
	 * language, this is returned. Otherwise the longest partial language
	 * match, then a "default" variant, and finally the original type is
	 * returned.
	 * 
	 * @param language
	 *            the language to retrieve a type for.
	 * 
	 * @return the Type for the specified language, or the original type if no
	 *         specific type is found. Note that this can be null (for example,
	 *         where the specified symbol doesn't exist in the type system).
	 */
	public Type getLocalizedType(String language) {
		// Before loadTypeFromTypeSystem the cache is also null. Returning here avoids touching it.
		if (uimaTypeNotLoadedYet())
			return null;

		// Keyed by the raw language string, so "en-GB" and "en_gb" are cached separately though
		// they resolve alike.
		Type localizedType = languageTypeCache.get(language);

		if (localizedType == null) {
			localizedType = findCorrectLocalizedType(language);
			languageTypeCache.put(language, localizedType);
		}

		return localizedType;
	}

	/**
	 * Order: exact match, longest partial match, "default" variant, then the base type. Since type
	 * is non-null here, the result is never null.
	 */
	private Type findCorrectLocalizedType(String language) {
		Type correctType = getExactLocalizedType(language);
		if (correctType == null) {
			correctType = getBestPartialMatch(language);
		}
		if (correctType == null) {
			correctType = lookForDefaultType();
		}
		if (correctType == null) {
			correctType = type;
		}
		return correctType;
	}

	private Type getExactLocalizedType(String language) {
		for (LocalizedType localizedType : allLocalizedTypes) {
			// The first exact match in subtype order wins, for example when variants differ only
			// in case.
			if (localizedType.isExactMatchForLanguage(language)) {
				return localizedType.getType();
			}
		}
		return null;
	}

	private Type getBestPartialMatch(String language) {
		LocalizedType bestMatch = null;

		for (LocalizedType localizedType : allLocalizedTypes) {
			if (localizedType.isPartialMatchForLanguage(language)) {
				bestMatch = chooseLongestMatch(bestMatch, localizedType);
			}
		}
		return (bestMatch != null) ? bestMatch.getType() : null;
	}

	private LocalizedType chooseLongestMatch(LocalizedType currentType,
			LocalizedType newType) {
		if (currentType == null)
			return newType;

		LocalizedType longestMatch;
		String currentLangPart = currentType.getLocalisedPartCandidate();
		String newLangPart = newType.getLocalisedPartCandidate();
		// Equal lengths go to the later candidate. Example: language "en_gb_x" with parts "en" and
		// "en_gb" picks "en_gb".
		if (currentLangPart.length() > newLangPart.length()) {
			longestMatch = currentType;
		}
		else {
			longestMatch = newType;
		}
		return longestMatch;
	}

	private Type lookForDefaultType() {
		for (LocalizedType localizedType : allLocalizedTypes) {
			if (localizedType.isDefaultType()) {
				return localizedType.getType();
			}
		}
		return null;
	}

	/**
	 * A summary of this mapping for diagnostic logging
	 * 
	 * @return '{' + symbol + ',' + typeName + '}'
	 */
	@Override
	public String toString() {
		return '{' + symbol + ',' + typeName + '}';
	}

	/**
	 * Checks whether the supplied type is a potential sub-type of this type -
	 * we can work this out because all localized sub-types are stored in
	 * allLocalizedTypes, and this makes it very easy to compare
	 * 
	 * @param potentialSubType
	 *            the type to test
	 * @return true if this type is a sub-type of this type mapping - false in
	 *         all other cases
	 */
	public boolean hasLocalizedSubtype(Type potentialSubType) {
		// A mapping that is unloaded or unresolved has no localized subtypes.
		if (uimaTypeNotLoadedYet())
			return false;

		boolean isSubtype = false;
		Iterator<LocalizedType> localizedTypeIter = allLocalizedTypes
				.iterator();

		while (!isSubtype && localizedTypeIter.hasNext()) {
			LocalizedType localizedType = localizedTypeIter.next();
			Type actualType = localizedType.getType();
			// Stops at the first equal type; a null argument never matches.
			isSubtype = actualType.equals(potentialSubType);
		}
		return isSubtype;
	}

	private boolean uimaTypeNotLoadedYet() {
		return type == null;
	}

}
