/*
 * Checked exception signalling that scanning is taking too long; each constructor passes its
 * message and cause straight to Exception, and serialVersionUID fixes the serialized form.
 */
package com.ibm.talent.jfst;

/**
 * Exception indicating the scanning process is taking too long.
 */
public class FSTTimeOutException extends Exception {
	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	private static final long serialVersionUID = 1L;

	public FSTTimeOutException() {
		super();
	}

	public FSTTimeOutException(String message) {
		super(message);
	}

	public FSTTimeOutException(String message, Throwable cause) {
		super(message, cause);
	}

	public FSTTimeOutException(Throwable cause) {
		super(cause);
	}

}
