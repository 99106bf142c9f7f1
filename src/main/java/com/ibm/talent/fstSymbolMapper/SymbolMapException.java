package com.ibm.talent.fstSymbolMapper;

import com.ibm.talent.jfst.JFSTAnnotatorInitializationException;

/** The SymbolMapException is thrown by the FST Symbol Mapping utility
 *  to signal symbol translation errors.
 */
public class SymbolMapException extends JFSTAnnotatorInitializationException {

	/**
	 * Changing this value stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;

	static String getCopyright() {
		return ("\n\n(C) Copyright Example Widgets Ltd. 2007, 2010.\n\n");
	}

	/** Construct new default exception.
	 */
	public SymbolMapException() {}

	/** Creates a new exception with the given "cause" exception.
	 *
	 * @param cause Causing exception.
	 */
	public SymbolMapException(Throwable cause) {
		super(cause);
	}

	/** Creates an exception with the given bundle name, fail reason, arguments and cause.
	 *
	 * @param bundleName Name of resource bundle for the property key.
	 * @param failReason property key for reason of failure.
	 * @param args Array of properties parameter values.
	 * @param cause Causing exception.
	 */
	public SymbolMapException(String bundleName, String failReason,
			java.lang.Object[] args, java.lang.Throwable cause) {
		// Every argument goes to the superclass unchanged, and this class adds no state of its
		// own. The subclass exists so callers can tell symbol mapping failures apart from other
		// initialization failures.
		super(bundleName,failReason,args,cause);
	}

	/** Creates an exception with the given bundle name, fail reason and arguments.
	 *
	 * @param bundleName Name of resource bundle for the property key.
	 * @param failReason property key for reason of failure.
	 * @param args Array of properties parameter values.
	 */
	public SymbolMapException(String bundleName, String failReason,
			java.lang.Object[] args) {
		super(bundleName,failReason,args);
	}

	/** Creates an exception with the given fail reason, arguments and cause.
	 *
	 * @param failReason property key for reason of failure.
	 * @param args Array of properties parameter values.
	 * @param cause Causing exception.
	 */
	public SymbolMapException(String failReason,
			java.lang.Object[] args, java.lang.Throwable cause) {
		super(failReason,args,cause);
	}

	/** Creates an exception with the given fail reason and arguments.
	 *
	 * @param failReason property key for reason of failure.
	 * @param args Array of properties parameter values.
	 */
	public SymbolMapException(String failReason, java.lang.Object[] args) {
		// No bundle name is given here, so resolving the key is left to the superclass.
		super(failReason, args);
	}
}
