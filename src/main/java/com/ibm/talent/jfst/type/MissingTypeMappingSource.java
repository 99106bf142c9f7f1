package com.ibm.talent.jfst.type;

import org.apache.uima.cas.TypeSystem;

/**
 * Handles missing symbol to type mappings by returning a mapping
 * corresponding to a reserved type.  This should be a last-ditch
 * mapping to stop failures to resolve a type from a symbol.
 * Good practice would be to add this annotation as a supertype
 * for any annotation types that can exist where this could
 * be activated.
 * 
 * In the event of a missing type mapping, this source prevents
 * the annotator failing, but will still create an annotation using
 * the specified reserved type.
 */
public class MissingTypeMappingSource extends MappingSource {

	private TypeSystem typeSystem;
	private String reservedTypeName;

	public MissingTypeMappingSource(TypeSystem typeSystem) {
		super();
		this.typeSystem = typeSystem;
		// If the type system lacks this type, every mapping from this source keeps a null type.
		this.reservedTypeName = "com.ibm.langware.reserved.NonMappingAnnotation";
	}

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * Gets a placeholder mapping for any symbol.
	 * 
	 * @param symbol the symbol
	 * @return a placeholder mapping that refers to a reserved type for
	 *         unmapped symbols.
	 */
	@Override
	public TypeMapping getMappingForSymbol(String symbol) {
		// A fresh mapping is built and loaded on every call, with nothing cached. It keeps the
		// requested symbol, but its type name is always the reserved one.
		TypeMapping mapping = new TypeMapping(symbol, reservedTypeName);
		mapping.loadTypeFromTypeSystem(typeSystem);
		return mapping;
	}

	/**
	 * This operates like a "backup", ensuring that any symbol will return a
	 * non-null mapping.
	 * 
	 * @return true always - this approach ensures that specified symbol will
	 *         have a corresponding mapping.
	 */
	@Override
	public boolean hasValidMappingForSymbol(String symbol) {
		// Claims validity without checking that the reserved type exists. A resolver therefore
		// always asks this source, and gets null when the reserved type is absent.
		return true;
	}

}
