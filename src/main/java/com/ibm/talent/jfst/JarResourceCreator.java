/*
 * Builds the rule resource parts from a jar bundle by way of its manifest. getJar opens the bundle
 * through the loader on first use and caches it, and getBundleAttribute reads main attributes from
 * that jar. The two overrides use those attributes to open the cascade manifest entry and the
 * optional type mappings entry. Failures while reading the jar or its cascade manifest all become
 * one exception that names the bundle URI.
 */
package com.ibm.talent.jfst;

import com.ibm.talent.jfst.config.ManifestReader;
import com.ibm.talent.jfst.type.RuleMappings;
import com.ibm.talent.jfst.type.TypeMapStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URI;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Creates a JFSTResource from a rule bundle, a .jar or .pra file. The main attributes of its
 * META-INF/MANIFEST.MF name the entry of the cascade manifest
 * ({@link Constants#LANGUAGEWARE_JFST_CASCADE}) and, optionally, the entry of the type mappings
 * ({@link Constants#LANGUAGEWARE_JFST_TYPE_MAPPINGS}). The grammars are entries of the bundle.
 */
public class JarResourceCreator extends ResourceCreator {

  /* no initializer: the jar may be opened by loadRuleBundleMappings() during the super constructor */
  private JarFile jar;

  static String getCopyright() {
    return
      "\n\n" +
      "(C) Copyright Sample Works 2007, 2010.\n\n";
  }

  public JarResourceCreator(ResourceCreatorConfig resourceConfig)
      throws JFSTAEProcessException {
    super(resourceConfig);
  }

  protected JarResourceCreator(ResourceCreatorConfig resourceConfig,
      InputOutputLoader inputOutputLoader)
      throws JFSTAEProcessException {
    super(resourceConfig, inputOutputLoader);
  }

  @Override
  protected JarFile getJar() throws JFSTAEProcessException {
    // The field is set only after loading succeeds, so a failed open leaves it null and the next
    // call tries again.
    if (jar == null) {
      try {
        jar = inputOutputLoader.loadJarFile(resourceConfig.getResourceUri());
      } catch (IOException e) {
        throw manifestException();
      }
    }
    return jar;
  }

  @Override
  protected ManifestReader getManifestReader() throws JFSTAEProcessException {
    String cascadeName = getBundleAttribute(Constants.LANGUAGEWARE_JFST_CASCADE);
    // Also reached when the jar has no manifest at all, since getBundleAttribute then returns
    // null.
    if (cascadeName == null) {
      throw manifestException();
    }
    try {
      BufferedReader reader = inputOutputLoader.loadFileStreamReaderFromJar(cascadeName, getJar());
      ManifestReader manifestReader = new ManifestReader(reader);
      // The prefix keeps the trailing slash: "rules/en/cascade.txt" gives "rules/en/", and a name
      // with no slash gives an empty prefix.
      manifestReader.setSubDirectory(cascadeName.substring(0, cascadeName.lastIndexOf('/') + 1));
      manifestReader.setLogger(resourceConfig.getLogger());
      manifestReader.setSourceUrl(getUriAsString(resourceConfig.getResourceUri()));
      return ensureMaxGrammarPatternSetIfNeeded(manifestReader);
    } catch (IOException e) {
      throw manifestException();
    }
  }

  @Override
  protected TypeMapStore loadRuleBundleMappings() throws JFSTAEProcessException {
    String mappingsName = getBundleAttribute(Constants.LANGUAGEWARE_JFST_TYPE_MAPPINGS);
    // A bundle without this attribute, or without a manifest, has no mappings, and null is
    // returned instead of an error.
    if (mappingsName == null) {
      return null;
    }
    try {
      BufferedReader reader = inputOutputLoader.loadFileStreamReaderFromJar(mappingsName, getJar());
      RuleMappings mappings = new RuleMappings(reader, resourceConfig.getLogger());
      TypeMapStore store = new TypeMapStore(mappings.getSymbolToTypeMappings());
      // The store is filled from the configured type system only after the whole mappings entry
      // has been read.
      store.loadTypesFromTypeSystem(resourceConfig.getTypeSystem());
      return store;
    } catch (IOException e) {
      // Unlike the other failures, this one carries the I/O message rather than the bundle URI.
      throw new JFSTAEProcessException(MSG_BUNDLE_NAME, "error.rulemappings.load",
          new Object[] { e.getMessage() });
    }
  }

  private String getBundleAttribute(String name) throws JFSTAEProcessException {
    try {
      Manifest manifest = getJar().getManifest();
      // JarFile.getManifest gives null for a jar without a manifest, which counts as a missing
      // attribute.
      return manifest == null ? null : manifest.getMainAttributes().getValue(name);
    } catch (IOException e) {
      throw manifestException();
    }
  }

  /**
   * Only builds the exception; each caller throws it.
   */
  private JFSTAEProcessException manifestException() {
    URI uri = resourceConfig.getResourceUri();
    return new JFSTAEProcessException(MSG_BUNDLE_NAME,
        "error.cascade_manifest.in", new Object[] { String.valueOf(uri) });
  }
}
