package com.ibm.talent.jfst;

import com.ibm.talent.fstSymbols.MSymbol;
import com.ibm.talent.fstSymbols.Symbol;
import com.ibm.talent.fstSymbols.SymbolCompileException;
import com.ibm.talent.fstSymbols.SymbolCompiler;

/**
 * Compiles the match symbols of annotation types named in the configuration, such as the
 * global focus types. A bare type name is taken as the symbol "Type[]".
 */
public class MSymbolCreator {

  private final SymbolCompiler compiler;

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  public MSymbolCreator(SymbolCompiler compiler) {
    this.compiler = compiler;
  }

  /**
   * Returns one symbol per name, in the same order. An empty array gives an empty result, and the
   * first name that fails to compile aborts the whole call.
   */
  public MSymbol[] createMSymbolsForTypes(String[] typeNames) throws JFSTAEProcessException {
    MSymbol[] symbols = new MSymbol[typeNames.length];
    for (int i = 0; i < typeNames.length; i++) {
      // A name that already holds '[' is used as written, so "Place" becomes "Place[]" while
      // "Place[@descend]" is kept as it is.
      String symbol = typeNames[i].indexOf('[') < 0 ? typeNames[i] + "[]" : typeNames[i];
      try {
        Symbol compiled = compiler.compileSymbol(symbol);
        if (compiled == null) // the parser has reported the syntax error
          throw new JFSTAEProcessException("com.ibm.talent.jfst.Fst_Annotator_Messages", "Error_symbol_compile", new Object[] { symbol });
        symbols[i] = compiled.getMSymbol();
      } catch (SymbolCompileException e) {
        // Parser errors are wrapped as well, so callers only have to handle
        // JFSTAEProcessException.
        throw new JFSTAEProcessException(e);
      }
    }
    return symbols;
  }
}
