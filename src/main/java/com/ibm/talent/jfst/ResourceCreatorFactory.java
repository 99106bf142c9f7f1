/*
 * Builds a ResourceCreator for a cascade resource URI. Each public call makes a fresh
 * ResourceCreatorConfig from the constructor's values plus the URI and the some-or-all cascades
 * flag. It then builds a JarResourceCreator when the URI text ends in ".jar" or ".pra" and a
 * SimpleResourceCreator otherwise. An InputOutputLoader set beforehand is passed to whichever
 * creator is built; without one, the creator's single-argument constructor is used.
 */
package com.ibm.talent.jfst;

import com.ibm.talent.jfst.config.GlobalConfig;
import com.ibm.talent.jfst.type.TypeResolverFactory;

import java.net.URI;

import org.apache.uima.cas.TypeSystem;
import org.apache.uima.util.Logger;

/**
 * Factory that provides the resource creator for a certain cascade. The
 * appropriate creator depends on the details provided to it when it is
 * instantiated, and on the kind of resource URI given by the caller.
 */
public class ResourceCreatorFactory {

	static String getCopyright() {
    return
    	"\n\n" +
    	"(C) Copyright Sample Works 2007, 2010.\n\n";
	}
  
	/**
	 * Matched case-sensitively against the end of the whole URI string, so "x.JAR" or a URI with a
	 * query after ".jar" goes to the simple creator.
	 */
	private static final String JAR_FILE_EXTENSION_NAME = ".jar";
	private static final String PRA_FILE_EXTENSION_NAME = ".pra";
	
	private TypeSystem typeSystem;
	private GlobalConfig globalConfig;
	private String language;
	private TypeResolverFactory resolverFactory;
	private Logger logger;
	/**
	 * Stays null unless setInputOutputLoader is called; it is read each time a creator is built,
	 * so it affects only creators requested after it is set.
	 */
	private InputOutputLoader inputOutputLoader = null;
	
	public ResourceCreatorFactory(TypeSystem typeSystem, GlobalConfig globalConfig,
			String language, TypeResolverFactory resolverFactory, 
			Logger logger) {
		this.typeSystem = typeSystem;
		this.globalConfig = globalConfig;
		this.language = language;
		this.resolverFactory = resolverFactory;
		this.logger = logger;
	}

	/**
	 * If an Input/Output Loader is set using this method, then it will be used when generating all 
	 * resource creators. 
	 * 
	 * @param inputOutputLoader
	 *            the InputOutputLoader to use (if not null)
	 */
	protected void setInputOutputLoader(InputOutputLoader inputOutputLoader) {
		this.inputOutputLoader = inputOutputLoader;
	}

  public ResourceCreator getCreatorWhenRunningAllCascades(
      URI resourceUri) throws JFSTAEProcessException {
    // A new config per call keeps the flag set next from changing configs held by creators
    // returned earlier.
    ResourceCreatorConfig resourceConfig = generateResourceConfig(resourceUri);
    resourceConfig.setOnlyRunningSomeCascades(false);
    return getCreatorForConfig(resourceConfig, resourceUri);
  }

  public ResourceCreator getCreatorWhenRunningSomeCascades(
      URI resourceUri) throws JFSTAEProcessException {
    ResourceCreatorConfig resourceConfig = generateResourceConfig(resourceUri);
    resourceConfig.setOnlyRunningSomeCascades(true);
    return getCreatorForConfig(resourceConfig, resourceUri);
  }

  /**
   * Copies the factory's values by reference into a new config; the cascades flag keeps its
   * default and is set by the caller.
   */
  protected ResourceCreatorConfig generateResourceConfig(URI uri) {
    ResourceCreatorConfig resourceConfig = new ResourceCreatorConfig();
    resourceConfig.setResourceUri(uri);
    resourceConfig.setGlobalConfig(globalConfig);
    resourceConfig.setLanguage(language);
    resourceConfig.setTypeResolverFactory(resolverFactory);
    resourceConfig.setTypeSystem(typeSystem);
    resourceConfig.setLogger(logger);
    return resourceConfig;
  }

	private ResourceCreator getCreatorForConfig( 
      ResourceCreatorConfig resourceConfig, URI resourceUri) 
      throws JFSTAEProcessException {
    
    ResourceCreator creator;
    // For example "file:/g/main.pra" yields a JarResourceCreator, while "file:/g/main.fst" yields
    // a SimpleResourceCreator.
    if (isJarUri(resourceUri)) {
      creator = getNewJarCreator(resourceConfig);
    } else {
      creator = getNewSimpleCreator(resourceConfig);
    }
    return creator;
  }

	private boolean isJarUri(URI uri) {
    String uriString = uri.toString();
    return (uriString.endsWith(JAR_FILE_EXTENSION_NAME) || 
        uriString.endsWith(PRA_FILE_EXTENSION_NAME));
  }

  private ResourceCreator getNewJarCreator(ResourceCreatorConfig resourceConfig) 
      throws JFSTAEProcessException {
		if (inputOutputLoader != null) {
			return new JarResourceCreator(resourceConfig, inputOutputLoader);
		} else {
			return new JarResourceCreator(resourceConfig);
		}
	}

	private ResourceCreator getNewSimpleCreator(ResourceCreatorConfig resourceConfig) 
      throws JFSTAEProcessException {
		if (inputOutputLoader != null) {
			return new SimpleResourceCreator(resourceConfig, inputOutputLoader);
		} else {
			return new SimpleResourceCreator(resourceConfig);
		}
	}

}
