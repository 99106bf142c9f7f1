package com.ibm.talent.jfst.type;

import org.apache.uima.cas.Type;

/**
 * Takes two competing mappings and detects which takes precedence.
 * A more specific (co-variant) type takes precedence.  Defining a 
 * default namespace also affects this decision. When neither is
 * co-variant to the other, that with the default namespace 
 * takes precedence.
 * 
 */
public class ConflictingMappingResolver {

	private TypeMapping mapping;
	private String defaultNameSpace;

	public ConflictingMappingResolver(TypeMapping mapping) {
		this.mapping = mapping;
	}

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * Checks if this mapping outranks the specified competing mapping.
	 * Compares the new mapping to the existing mapping and returns
	 * true if the new (current) mapping should overwrite the old one.
	 * 
	 * @param otherMapping the competing mapping to evaluate
	 * @return true if this mapping should replace the other existing mapping,
	 *              false if the other existing mapping should be kept.
	 */
	public boolean isPreferredOver(TypeMapping otherMapping) {
		// Stays false unless a rule below fires, so a tie keeps the existing mapping. Ties are
		// both or neither in the default namespace while neither lists the other's type as a
		// localized subtype.
		boolean preferred = false;
		Type otherType = otherMapping.getType();
		
		// Subtype precedence is checked first, so a mapping listing the other's type among its
		// localized subtypes wins whatever its namespace.
		if (mapping.hasLocalizedSubtype(otherType)) {
			preferred = true;
		}
		else if (!otherMapping.hasLocalizedSubtype(mapping.getType())) {
			// Assess whether stated namespace matches default preference
			if (typeHasDefaultNamespace(mapping) && 
				!typeHasDefaultNamespace(otherMapping)) {
					preferred = true;
			}
		}
		
		return preferred;
	}

	/**
	 * Detects whether a given type is in the specified default namespace.
	 * 
	 * @param mappingToTest the mapping containing a type to examine
	 * 
	 * @return true if the given type is in the default namespace, 
	 *          false otherwise
	 */
	private boolean typeHasDefaultNamespace(TypeMapping mappingToTest) {
		boolean matches = false;
		// With no default namespace set, no type counts as in it, so the namespace rule never
		// prefers either mapping.
		if (defaultNameSpace != null) {
			String typeName = mappingToTest.getTypeName();
			// A plain prefix test with no period boundary: a default namespace "my.pkg" also
			// matches "my.pkgx.Type".
			matches = typeName.startsWith(defaultNameSpace);
		}
		return matches;
	}

	/**
	 * Sets the default namespace used in conflict resolution.
	 * 
	 * Any types defined in this namespace will take precedence
	 * over equivalent types defined in another namespace.
	 * 
	 * @param defaultNamespace the new default namespace to use
	 */
	public void setDefaultNamespace(String defaultNamespace) {
		this.defaultNameSpace = defaultNamespace;
	}
}
