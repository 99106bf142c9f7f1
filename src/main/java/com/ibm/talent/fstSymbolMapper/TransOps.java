/*
 * Integer codes for transduction operations, returned by OSTree.getTransduceOPType and switched on
 * in SymbolMapper.
 */
package com.ibm.talent.fstSymbolMapper;

interface TransOps {
	static String COPYRIGHT = "\n\n(C) Copyright Example Widgets Ltd. 2007, 2010.\n\n";

	static int t_UNKNOWN =0;
	static int t_OPEN = 1;
	static int t_CLOSE = 2;
	static int t_DELETE = 3;
	static int t_PROMOTE = 4;
	static int t_INHERIT = 5;

}
