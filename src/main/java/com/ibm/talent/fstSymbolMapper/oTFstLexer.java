/*
 * Splits characters from a reader into tokens for an ANTLR 2 parser. nextToken skips white space
 * and picks a type from the first character, looking up to two characters ahead for the angle
 * forms; any other character goes to mID, which gathers an identifier and checks it against three
 * case-sensitive keywords. Consumed characters collect in the scanner's text, which becomes the
 * token text, and recognition or stream errors leave as token-stream exceptions.
 */
package com.ibm.talent.fstSymbolMapper;

import java.io.Reader;
import java.util.Hashtable;

import antlr.ANTLRHashString;
import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

/**
 * Lexer for the old-style FST symbols, in the form of an ANTLR 2 lexer:
 * it feeds the oTFstParser with the token types of oTFstLexerTokenTypes.
 * Token text is exactly the source characters.
 */
public class oTFstLexer extends CharScanner implements oTFstLexerTokenTypes, TokenStream {

	static String getCopyright() {
		return ("\n\n(C) Copyright Example Widgets Ltd. 2007, 2010.\n\n");
	}

	/* Characters that end an ID (besides white space) */
	private static final String SPECIALS = "{}<>[](),\\!/$?:+-=";

	public oTFstLexer(Reader in) {
		super(new CharBuffer(in));
		caseSensitiveLiterals = true;
		setCaseSensitive(true);
		literals = new Hashtable();
		literals.put(new ANTLRHashString("honour", this), Integer.valueOf(LITERAL_honour));
		literals.put(new ANTLRHashString("export", this), Integer.valueOf(LITERAL_export));
		literals.put(new ANTLRHashString("ignore", this), Integer.valueOf(LITERAL_ignore));
	}

	public Token nextToken() throws TokenStreamException {
		try {
			for (;;) {
				// Each pass clears the text, so skipped white space, which consume also records,
				// never prefixes the next token.
				resetText();
				char c = LA(1);
				if (c == EOF_CHAR) {
					uponEOF();
					return makeToken(Token.EOF_TYPE);
				}
				if (isWhite(c)) {
					consume();
					continue;
				}
				int type;
				switch (c) {
				case '{': type = OCURLY; consume(); break;
				case '}': type = CCURLY; consume(); break;
				case '[': type = OSQUARE; consume(); break;
				case ']': type = CSQUARE; consume(); break;
				case '(': type = ORXEXPR; consume(); break;
				case ')': type = CRXEXPR; consume(); break;
				case ',': type = COMMA; consume(); break;
				case '!': type = OP_NEGATE; consume(); break;
				case '/': type = FSLASH; consume(); break;
				case '$': type = DOLLAR; consume(); break;
				case '?': type = Q_MARK; consume(); break;
				case ':': type = COLON; consume(); break;
				case '+': type = PLUS; consume(); break;
				case '-': type = MINUS; consume(); break;
				case '=': type = OP_ASSIGN; consume(); break;
				case '<':
					/* <E>, <U>, the ascend mark in "[T<]" and "/<", or an opening angle */
					if (LA(2) == 'E' && LA(3) == '>') {
						match("<E>");
						type = EMPTY;
					} else if (LA(2) == 'U' && LA(3) == '>') {
						match("<U>");
						type = UP;
					} else {
						consume();
						// Only a following ']' or end of input makes a bare '<' the ascend mark:
						// "[T<]" gives OP_ASCEND, while "<a" gives OANGLE.
						type = (LA(1) == ']' || LA(1) == EOF_CHAR) ? OP_ASCEND : OANGLE;
					}
					break;
				case '>':
					/* the descend mark in "[T>]", or a closing angle */
					consume();
					// Unlike '<', a '>' at end of input gives CANGLE; only a following ']' makes
					// OP_DESCEND.
					type = (LA(1) == ']') ? OP_DESCEND : CANGLE;
					break;
				default:
					// Every other character, including '\\' and characters such as ';' or '.', is
					// left to mID.
					type = mID();
				}
				Token t = makeToken(type);
				t.setText(getText());
				return t;
			}
		} catch (RecognitionException e) {
			throw new TokenStreamRecognitionException(e);
		} catch (CharStreamException e) {
			throw new TokenStreamIOException(new java.io.IOException(e.getMessage()));
		}
	}

	/** ID : ( '\\' ~('\r'|'\n') | ~(SPECIALS|white space) )+ , tested against the literals */
	private int mID() throws RecognitionException, CharStreamException {
		for (int n = 0;; n++) {
			char c = LA(1);
			// A backslash escapes any next character except a line break or end of input, and both
			// stay in the text, so "a\{b" is one ID.
			if (c == '\\' && LA(2) != '\r' && LA(2) != '\n' && LA(2) != EOF_CHAR) {
				consume();
				consume();
			} else if (c != EOF_CHAR && !isWhite(c) && SPECIALS.indexOf(c) < 0) {
				consume();
			} else if (n == 0) {
				throw new NoViableAltForCharException(c, getFilename(), getLine(), getColumn());
			} else {
				// Exactly "honour", "export" or "ignore" become their literal types; "Export"
				// stays ID because matching is case-sensitive.
				return testLiteralsTable(ID);
			}
		}
	}

	private static boolean isWhite(char c) {
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}
}
