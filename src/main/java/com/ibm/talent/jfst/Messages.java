/*
 * Reads the annotator's log texts from one resource bundle by key; getFormattedMessage fills a
 * text's {0}-style placeholders with its arguments, and a key the bundle lacks throws
 * MissingResourceException.
 */
package com.ibm.talent.jfst;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Texts of the annotator's message bundle, for log messages.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.ibm.talent.jfst.Fst_Annotator_Messages"; //$NON-NLS-1$

	static String getCopyright() {
		return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	}

	public static String getMessage(String key) {
		return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
	}

	public static String getFormattedMessage(String key, Object... args) {
		return MessageFormat.format(getMessage(key), args);
	}
}
