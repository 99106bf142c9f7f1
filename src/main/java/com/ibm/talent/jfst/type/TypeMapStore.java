package com.ibm.talent.jfst.type;

import java.util.Map;

import org.apache.uima.cas.TypeSystem;

/**
 * Provides access to a mapping table from symbol to type name.  This does 
 * not define any type mappings in itself, but will be loaded with mappings 
 * from a source in the form of a map of symbols to text type names.  These 
 * text type names must then be transformed into actual types that can be 
 * used for annotation creations, which this class can also do.
 */
public class TypeMapStore extends MappingSource {

	/**
	 * Create a the type map store, initialising from a list of
	 * raw type mappings, but will need to be populated with types
	 * from a CAS outside this class, probably by the caller.
	 * 
	 * @param symbolToTypeMap the symbol to text name map to use
	 */
	public TypeMapStore(Map<String, String> symbolToTypeMap) {
		super();
		// Mappings start without types. hasValidMappingForSymbol reports false for all of them
		// until loadTypesFromTypeSystem runs.
		createMappingForEachEntry(symbolToTypeMap);
	}

	/**
	 * For each entry in the raw symbol to type name map create a
	 * TypeMapping object and insert it into this TypeMapStore.
	 * 
	 * @param symbolToTypeMap the raw symbol to text type name
	 *           map to add mappings for.
	 */
	private void createMappingForEachEntry(Map<String, String> symbolToTypeMap) {
		for (Map.Entry<String, String> entry : symbolToTypeMap.entrySet()) {
			String symbol = entry.getKey();
			String typeName = entry.getValue();
			addMapping(symbol, typeName);
		}
	}

	/**
	 * Add a new type mapping to this type map store, with no UIMA
	 * type loaded yet.
	 * 
	 * @param symbol the symbol to map
	 * @param typeName the typename to map to
	 */
	private void addMapping(String symbol, String typeName) {
		TypeMapping mapping = new TypeMapping(symbol, typeName);
		// Keys in the source map are unique, so each symbol gets exactly one mapping here.
		symbolMappings.put(symbol, mapping);
	}

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * Adds specified type mapping to the list of mappings.
	 * 
	 * This will overwrite any previous mapping from the same symbol.
	 * 
	 * @param mapping the type mapping to add
	 */
	public void addMapping(TypeMapping mapping) {
		String symbol = mapping.getSymbol();

		// The added mapping is stored as given; it gets a type only if it was loaded already or
		// loadTypesFromTypeSystem runs afterwards.
		symbolMappings.put(symbol, mapping);
	}

	/**
	 * Loads actual type info from a type system into all the type mappings
	 * in this type store.
	 * 
	 * @param typeSystem the system to get types from.
	 */
	public void loadTypesFromTypeSystem(TypeSystem typeSystem) {
		for (TypeMapping mapping : symbolMappings.values()) {
			// Reloading replaces each mapping's type and clears its language cache, so types from
			// an earlier type system are dropped.
			mapping.loadTypeFromTypeSystem(typeSystem);
		}

	}
}
