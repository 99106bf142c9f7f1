package com.ibm.talent.jfst.type;

import com.ibm.talent.jfst.config.GlobalConfig;

import java.util.Map;

import org.apache.uima.cas.TypeSystem;

/**
 * Creates a type resolver for a single UIMA language flow.
 * 
 * To be used to create and load a self-contained type resolver for a given
 * language.
 * 
 * It must be notified through setCurrentTypeSystem() when the type system 
 * changes.
 */
public class TypeResolverFactory {

	private TypeSystem typeSystem;

	private TypeMapStore descriptorMappings;

	private GlobalConfig globalConfig;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * Creates a TypeResolverFactory to handle LanguageWARE processing defined by
	 * the specified global config.
	 * 
	 * After creation, use the setCurrentTypeSystem() method to prepare the 
	 * factory for being used to create a specific TypeResolver.
	 * 
	 * @param globalConfig the configuration supplying descriptor mappings
	 */
	public TypeResolverFactory(GlobalConfig globalConfig) {
		this.globalConfig = globalConfig;
		
		Map<String, String> descriptorSymbolToTypeMap = globalConfig
				.getDescriptorSymbolToTypeMap();
		// Built once per factory without types. Types are loaded only through
		// setCurrentTypeSystem.
		descriptorMappings = createDescriptorMappings(descriptorSymbolToTypeMap);
	}

	/**
	 * Creates a TypeResolverFactory to handle LanguageWARE processing defined by
	 * the specified global config, and sets up the factory for the specified 
	 * type system.
	 * 
	 * @param typeSystem
	 * @param globalConfig
	 */
	public TypeResolverFactory(TypeSystem typeSystem,
			GlobalConfig globalConfig) {
		this(globalConfig);
		// Must follow this(globalConfig), because the descriptor store has to exist before types
		// are loaded into it.
		setCurrentTypeSystem(typeSystem);
	}

	/**
	 * Loads symbol to type mappings gathered from a descriptor group of files 
	 * into a TypeMapStore.  Operates like a cache of descriptor mappings, to be 
	 * used by type resolvers created by this factory.
	 * 
	 * @param descriptorSymbolToTypeMap
	 * @return the new store, or null if no map was supplied
	 */
	private TypeMapStore createDescriptorMappings(Map<String, String> descriptorSymbolToTypeMap) {
		TypeMapStore store = null;
		if (descriptorSymbolToTypeMap!=null) {
			store = new TypeMapStore(descriptorSymbolToTypeMap);
		}
		return store;
	}

	/**
	 * Creates a type resolver to resolve symbol mappings for a CAS of the 
	 * specified language.  
	 * 
	 * The type resolver will be loaded with multiple mapping sources, depending
	 * on configuration, to allow for composite resolving.
	 * 
	 * Will use type system and descriptor mappings if these sources are 
	 * configured.
	 * 
	 * @param language code eg. en, en-US, en_GB
	 * 
	 * @return a TypeResolver to resolve symbol/type relationships for the 
	 *           specified language and the type system configured in this 
	 *           factory.
	 */
	public TypeResolver createTypeResolver(String language) {
		TypeResolver resolver = new TypeResolver(language);

		// Every resolver from this factory shares this store, so reloading it for a new type
		// system affects all of them. Each resolver still keeps its own cache of types it already
		// resolved.
		resolver.setDescriptorMappings(descriptorMappings);

		// Always add a "normal" type resolver for the type system
		TypeSystemMappingSource typeSystemSource = new TypeSystemMappingSource(
				typeSystem, globalConfig.getDefaultNamespace());
		// Built per call from the current type system. No rule bundle source is set here, so that
		// slot stays empty unless the caller sets it.
		resolver.setTypeSystemSource(typeSystemSource);
		
		// Without this backup, symbols that no source resolves give a null type.
		if (globalConfig.shouldTolerateMissingTypes()) {
			resolver.setBackupSource(new MissingTypeMappingSource(typeSystem) );
		}

		return resolver;
	}

	/**
	 * Sets type system being used by this factory, also refreshes all 
	 * internally-held mappings based on the newly-supplied type system.
	 * 
	 * @param currentTypeSystem
	 */
	public void setCurrentTypeSystem(TypeSystem currentTypeSystem) {
		this.typeSystem = currentTypeSystem;
		// Until this is called, typeSystem is null and descriptor mappings have no types, so none
		// of them count as valid.
		updateMappingSourcesForNewTypesystem();
	}

	/**
	 * Updates the descriptor typemaps for the new type system.
	 */
	private void updateMappingSourcesForNewTypesystem() {
		if (descriptorMappings != null) {
			descriptorMappings.loadTypesFromTypeSystem(typeSystem);
		}
		
	}

	protected void setDescriptorMappings(TypeMapStore mappings) {
		// The replacement store is not loaded here. It gets types only on the next
		// setCurrentTypeSystem.
		descriptorMappings = mappings;
	}
}
