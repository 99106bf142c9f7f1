package com.ibm.talent.jfst.type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

public class TypeSystemMappingSource extends MappingSource {

	private static final String ANNOTATION_SUFFIX = "Annotation";  //$NON-NLS-1$

	private TypeSystem typeSystem;
	private String defaultNamespace;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Org 2007, 2010.\n\n"; //$NON-NLS-1$
	}

	/**
	 * Creates a type system mapping source based on the types in 
	 * the specified type system.
	 * @param typeSystem type system whose types will be mapped
	 * @param defaultNamespace namespace that will be preferred 
	 * 	when indeterminate mappings are encountered.
	 */
	public TypeSystemMappingSource(TypeSystem typeSystem, String defaultNamespace) {
		// Both fields must be set before loading, because the mappings read typeSystem and
		// conflict resolution reads defaultNamespace.
		this.typeSystem = typeSystem;
		this.defaultNamespace = defaultNamespace;
		loadFromTypeSystem();
	}

	private void loadFromTypeSystem() {
		Iterator<Type> typeIter = typeSystem.getTypeIterator();
		while (typeIter.hasNext()) {
			Type type = typeIter.next();
			loadAllMappingsForType(type);
		}
	}

	/**
	 * For the specified type, loads the mappings from the three 
	 * mapping rules defined in the {@link #getMappingsForType(Type)}
	 */
	private void loadAllMappingsForType(Type type) {
		List<TypeMapping> typeMappings = getMappingsForType(type);
		for (TypeMapping mapping : typeMappings) {
			if (canAddMapping(mapping)) {
				addMapping(mapping);
			}
		}
	}

	/**
	 * A type mapping for a particular type consists of the following mappings.
	 * 
	 * <p><ol>
	 * <li>The short symbol name (the non package-qualified portion of the
	 *     type name) and the full type name.</li>
	 * <li>If the symbol name ends with the string "Annotation", create
	 *     a mapping from that shortened version to the type. E.g. if the
	 *     original symbol name is EquipmentAnnotation, create a mapping
	 *     from Equipment to the type.</li> 
	 * <li>Finally, create a mapping from the fully qualified type name
	 *     to the type.</li>
	 * </ol>
	 * <p>
	 * Not all mappings apply to all type systems. We rely on the 
	 * ConflictingMappingResolver to determine which mappings should take precedence.
	 */
	private List<TypeMapping> getMappingsForType(Type type) {
		List<TypeMapping> typeMappings = new ArrayList<TypeMapping>();
		String typeName = type.getName();
		String symbolName = getSymbolForTypeName(typeName);
		addStandardMapping(typeMappings, typeName, symbolName);
		addMappingForSymbolWithoutAnno(typeMappings, typeName, symbolName);
		// For a type name with no dot this symbol equals the short symbol, so it competes with the
		// standard mapping through canAddMapping.
		addMappingFromTypeNameToItself(typeMappings, typeName);
		return typeMappings;
	}

	private void addStandardMapping(List<TypeMapping> typeMappings,
			String typeName, String symbolName) {
		TypeMapping mapping = createMappingAndLoadTypeSystem(symbolName, typeName);
		typeMappings.add(mapping);
	}

	private TypeMapping createMappingAndLoadTypeSystem(String symbolName,
			String typeName) {
		TypeMapping mapping = new TypeMapping(symbolName, typeName);
		mapping.loadTypeFromTypeSystem(typeSystem);
		return mapping;
	}

	private void addMappingForSymbolWithoutAnno(List<TypeMapping> typeMappings,
			String typeName,
			String originalSymbol) {

		if (hasAnnotationSuffix(originalSymbol)) {
			String shortenedSymbol = getSymbolWithoutAnnoSuffix(originalSymbol);
			TypeMapping mapping = createMappingAndLoadTypeSystem(shortenedSymbol, typeName);
			typeMappings.add(mapping);
		}
	}

	/**
	 * Returns true if the symbol is of the form <code>*Annotation</code> and
	 * it also has a prefix (to exclude the class <code>Annotation</code>)
	 */
	private boolean hasAnnotationSuffix(String symbol) {
		int annoSuffixLength = ANNOTATION_SUFFIX.length();
		int symbolLength = symbol.length();
		// The length check excludes the bare name Annotation, which would otherwise be shortened
		// to an empty symbol.
		return symbol.endsWith(ANNOTATION_SUFFIX) 
				&& symbolLength > annoSuffixLength;
	}

	/**
	 * Removes the word "Annotation" from an annotation, e.g.
	 * returns "Equipment" for "EquipmentAnnotation"
	 */
	private String getSymbolWithoutAnnoSuffix(String symbol) {
		// The endsWith check guarantees the last occurrence is the suffix, so FooAnnotation gives
		// end 3 and returns Foo.
		int end = symbol.lastIndexOf(ANNOTATION_SUFFIX);
		return symbol.substring(0, end);
	}

	/**
	 * Adds the mapping from the full type name to itself.
	 */
	private void addMappingFromTypeNameToItself(List<TypeMapping> typeMappings,
			String typeName) {
		TypeMapping mapping = createMappingAndLoadTypeSystem(typeName, typeName);
		typeMappings.add(mapping);
	}

	private String getSymbolForTypeName(String typeName) {
		// The dot is escaped because split takes a regex. A name with no dot is returned whole, so
		// uima.tcas.Annotation gives Annotation.
		String[] parts = typeName.split("\\."); //$NON-NLS-1$
		return parts[parts.length-1];
	}

	private void addMapping(TypeMapping mapping) {
		String symbol = mapping.getSymbol();
		// put overwrites any earlier mapping for this symbol. Callers must check canAddMapping
		// first.
		symbolMappings.put(symbol, mapping);
	}

	/**
	 * Since we make multiple attempts to create mappings for each type
	 * and since there will be conflicts for various mappings, the
	 * ConflictingMappingResolver determines when a potential mapping
	 * can be added or not.
	 * @param mapping the potential mapping
	 * @return true if and only if the mapping is to be added.
	 */
	private boolean canAddMapping(TypeMapping mapping) {
		// The first mapping seen for a symbol is always accepted. A later one replaces it only
		// when the resolver prefers it, so the result depends on type iteration order.
		boolean canAdd = true;
		String symbol = mapping.getSymbol();
		if (symbolMappings.containsKey(symbol)) {
			ConflictingMappingResolver conflictingMapping = new ConflictingMappingResolver(mapping);
			conflictingMapping.setDefaultNamespace(defaultNamespace);
			TypeMapping otherMapping = symbolMappings.get(symbol);
			
			// detect if conflictingMapping is preferred over otherMapping
			canAdd = conflictingMapping.isPreferredOver(otherMapping);
		}
		return canAdd;
	}

}
