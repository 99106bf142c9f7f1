package com.ibm.talent.fstSymbols;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Texts of the symbol compiler's message bundle, for log messages.
 */
public class FSTMessages {

  private static final String BUNDLE_NAME = "com.ibm.talent.fstSymbols.FstSymbols_Messages"; //$NON-NLS-1$

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  public static String getFormattedMessage(String key, Object[] args) {
    // The bundle is looked up on every call. MessageFormat treats single quotes in the text as
    // quoting, so a literal quote must be written twice.
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE_NAME).getString(key), args);
  }
}
