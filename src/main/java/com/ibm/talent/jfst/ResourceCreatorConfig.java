/*
 * Carries the settings a resource creator needs: the global configuration, language, type resolver
 * factory, UIMA type system, logger, resource URI and whether only some cascades run. It is a
 * plain mutable bean with no checks, so each object getter returns null until its setter has been
 * called.
 */
package com.ibm.talent.jfst;

import com.ibm.talent.jfst.config.GlobalConfig;
import com.ibm.talent.jfst.type.TypeResolverFactory;

import java.net.URI;

import org.apache.uima.cas.TypeSystem;
import org.apache.uima.util.Logger;

public class ResourceCreatorConfig {
	
	static String getCopyright() {
    return
    	"\n\n" +
    	"(C) Copyright Sample Works 2007, 2010.\n\n";
	}
	
	private GlobalConfig globalConfig;
	private String language;
	private TypeResolverFactory resolverFactory;
	private TypeSystem typeSystem;
	private Logger logger;
  /**
   * The cascade resource; the factory picks a jar or simple creator from how this URI's text ends.
   */
  private URI resourceUri;
  /**
   * False unless set; the factory sets it explicitly on every config it builds, true for the
   * some-cascades path and false for the all-cascades path.
   */
  private boolean onlyRunningSomeCascades;
	public GlobalConfig getGlobalConfig() {
		return globalConfig;
	}
	public void setGlobalConfig(GlobalConfig globalConfig) {
		this.globalConfig = globalConfig;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public TypeResolverFactory getTypeResolverFactory() {
		return resolverFactory;
	}
	public void setTypeResolverFactory(TypeResolverFactory resolverFactory) {
		this.resolverFactory = resolverFactory;
	}
	public TypeSystem getTypeSystem() {
		return typeSystem;
	}
	public void setTypeSystem(TypeSystem typeSystem) {
		this.typeSystem = typeSystem;
	}
	public Logger getLogger() {
		return logger;
	}
	public void setLogger(Logger logger) {
		this.logger = logger;
	}
	public URI getResourceUri() {
		return resourceUri;
	}
	public void setResourceUri(URI resourceUri) {
		this.resourceUri = resourceUri;
	}
	public boolean isOnlyRunningSomeCascades() {
		return onlyRunningSomeCascades;
	}
	public void setOnlyRunningSomeCascades(boolean onlyRunningSomeCascades) {
		this.onlyRunningSomeCascades = onlyRunningSomeCascades;
	}
}
