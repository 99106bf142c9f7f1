/*
 * Builds a JFSTResource from a ResourceCreatorConfig. The constructor builds a chain of helpers in
 * which each step takes the one before it: type resolver, then element factory, then symbol
 * compiler, then focus symbols and transition table loader. createResource asks the subclass for a
 * manifest reader, builds one JFST per cascade, records each cascade's next level and works out
 * the highest level to run. It closes any jar returned by getJar in a finally block. Grammar and
 * filter files come from the InputOutputLoader, read from the jar when getJar returns one and
 * directly otherwise; getJar is called again for every file opened and once more to close it.
 */
package com.ibm.talent.jfst;

import com.ibm.talent.fstSymbols.FSTElementFactory;
import com.ibm.talent.fstSymbols.MSymbol;
import com.ibm.talent.fstSymbols.SymbolCompileException;
import com.ibm.talent.fstSymbols.SymbolCompiler;
import com.ibm.talent.jfst.config.CascadeInfo;
import com.ibm.talent.jfst.config.GlobalConfig;
import com.ibm.talent.jfst.config.ManifestReader;
import com.ibm.talent.jfst.type.TypeMapStore;
import com.ibm.talent.jfst.type.TypeResolver;
import com.ibm.talent.jfst.type.TypeResolverFactory;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import org.apache.uima.analysis_engine.annotator.AnnotatorInitializationException;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.util.Level;
import org.apache.uima.util.Logger;

/**
 * ResourceCreator.
 * Loads a JFSTResource object given a ResourceCreatorConfig.
 */
public abstract class ResourceCreator {
	/** message bundle name */
	protected static final String MSG_BUNDLE_NAME = "com.ibm.talent.jfst.Fst_Annotator_Messages";

  /**
   * Read once when the class loads; only the exact property value "1" turns on echoing compile
   * messages to standard output.
   */
  private static final boolean VERBOSE = "1".equals(
      System.getProperty("JFST.VERBOSE")
  );

  /** provides resources like files to the load*/
  protected InputOutputLoader inputOutputLoader;

  /**
   * Supplies the type system, language, logger, global config and resolver factory, read both in
   * the constructor and during createResource.
   */
  protected ResourceCreatorConfig resourceConfig;

  /**
   * Stays null when the config has no TypeResolverFactory; it is passed as it is to the element
   * factory, the transition table loader and every JFSTConfig.
   */
  private TypeResolver resolver;

  private FSTElementFactory fstElementFactory;
  private SymbolCompiler symbolCompiler;

  private StateTransitionTableLoader stateTransitionTableLoader;
  /**
   * Filled by createResource; jfsts and cascadeTransitions are parallel arrays indexed by each
   * cascade's position in the manifest list.
   */
  private JFST[] jfsts;
  private int[] cascadeTransitions;
  /**
   * Highest cascade level to run, between 1 and the cascade count when at least one cascade
   * exists.
   */
  private int fstMaxLevel;
  /**
   * Stays null when the global config names no focus annotations.
   */
  private MSymbol[] focusSymbols;

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  public ResourceCreator(ResourceCreatorConfig resourceConfig)
                         throws JFSTAEProcessException {
    this(resourceConfig, new InputOutputLoader());
  }

  /**
   * Each create call below takes the result of the call before it, so their order cannot change.
   * loadRuleBundleMappings is reached from here, before any subclass constructor body has run, so
   * an override cannot depend on fields that the subclass sets in its own constructor.
   */
  protected ResourceCreator(
      ResourceCreatorConfig resourceConfig,
      InputOutputLoader inputOutputLoader) throws JFSTAEProcessException {
    this.resourceConfig = resourceConfig;
    this.inputOutputLoader = inputOutputLoader;
    this.resolver = createTypeResolverFromConfig();
    this.fstElementFactory = createFstElementFactory(resolver);
    this.symbolCompiler = createCompiler(fstElementFactory);
    this.focusSymbols = createFocusSymbols(symbolCompiler);
    this.stateTransitionTableLoader = createTransitionTableLoader(
                                          symbolCompiler, resolver);
  }

  private TypeResolver createTypeResolverFromConfig()
                       throws JFSTAEProcessException {
    TypeResolver typeResolver = null;
    TypeResolverFactory resolverFactory = resourceConfig.getTypeResolverFactory();

    if (resolverFactory != null) {
      String language = resourceConfig.getLanguage();
      typeResolver = resolverFactory.createTypeResolver(language);

      // make the type mapper store the result returned by this subclass
      TypeMapStore ruleBundleMappings = loadRuleBundleMappings();
      // Set even when the base loadRuleBundleMappings returns null.
      typeResolver.setRuleBundleMappings(ruleBundleMappings);
    }
    return typeResolver;
  }

  /**
   * Subclasses which handle type mappings may use this method to load the
   * rule bundle mappings.
   *
   * Base implementation returns null, if the type resolver factory was not
   * null on configuration time and ruleBundle mappings ARE used, subclasses
   * need to override this method
   *
   * @return null, indicating that no type mappings are to be loaded
   * @throws JFSTAEProcessException
   */
  protected TypeMapStore loadRuleBundleMappings() throws JFSTAEProcessException {
    return null; // subclasses may override
  }

  private FSTElementFactory createFstElementFactory(TypeResolver typeResolver)
                       throws JFSTAEProcessException {
    FSTElementFactory factory = null;
    try {
      TypeSystem typeSystem = resourceConfig.getTypeSystem();
      String language = resourceConfig.getLanguage();
      // May throw SymbolCompileException, which is wrapped below so callers only see
      // JFSTAEProcessException.
      factory = new FSTElementFactory(typeSystem, typeResolver, language);

      Logger logger = resourceConfig.getLogger();
      factory.setLogger(logger);
    } catch (SymbolCompileException e) {
      // wrap in an exception type the UIMA framework understands
      throw new JFSTAEProcessException(e);
    }
    return factory;
  }

  private SymbolCompiler createCompiler(FSTElementFactory elementFactory) {
    Logger logger = resourceConfig.getLogger();
    return new SymbolCompiler(elementFactory, logger);
  }

  private MSymbol[] createFocusSymbols(SymbolCompiler compiler)
                        throws JFSTAEProcessException {
    MSymbol[] symbols = null;
    GlobalConfig globalConfig = resourceConfig.getGlobalConfig();
    // Focus symbols are compiled once here and shared by every JFSTConfig through
    // setGlobalFocusSymbols.
    if (globalConfig.hasFocusAnnoNames()) {
      String[] focusStrings = globalConfig.getFocusAnnoNames();
      MSymbolCreator mSymbolCreator = new MSymbolCreator(compiler);
      symbols = mSymbolCreator.createMSymbolsForTypes(focusStrings);
    }
    return symbols;
  }

  private StateTransitionTableLoader createTransitionTableLoader(
      SymbolCompiler compiler, TypeResolver typeResolver) {

    Logger logger = resourceConfig.getLogger();
    StateTransitionTableLoader loader = new StateTransitionTableLoader(
                                            compiler, typeResolver, logger);

    return loader;
  }

  /**
   * Subclasses must return an open jar file, if a Jar is to be used.
   * 
   * @return open jar file of the manifest, if one is used, else null
   * @throws JFSTAEProcessException
   */
  protected abstract JarFile getJar() throws JFSTAEProcessException;

  /**
   * Must run after construction; each call rebuilds jfsts, cascadeTransitions and fstMaxLevel from
   * the manifest reader that the subclass returns.
   */
  public JFSTResource createResource() throws JFSTAEProcessException {
    Logger logger = resourceConfig.getLogger();
    logCreationStart(logger);
    logResourceUri(logger);
    // The finally block closes the jar even when reading the manifest or building a grammar
    // throws, and the exception still propagates.
    try {
      ManifestReader manifestReader = getManifestReader();
      List<CascadeInfo> cascades = manifestReader.getCascades();
      createJfstArray(cascades);
      createCascadeTransitionArray(cascades);
      determineFstMaxLevel(manifestReader, cascades);
    } finally {
      closeJarIfOpen();
    }
    logCreationEnd(logger);
    return new JFSTResource(jfsts, cascadeTransitions, fstMaxLevel);
  }

  private void logCreationStart(Logger logger) {
    if (logger != null) {
      logger.log(Level.CONFIG,
                 Messages.getMessage("annotator.jfst_initialize_start"));
    }
  }

  private void logResourceUri(Logger logger) {
    URI resourceUri = resourceConfig.getResourceUri();
    if (logger != null && resourceUri != null) {
      try {
        // If the URI cannot be turned into a URL string, the manifest log line is skipped and
        // creation goes on.
        String resourcePath = getUriAsString(resourceUri);
        logger.log(Level.CONFIG,
            Messages.getFormattedMessage("info.jfst_manifest", resourcePath));
      } catch (MalformedURLException e) {
        // fail silently
      }
    }
  }

  private void logCreationEnd(Logger logger) {
    if (logger != null) {
      logger.log(Level.CONFIG,
                 Messages.getMessage("annotator.jfst_initialize_end"));
    }
  }

  /**
   * Subclasses must return an initialized and validated ManifestReader
   * 
   * @return a validated and ready to use {@link ManifestReader}
   * @throws JFSTAEProcessException in case the manifest is invalid or the
   *         manifest file could not be found
   */
  protected abstract ManifestReader getManifestReader()
                                    throws JFSTAEProcessException;

  private void determineFstMaxLevel(ManifestReader manifestReader, 
                                    List<CascadeInfo> cascadeInfoList) 
                                    throws JFSTAEProcessException {
    // When all cascades run, the max level is simply the cascade count.
    if (resourceConfig.isOnlyRunningSomeCascades()) {
      fstMaxLevel = actuallyDetermineFstMaxLevel(manifestReader, cascadeInfoList);
    } else {
      fstMaxLevel = cascadeInfoList.size();
    }
  }

  private int actuallyDetermineFstMaxLevel(ManifestReader manifestReader, 
                                        List<CascadeInfo> cascadeInfoList) 
                                        throws JFSTAEProcessException {
    // A manifest limit of 0 means none, and a config level of 0 means unset. Examples with 5
    // cascades: config 0 and manifest 3 gives 3; config 2 and manifest 4 keeps 2; config 7 and
    // manifest 0 is capped to 5.
    int thisFstMaxLevel = resourceConfig.getGlobalConfig().getFstMaxLevel();
    int maxGrammarFromManifest = manifestReader.getMaxRunnableCascadeLevel();

    if (maxGrammarFromManifest != 0) {
       // The manifest limit replaces the config value when the config value is unset or larger, so
       // the smaller of the two limits wins.
       if (thisFstMaxLevel == 0 || (thisFstMaxLevel > maxGrammarFromManifest) ) {
         thisFstMaxLevel = maxGrammarFromManifest;
       }
    }
   
    if (thisFstMaxLevel == 0 || thisFstMaxLevel > cascadeInfoList.size()) {
       // cap the max level at the number of cascades
       thisFstMaxLevel = cascadeInfoList.size();
    }
    return thisFstMaxLevel;
  }

  private void createJfstArray(List<CascadeInfo> cascades)
                               throws JFSTAEProcessException {
    try {
     tryToCreateJfstArray(cascades);
    }
    catch (AnnotatorInitializationException e) {
     throw new JFSTAEProcessException(e);
    }
  }

  private void tryToCreateJfstArray(List<CascadeInfo> cascades)
      throws AnnotatorInitializationException, JFSTAEProcessException {
    // One JFST is built per cascade, in manifest order.
    int size = cascades.size();
    jfsts = new JFST[size];
    for (int i = 0; i < size; i++) {
      logCascadeIndex(i);
      CascadeInfo info = cascades.get(i);
      String fileName = info.getFileName();
      JFSTConfig config = createConfig(fileName);
      jfsts[i] = new JFST(config);
      // Grammar numbers start at 1, so index 0 is grammar 1, matching the numbers in the log
      // messages.
      jfsts[i].setGrammarNumber(i + 1);
    }
  }

  private void logCascadeIndex(int i) {
      Logger logger = resourceConfig.getLogger();
      if (logger != null) {
        logger.log(Level.FINE, "JFST Initializing FST # " + (i + 1));
        logger.log(Level.FINE, Messages.getFormattedMessage("info.compile_symbol",
                                                            (i + 1) ));
        // The verbose echo sits inside the logger check, so nothing is printed when no logger is
        // configured.
        if (VERBOSE) {
          System.out.println(Messages.getFormattedMessage("info.compile_symbol",
                                                          (i + 1) ));
        }
      }
    }

  /**
   * An IOException while opening the grammar file becomes an initialization exception keyed
   * "could_not_load_fst" with the file name; createJfstArray then wraps it as a
   * JFSTAEProcessException.
   */
  JFSTConfig createConfig(String fileName)
      throws JFSTAnnotatorInitializationException, JFSTAEProcessException {
        try {
          return tryToCreateConfig(fileName);
        } catch(IOException e) {
          throw new JFSTAnnotatorInitializationException(MSG_BUNDLE_NAME, 
                                                         "could_not_load_fst", 
                                                         new Object[] { fileName }
                                                         );
        }
      }

    JFSTConfig tryToCreateConfig(String fileName)
        throws IOException, JFSTAEProcessException {  
      // Every config shares the same factory, compiler, resolver, table loader and focus symbols;
      // only the file name, reader and filter stream differ per cascade.
      JFSTConfig config = new JFSTConfig();
      config.setFileName(fileName);

      // The reader is opened here and is not closed anywhere in this class; it is handed over to
      // the config.
      BufferedReader fileReader = getReaderForFile(fileName);
      config.setFileReader(fileReader);

      // Null when the grammar has no companion filter file.
      InputStream filterStream = getFilterStreamForFile(fileName);
      config.setFilterStream(filterStream);

      config.setFstElementFactory(fstElementFactory);
      config.setSymCompiler(symbolCompiler);
      config.setTypeResolver(resolver);
      config.setTypeSystem(resourceConfig.getTypeSystem());
      config.setLogger(resourceConfig.getLogger());
      config.setGlobalFocusSymbols(focusSymbols);
      config.setIdFeature(resourceConfig.getGlobalConfig().getIdFeature());
      config.setLongTextParameters(resourceConfig.getGlobalConfig().getLongTextParameters());
      config.setTransitionTableLoader(stateTransitionTableLoader);
      return config;
    }

  private BufferedReader getReaderForFile(String fileName)
      throws IOException, JFSTAEProcessException {
        BufferedReader fileReader;
        JarFile jar = getJar();
        if (jar != null) {
          fileReader = inputOutputLoader.loadFileStreamReaderFromJar(fileName, jar);
        } else { 
          fileReader = inputOutputLoader.loadFileStreamReader(fileName);
        }
        return fileReader;
      }

      /**
       * A missing filter file is normal and yields null; any other IOException still propagates to
       * createConfig.
       */
      private InputStream getFilterStreamForFile(String fileName)
          throws IOException, JFSTAEProcessException {
        try {
          return tryToGetFilterStreamForFile(fileName);
        } catch (FileNotFoundException e) {
          return null;
        }
      }

      private InputStream tryToGetFilterStreamForFile(String fileName)
          throws FileNotFoundException, IOException,
                 JFSTAEProcessException {
              String filterName = getFilterFileName(fileName);
              InputStream stream;
              JarFile jar = getJar();
              if (jar != null) {
                stream = inputOutputLoader.loadFileStreamFromJar(filterName, jar);
              } else {
                stream = inputOutputLoader.loadFileStream(filterName);
              }
              return stream;
            }

      /**
       * Replaces the text after the last dot with "flt", for example "rules/person.fst" becomes
       * "rules/person.flt" and "grammar" becomes "grammar.flt". The last dot is searched over the
       * whole string, so a dot in a directory name also counts.
       */
      private String getFilterFileName(String fileName) {
        int dotpos = fileName.lastIndexOf('.');
        if (dotpos == -1) dotpos = fileName.length();
        return fileName.substring(0,dotpos) + ".flt";

      }

  /**
   * cascadeTransitions[i] holds the next cascade level read for the cascade at index i, in the
   * same order as jfsts.
   */
  private void createCascadeTransitionArray(List<CascadeInfo> cascades) {
    int size = cascades.size();
    cascadeTransitions = new int[size];
    int i = 0;
    for (CascadeInfo cascadeInfo : cascades) {
      cascadeTransitions[i] = cascadeInfo.getNextCascadeLevel();
      i++;
    }
  }

/**
 * getJar is asked again here, so it must return the same jar that was used for reading; an
 * IOException on close is ignored, so an exception already thrown in createResource is the one
 * that reaches the caller.
 */
private void closeJarIfOpen() throws JFSTAEProcessException {
  JarFile jar = getJar();
  if (jar != null) {
    try {
      jar.close();
    } catch (IOException e) {
      // ignored
    }
  }
}

   // accessors for fields needed in subclasses

   protected FSTElementFactory getFstElementFactory() {
    return fstElementFactory;
  }

  protected SymbolCompiler getSymbolCompiler() {
    return symbolCompiler;
  }

  protected MSymbol[] getFocusSymbols() {
    return focusSymbols;
  }

  protected StateTransitionTableLoader getStateTransitionTableLoader() {
    return stateTransitionTableLoader;
  }
  
  /**
   * Replaces the loader only for JFSTConfigs created afterwards; configs already built keep the
   * old one.
   */
  void setStateTransitionTableLoader(StateTransitionTableLoader loader) {
    this.stateTransitionTableLoader = loader;
  }

  /**
   * @return the underlying InputOutputLoader
   */
  InputOutputLoader getInputOutputLoader() {
    return this.inputOutputLoader;
  }

  /**
   * Transform a path URI to string. Used for logging.
   * @param uri the URI to convert
   * @return a human readable string
   * @throws MalformedURLException
   */
  protected String getUriAsString(URI uri) throws MalformedURLException {
    // Converts the URI to a URL before turning it into a string, which throws for URIs that have
    // no matching URL form.
    return uri.toURL().toString();
  }

  /**
   * Meant for subclasses building their manifest reader; the grammar name pattern is set only when
   * just some cascades run, and the same reader is returned so the call can be chained.
   */
  protected ManifestReader ensureMaxGrammarPatternSetIfNeeded(
                               ManifestReader manifestReader) {
    if (resourceConfig.isOnlyRunningSomeCascades()) {
     GlobalConfig globalConfig = resourceConfig.getGlobalConfig();
     Pattern maxPattern = globalConfig.getMaxGrammarNamePattern();
     manifestReader.setMaxRunnableGrammarPattern(maxPattern);
    }
    return manifestReader;
  }

  protected boolean isOnlyRunningSomeCascades() {
    return resourceConfig.isOnlyRunningSomeCascades();
  }
}
