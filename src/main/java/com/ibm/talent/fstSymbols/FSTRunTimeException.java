package com.ibm.talent.fstSymbols;

import org.apache.uima.analysis_engine.annotator.AnnotatorProcessException;

/**
 * Signals an error while symbols are tested or posted on a CAS.
 */
public class FSTRunTimeException extends AnnotatorProcessException {

  private static final long serialVersionUID = 1L;

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  public FSTRunTimeException(Throwable cause) {
    super(cause);
  }

  /**
   * The message is looked up later by key in the named bundle and filled with the arguments.
   */
  public FSTRunTimeException(String bundleName,
          String messageKey,
          Object[] arguments) {
    super(bundleName, messageKey, arguments);
  }
}
