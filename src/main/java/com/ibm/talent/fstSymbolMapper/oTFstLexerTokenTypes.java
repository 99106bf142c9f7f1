/*
 * Token type numbers for the symbol grammar's lexer, the integers that getType() returns on
 * parse-tree nodes and that the OSTree constructor copies. EOF and NULL_TREE_LOOKAHEAD keep
 * ANTLR's reserved values, and the remaining constants name the tokens of the symbol syntax.
 */
package com.ibm.talent.fstSymbolMapper;

public interface oTFstLexerTokenTypes {
	String COPYRIGHT = "\n\n(C) Copyright Example Widgets Ltd. 2007, 2010.\n\n";
	
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int LITERAL_honour = 4;
	int LITERAL_export = 5;
	int LITERAL_ignore = 6;
	int EMPTY = 7;
	int UP = 8;
	int OCURLY = 9;
	int CCURLY = 10;
	int OANGLE = 11;
	int CANGLE = 12;
	int OSQUARE = 13;
	int CSQUARE = 14;
	int ORXEXPR = 15;
	int CRXEXPR = 16;
	int COMMA = 17;
	int RXESCAPE = 18;
	int RXCHAR = 19;
	int ID = 20;
	int OP_NEGATE = 21;
	int OP_DESCEND = 22;
	int OP_ASCEND = 23;
	int FSLASH = 24;
	int DOLLAR = 25;
	int Q_MARK = 26;
	int COLON = 27;
	int PLUS = 28;
	int MINUS = 29;
	int DASH = 30;
	int OP_ASSIGN = 31;
	int WS = 32;
}
