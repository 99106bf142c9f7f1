/*
 * Turns one textual symbol specification into a Symbol in two passes. NTFstParser builds an AST
 * from the text, and NTFstChainer walks that tree, using the shared FSTElementFactory to build the
 * Symbol. Failures from either pass are rethrown as SymbolCompileException, or as
 * UntypedVariableException when that is the cause, and carry the original text. The factory is
 * reused across calls, so its logger and postEmpty flag apply to every later compilation.
 */
package com.ibm.talent.fstSymbols;

import antlr.CommonAST;
import antlr.RecognitionException;
import antlr.TokenStreamException;

import java.io.StringReader;

import org.apache.uima.util.Level;
import org.apache.uima.util.Logger;

/**
 * Compiles symbol specifications into Symbol objects by parsing them and walking the resulting
 * tree with the element factory.
 *
 */
public class SymbolCompiler {

  /**
   * Read once when the class loads; only the exact value "1" turns on printing the parse tree to
   * standard output.
   */
  private static final boolean VERBOSE = "1".equals(System.getProperty("JFST.VERBOSE")); //$NON-NLS-1$
  private static final String BUNDLE_NAME = "com.ibm.talent.fstSymbols.FstSymbols_Messages"; //$NON-NLS-1$
  private Logger logger;
  private FSTElementFactory factory;

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  /**
   * @param _factory The specific FSTElementFactory employed.
   * @param logger The logger employed.
   */
  public SymbolCompiler(FSTElementFactory _factory, Logger logger) {
    this.logger = logger;
    this.factory = _factory;
    // The factory receives the same logger here, so a null factory throws NullPointerException at
    // construction.
    factory.setLogger(logger);
  }

  /**
   * Start the compilation for the symbol specification.
   *
   * @param symbol A string representation of the symbol.
   * @throws SymbolCompileException
   */
  public Symbol compileSymbol(String symbol)
          throws SymbolCompileException {

    logger.log(Level.FINEST, symbol);

    // A terminating ';' is appended before lexing, so the text that symLine parses always ends
    // with one.
    String wholeSymbol = symbol + ";";
    NTFstLexer tstLexer = new NTFstLexer(new StringReader(wholeSymbol));
    NTFstParser tstParser = new NTFstParser(tstLexer);
    Symbol sym = null;
    try {
      tstParser.symLine();
      CommonAST parseTree = (CommonAST) tstParser.getAST();
      if (VERBOSE && parseTree != null) {
        System.out.println(" Symbol tree :" + parseTree.toStringList());
      }
      NTFstChainer treeChainer = new NTFstChainer();
      sym = treeChainer.symLine(parseTree, factory);
      // The dump is built only when FINEST is enabled. It holds the MSymbol image, followed by
      // four spaces and the TSymbol image when a TSymbol exists.
      if (logger.isLoggable(Level.FINEST)) {
        String symbolDump = sym.getMSymbol().getStringImage();
        if (sym.getTSymbol() != null) {
          symbolDump = symbolDump.concat("    " + sym.getTSymbol().getStringImage());
        }
        logger.log(Level.FINEST, " Symbol dump\n" + symbolDump + "\n");
      }
    } catch (UntypedVariableException e) {
      throw new UntypedVariableException(BUNDLE_NAME, "compile_symbol_failed", new Object[] {
          symbol, e.getMessage() }, e);
    } catch (SymbolCompileException e) {
      logger.log(Level.SEVERE, "Symbol " + symbol
              + "failed compilation. Compilation continues until all grammars have compiled");
      throw new SymbolCompileException(BUNDLE_NAME, "compile_symbol_failed", new Object[] { symbol,
        e.getMessage() }, e);
    } catch (RecognitionException e) {
      logger.log(Level.SEVERE, "Symbol " + symbol
              + "failed compilation. Compilation continues until all grammars have compiled");
      throw new SymbolCompileException(BUNDLE_NAME, "compile_symbol_failed", new Object[] { symbol,
        e.getMessage() }, e);
    } catch (TokenStreamException e) {
      logger.log(Level.SEVERE, "Symbol " + symbol
              + "failed compilation. Compilation continues until all grammars have compiled");
      throw new SymbolCompileException(BUNDLE_NAME, "compile_symbol_failed", new Object[] { symbol,
        e.getMessage() }, e);
    }
    return sym;
  }

  public void setPostEmpty(boolean b) {
    factory.postEmpty = b;
  }
}
