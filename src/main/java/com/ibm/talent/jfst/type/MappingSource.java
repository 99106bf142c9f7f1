package com.ibm.talent.jfst.type;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract class for accessing symbol to TypeMapping mappings.
 * 
 * Acts as a _source_ of both mapping and localized type info.
 */
public abstract class MappingSource {
	/**
	 * Filled by subclasses. A symbol mapped to a TypeMapping whose type is null counts as mapped
	 * but not as valid.
	 */
	protected Map<String, TypeMapping> symbolMappings;

	public MappingSource() {
		symbolMappings = new HashMap<String, TypeMapping>();
	}

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * Get the mapping for a specified symbol, or null if none exists.
	 * @param symbol the Mapping for this symbol will be retrieved
	 * @return the mapping for the supplied symbol
	 */
	public TypeMapping getMappingForSymbol(String symbol) {
		// Null both for an unknown symbol and for a key stored with a null value.
		return symbolMappings.get(symbol);
	}

	/**
	 * Checks whether there is a mapping specified for the particular symbol.
	 * NB This method is very intentionally protected. 
	 * Calling classes should use hasValidMappingForSymbol, 
	 * which does the same thing, but also checks whether the mapping is
	 * a valid mapping to a real type - this is far more useful behaviour unless
	 * you need to specifically check for a mapping with no corresponding type 
	 * (for logging/warning purposes). It could easily be missused.
	 * @param symbol the symbol to check for the existence of a mapping
	 * @return true if a mapping specified for this symbol, false otherwise
	 */
	protected boolean hasMappingForSymbol(String symbol) {
		return symbolMappings.containsKey(symbol);
	}

	/**
	 * Checks whether for the specified symbol we have:
	 * a) a mapping specified, and
	 * b) the mapping is for a valid UIMA type
	 * 
	 * This is the main way that calling classes will access this info.
	 * 
	 * @param symbol the symbol to check for mapping issues
	 * @return true if a mapping to a valid type is available for this symbol.
	 */
	public boolean hasValidMappingForSymbol(String symbol) {
		boolean validMapping = false;
		if (hasMappingForSymbol(symbol)) {
			TypeMapping mapping = getMappingForSymbol(symbol);
			// A mapping not yet loaded from a type system, or whose type name the system lacks,
			// has a null type and is reported invalid.
			validMapping = mapping.getType() != null;
		}
		return validMapping;
	}
}
