package com.ibm.talent.jfst;

import org.apache.uima.analysis_engine.AnalysisEngineProcessException;

/**
 * This Exception Is Thrown By The Various JFSTAET process Methods To Communicate
 * Problems To The Caller. Note That This Exception Is All That The AE Throws,
 * So If An Incoming Exception Occurs, It Is Simply Thought Of As A Cause. This
 * Approach Is Taken For Simplicity.
 */
public class JFSTAEProcessException extends AnalysisEngineProcessException {
	/**
	 * Every failure in process is wrapped in this type; the constructors only pass their arguments
	 * through to AnalysisEngineProcessException, so message lookup and causes work the same way.
	 */
	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * A fixed serialVersionUID keeps the serialized form stable as long as the fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = 7475694381237026436L;

	public JFSTAEProcessException() {
		super();
	}

	/**
	 * @param aMessageKey
	 * @param aArguments
	 * @param aCause
	 */
	public JFSTAEProcessException(String aMessageKey, Object[] aArguments, Throwable aCause) {
		super(aMessageKey, aArguments, aCause);
	}

	/**
	 * @param aMessageKey
	 * @param aArguments
	 */
	public JFSTAEProcessException(String aMessageKey, Object[] aArguments) {
		super(aMessageKey, aArguments);
	}

	/**
	 * @param aResourceBundleName
	 * @param aMessageKey
	 * @param aArguments
	 * @param aCause
	 */
	public JFSTAEProcessException(String aResourceBundleName, String aMessageKey,
			Object[] aArguments, Throwable aCause) {
		super(aResourceBundleName, aMessageKey, aArguments, aCause);
	}

	/**
	 * @param aResourceBundleName
	 * @param aMessageKey
	 * @param aArguments
	 */
	public JFSTAEProcessException(String aResourceBundleName, String aMessageKey,
			Object[] aArguments) {
		super(aResourceBundleName, aMessageKey, aArguments);
	}

	/**
	 * @param aCause
	 */
	public JFSTAEProcessException(Throwable aCause) {
		super(aCause);
	}

}
