/*
 * Checked exception for failures while compiling a symbol. It is a subtype of the annotator
 * initialization exception, so code that handles that type also catches these failures. Every
 * constructor hands its arguments unchanged to the matching superclass constructor. The forms that
 * take a bundle name choose the message bundle themselves; the others leave that choice to the
 * superclass.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.jfst.JFSTAnnotatorInitializationException;

/**
 * Thrown when an error occurs while compiling a symbol.
 *
 * @see antlr.RecognitionException
 */
public class SymbolCompileException extends JFSTAnnotatorInitializationException {

  private static final long serialVersionUID = 1L;

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  public SymbolCompileException() {
    super();
  }

  public SymbolCompileException(Throwable cause) {
    super(cause);
  }

  public SymbolCompileException(String bundleName,
          String messageKey,
          Object[] arguments) {
    super(bundleName, messageKey, arguments);
  }

  public SymbolCompileException(String bundleName,
          String messageKey,
          Object[] arguments,
          Throwable cause) {
    super(bundleName, messageKey, arguments, cause);
  }

  public SymbolCompileException(String messageKey, Object[] arguments) {
    super(messageKey, arguments);
  }

  public SymbolCompileException(String messageKey, Object[] arguments, Throwable cause) {
    super(messageKey, arguments, cause);
  }
}
