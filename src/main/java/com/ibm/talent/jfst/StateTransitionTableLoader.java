package com.ibm.talent.jfst;

import com.ibm.talent.fstSymbols.SymbolCompiler;
import com.ibm.talent.jfst.type.TypeResolver;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;

import org.apache.uima.UIMAException;
import org.apache.uima.analysis_engine.annotator.AnnotatorConfigurationException;
import org.apache.uima.analysis_engine.annotator.AnnotatorInitializationException;
import org.apache.uima.util.Logger;

/**
 * Builds state transition tables with a shared symbol compiler, type resolver and logger. Each
 * call creates a fresh table.
 */
public class StateTransitionTableLoader {
  private SymbolCompiler compiler;
  private TypeResolver resolver;
  private Logger logger;
  private static final String MSG_BUNDLE_NAME = "com.ibm.talent.jfst.Fst_Annotator_Messages"; //$NON-NLS-1$
  /**
   * Creates a loader that compiles table symbols with the given compiler and resolver.
   */
  public StateTransitionTableLoader(SymbolCompiler compiler, TypeResolver resolver, Logger logger) {
    this.compiler = compiler;
    this.resolver = resolver;
    this.logger = logger;
  }


  static String getCopyright()
  {
    return "\n\n(C) Copyright Example Software Group 2007, 2010.\n\n";
  }
  /**
   * Builds a state transition table from lines in fst format.
   *
   * @param fileName name for the table  ... may be just for display
   * @param reader lines expressed as BufferedReader in standard fst format
   * @return the loaded state transition table
   * @throws AnnotatorInitializationException if the table cannot be loaded
   */
  public StateTransitionTable loadTable(String fileName, BufferedReader reader) throws AnnotatorInitializationException {
    // Every failure is rethrown as one initialization exception with the cause kept. UIMA errors
    // add their localized message. Anything else, such as bad numbers or I/O, gets a generic
    // message.
    try {
      return tryToLoadTable(fileName, reader);
    } catch (UIMAException e) {
      throw new JFSTAnnotatorInitializationException(MSG_BUNDLE_NAME,"error.load.fst", new Object[] {fileName, e.getLocalizedMessage()}, e);
    } catch (Exception e) {
      throw new JFSTAnnotatorInitializationException(MSG_BUNDLE_NAME,"could_not_load_fst", new Object[] {fileName }, e);
    }
  }
  private StateTransitionTable tryToLoadTable(String fileName, BufferedReader reader) throws NumberFormatException, AnnotatorInitializationException,
      AnnotatorConfigurationException, EOFException, IOException {
    StateTransitionTable table = new StateTransitionTable(logger);
    table.load(fileName, reader, this.compiler, this.resolver);
    return table;
  }
}
