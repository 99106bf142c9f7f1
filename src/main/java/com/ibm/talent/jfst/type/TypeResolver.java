package com.ibm.talent.jfst.type;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.uima.cas.Type;

/**
 * Can be used to resolve a symbol name to a UIMA type name.  
 * 
 * Loads types from manual and automatic specifications within the rule bundle, 
 * or from the UIMA type system.  
 * 
 * Note: does NOT perform any prescriptive checking on type mappings.  It simply
 * runs through each of the type mapping sources in turn:
 * 1. xml rule bundle mappings
 * 2. xml fst descriptor mappings
 * 3. type system - check all types using default namespace, then anything else
 * 4. tolerate missing types
 */
public class TypeResolver {

	/** Priority of rule bundle mappings; lower values are consulted first */
	private static final int RULE_BUNDLE_ORDER = 1;
	
	/** Priority of XML descriptor rule mappings */
	private static final int DESCRIPTOR_ORDER = 2;
	
	/** Priority of lookups in a loaded TypeSystem */
	private static final int TYPESYSTEM_SOURCE_ORDER = 3;
	
	/** Priority of the backup source, consulted last */
	private static final int BACKUP_SOURCE_ORDER = 4;

	/** Tree map so we automatically have ordered mapping sources available */
	private TreeMap<Integer, MappingSource> orderedMappingSources;

	/** Language code used for assessing localized mappings */
	private String language;

	/** Cached copy of previous mappings */
	private Map<String, Type> typeCache;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * Creates a TypeResolver for the specified language, without any 
	 * initial mapping sources.
	 * 
	 * @param language language to use to resolve localized types
	 */
	public TypeResolver(String language) {
		// Matching lowercases the language, so it must not be null when any mapping has localized
		// subtypes.
		this.language = language;
		this.typeCache = new HashMap<String, Type>();

		// A TreeMap iterates keys in ascending order, so sources are consulted 1 to 4 whatever
		// order the setters are called in.
		this.orderedMappingSources = new TreeMap<Integer, MappingSource>();
	}

	/**
	 * Adds a mapping source taken from RULE BUNDLE mapping data.
	 * 
	 * Mappings from the supplied source will override all other mappings.
	 * 
	 * This parameter should be passed NULL if no rule bundle has been found 
	 * or is relevant for this resolver.
	 * 
	 * @param ruleBundleMappings
	 */
	public void setRuleBundleMappings(TypeMapStore ruleBundleMappings) {
		// Null is stored as well and skipped during lookup. A second call replaces the source in
		// this slot.
		orderedMappingSources.put(RULE_BUNDLE_ORDER, ruleBundleMappings);
	}

	/**
	 * Adds a mapping source taken from DESCRIPTOR mapping data.  This will 
	 * be used when the rule bundle mappings don't have the symbol the 
	 * resolver is looking for.
	 * 
	 * This parameter should be passed NULL if no descriptor has been found 
	 * or is relevant for this resolver.
	 * 
	 * @param descriptorMappings
	 */
	public void setDescriptorMappings(TypeMapStore descriptorMappings) {
		orderedMappingSources.put(DESCRIPTOR_ORDER, descriptorMappings);
	}

	/**
	 * Sets the type system to use as a source of mapping data.  If a mapping 
	 * cannot be found in rule bundle or descriptor files, the type system
	 * will be searched on the basis of the symbol name from those sources.
	 * 
	 * This parameter should be passed NULL if no type system must be used.
	 * 
	 * @param typeSystemSource TypeSystem used as a mapping source, or null 
	 *           if no type system must be used.
	 */
	public void setTypeSystemSource(TypeSystemMappingSource typeSystemSource) {
		orderedMappingSources.put(TYPESYSTEM_SOURCE_ORDER, typeSystemSource);
	}

	/**
	 * Sets a backup source to use for types not found in the type system.
	 * 
	 * This is used as a "last ditch" source, to allow type resolving to take 
	 * place - this can be anything, for example:
	 * - null (no backup, unresolved symbols give no type),
	 * - the definition of a reserved type to replace missing mappings,
	 * - a custom last ditch backup source.
	 * 
	 * @param backupSource the mapping source to use as a backup for 
	 *           unresolvable symbols.
	 */
	public void setBackupSource(MappingSource backupSource) {
		orderedMappingSources.put(BACKUP_SOURCE_ORDER, backupSource);
	}
	
	protected TypeMapStore getDescriptorMappings() {
		// These casts hold because each slot is only filled through its typed setter.
		return (TypeMapStore) orderedMappingSources.get(DESCRIPTOR_ORDER);
	}

	protected TypeMapStore getRuleBundleMappings() {
		return (TypeMapStore) orderedMappingSources.get(RULE_BUNDLE_ORDER);
	}

	protected TypeSystemMappingSource getTypeSystemSource() {
		return (TypeSystemMappingSource) orderedMappingSources.get(TYPESYSTEM_SOURCE_ORDER);
	}

	protected MappingSource getBackupSource() {
		return orderedMappingSources.get(BACKUP_SOURCE_ORDER);
	}

	
	/** 
	 * Resolve the symbol name in question to a UIMA type based on the mapping sources 
	 * held by this typeResolver.  Will first check for a rule bundle mapping, then 
	 * checks manually specified descriptor mappings, then relies on a loaded 
	 * type system, and finally on the backup source.
	 * 
	 * Will cache new type mappings and return instantly if symbol is already in 
	 * type cache.
	 * 
	 * @param symbol the symbol to resolve to a type
	 * 
	 * @return The UIMA type associated with the symbol, or null if no source 
	 * resolves it.  If missing types are tolerated, the backup source supplies 
	 * the reserved type.
	 * 
	 * @see TypeSystemMappingSource
	 * @see TypeMapping  for details of localised types
	 */
	public Type findLocalizedTypeForSymbol(String symbol) {
		Type type = null;

		// The cache holds only non-null types, so a symbol that resolved nowhere is searched again
		// on every call.
		if (isSymbolInCache(symbol)) {
			type = typeCache.get(symbol);
		}
		else {
			type = findTypeAndAddToCache(symbol);
		}

		return type;
	}

	private boolean isSymbolInCache(String symbol) {
		return typeCache.containsKey(symbol);
	}

	private Type findTypeAndAddToCache(String symbol) {
		Type type = findUncachedType(symbol);

		// Cached entries are never cleared, so adding or replacing a source later does not change
		// a symbol that already resolved.
		if (type != null) {
			// NB only add if non-null!  This stops further NPEs.
			typeCache.put(symbol, type);
		}
		return type;
	}

	private Type findUncachedType(String symbol) {
		Type type = null;
		Collection<MappingSource> allSources = orderedMappingSources.values();
		Iterator<MappingSource> sourceIter = allSources.iterator();

		// The first source yielding a non-null type wins, and later sources are not consulted.
		while (type == null && sourceIter.hasNext()) {
			MappingSource mappingSource = sourceIter.next();
			if (isSymbolInTypeMapStore(symbol, mappingSource)) {
				TypeMapping mapping = mappingSource.getMappingForSymbol(symbol);
				// Reached only after hasValidMappingForSymbol, so the mapping is non-null for the
				// map-backed sources shown.
				type = mapping.getLocalizedType(language);
			}
		}
		return type;
	}

	private boolean isSymbolInTypeMapStore(String symbol, MappingSource mappingSource) {
		boolean inMappings = false;
		// Empty slots, from setters given null, are skipped.
		if (mappingSource != null) {
			inMappings = mappingSource.hasValidMappingForSymbol(symbol);
		}
		return inMappings;
	}
	
}
