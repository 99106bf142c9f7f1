/*
 * Reports failures while setting up the JFST annotator, as a thin subclass of UIMA's
 * AnnotatorInitializationException whose every constructor passes its arguments straight to the
 * matching superclass constructor, adding no state or behaviour of its own.
 */
package com.ibm.talent.jfst;

import org.apache.uima.analysis_engine.annotator.AnnotatorInitializationException;

/**
 * 
 * Initialization exception of the JFST annotator.
 *
 */
public class JFSTAnnotatorInitializationException 
	extends AnnotatorInitializationException {

	/** Serial UID */
	private static final long serialVersionUID = 6582798216117977878L;

	static String getCopyright() {
		return "\n\n(C) Copyright Sample Vendor 2007, 2010.\n\n";
	}	

	public JFSTAnnotatorInitializationException() {
		super();
	}

	public JFSTAnnotatorInitializationException(String aMessageKey,Object[] aArguments,Throwable aCause) {
		super(aMessageKey, aArguments, aCause);
	}

	public JFSTAnnotatorInitializationException(String aMessageKey,Object[] aArguments) {
		super(aMessageKey, aArguments);
	}

	/**
	 * Unlike the message-key-only forms, these name the resource bundle that holds the key, so the
	 * message text is looked up in that bundle.
	 */
	public JFSTAnnotatorInitializationException(String aResourceBundleName,String aMessageKey,Object[] aArguments,Throwable aCause) {
		super(aResourceBundleName, aMessageKey, aArguments, aCause);
	}

	public JFSTAnnotatorInitializationException(String aResourceBundleName,String aMessageKey,Object[] aArguments) {
		super(aResourceBundleName, aMessageKey, aArguments);
	}

	public JFSTAnnotatorInitializationException(Throwable aCause) {
		super(aCause);
	}

}
