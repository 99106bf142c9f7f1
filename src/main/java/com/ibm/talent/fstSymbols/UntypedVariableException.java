/*
 * Marks a symbol compilation failure caused by an untyped variable. Because it is a
 * SymbolCompileException, it can be caught as one. SymbolCompiler catches it first, so it is
 * rethrown with its own type. Each constructor forwards its arguments unchanged to the matching
 * superclass constructor.
 */
package com.ibm.talent.fstSymbols;

/**
 * Thrown when a symbol fails to compile because of an untyped variable.
 *
 * @see SymbolCompileException
 */
public class UntypedVariableException extends SymbolCompileException {

  private static final long serialVersionUID = 1L;

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  public UntypedVariableException() {
    super();
  }

  public UntypedVariableException(String messageKey, Object[] arguments, Throwable cause) {
    super(messageKey, arguments, cause);
  }

  public UntypedVariableException(String messageKey, Object[] arguments) {
    super(messageKey, arguments);
  }

  public UntypedVariableException(String bundleName,
          String messageKey,
          Object[] arguments,
          Throwable cause) {
    super(bundleName, messageKey, arguments, cause);
  }

  public UntypedVariableException(String bundleName, String messageKey, Object[] arguments) {
    super(bundleName, messageKey, arguments);
  }

  public UntypedVariableException(Throwable cause) {
    super(cause);
  }
}
