/*
 * Creates resources for a cascade whose URI names a manifest directly rather than a .jar or .pra
 * archive. The manifest is read through the inherited loader. Its ManifestReader then gets the
 * URI's directory as sub-directory, the logger and the source URL before the inherited
 * max-grammar-pattern step. IO failures become a JFSTAEProcessException naming the URI, and getJar
 * returns null because no archive is involved.
 */
package com.ibm.talent.jfst;

import com.ibm.talent.jfst.config.ManifestReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.jar.JarFile;

import org.apache.uima.util.Logger;

public class SimpleResourceCreator extends ResourceCreator {

  static String getCopyright() {
    return
      "\n\n" +
      "(C) Copyright Sample Works 2007, 2010.\n\n";
  }
  
  public SimpleResourceCreator(ResourceCreatorConfig resourceConfig)
      throws JFSTAEProcessException {
    super(resourceConfig);
  }

  protected SimpleResourceCreator(ResourceCreatorConfig resourceConfig, 
 		 InputOutputLoader inputOutputLoader)
      throws JFSTAEProcessException {
    super(resourceConfig, inputOutputLoader);
  }

  @Override
  protected ManifestReader getManifestReader() throws JFSTAEProcessException {
    URI uri = resourceConfig.getResourceUri();
    try {
      return tryToGetManifestReader(uri);
    } catch (IOException e) {
      // Also catches the MalformedURLException getSubdir can throw, since it is a kind of
      // IOException.
      throw new JFSTAEProcessException("com.ibm.talent.jfst.Fst_Annotator_Messages", 
         "error.cascade_manifest.in", new Object[] { uri.toString() });
    }
  }

  private ManifestReader tryToGetManifestReader(URI uri) throws IOException {
    BufferedReader resourceReader = inputOutputLoader.loadStreamReader(uri);
    ManifestReader manifestReader = new ManifestReader(resourceReader);
    String subdir = getSubdir(uri);
    manifestReader.setSubDirectory(subdir);
    Logger logger = resourceConfig.getLogger();
    manifestReader.setLogger(logger);
    String sourceUrl = getUriAsString(uri);
    manifestReader.setSourceUrl(sourceUrl);
    ensureMaxGrammarPatternSetIfNeeded(manifestReader);
    return manifestReader;
  }

  private String getSubdir(URI uri) throws MalformedURLException {
    URL url = uri.toURL();
    String manifestFN = url.toString();
    // Keeps everything through the last slash, e.g. "file:/g/cascade.mf" gives "file:/g/"; with no
    // slash lastIndexOf is -1 and the result is empty.
    return manifestFN.substring(0, manifestFN.lastIndexOf("/")+1);
  }

  @Override
  protected JarFile getJar() {
    return null;
  }

}
