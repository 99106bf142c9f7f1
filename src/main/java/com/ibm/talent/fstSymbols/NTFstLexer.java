/*
 * Turns symbol text into tokens, one per nextToken call: mToken picks the type from the first
 * character with a short lookahead, while regexes and comments scan further. Characters consumed
 * through take() are also appended to image, which becomes the token text, so anything consumed
 * with plain consume(), such as the '@' of an operator, string escape backslashes or regex colons,
 * stays out of the text. White space and comments come back as SKIP and are passed over, and
 * newline() keeps the line count for error positions.
 */
package com.ibm.talent.fstSymbols;

import java.io.Reader;
import java.util.HashMap;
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
 * Lexer for the new-style FST symbols, in the form of an ANTLR 2 lexer: it feeds the NTFstParser
 * with the token types of NTFstTokenTypes. White space and comments are skipped.
 * <ul>
 * <li>ANNOTYPE starts with an upper-case letter, FEATNAME with a lower-case one ("true", "false"
 * and "null" are literals), PSEUDO_FEATURE with "_", VARIABLE with "$".</li>
 * <li>VAL_QSTRING keeps its quotes, with escapes resolved; VAL_REGEX ":...:" is given as
 * "\"...\"", with "\:" and "\%" resolved and other escapes kept.</li>
 * <li>":" followed by an upper-case letter, with no regex after it, is the supertype separator
 * OP_GREATER, as in "/[NP:Phrase".</li>
 * <li>"@descend", "@ascend", "@pause", "@delete", "@copy", "@delegate", "@self" and "@alt" are
 * operators; "&lt;E&gt;", "&lt;D&gt;" and "&lt;U&gt;" the empty symbols.</li>
 * </ul>
 */
public class NTFstLexer extends CharScanner implements NTFstTokenTypes, TokenStream {

  static String getCopyright() {
    return "\n\n(C) Copyright Example Company 2007, 2010.\n\n";
  }

  private static final HashMap<String, Integer> OPERATORS = new HashMap<String, Integer>();
  static {
    OPERATORS.put("descend", OP_DESCEND);
    OPERATORS.put("ascend", OP_ASCEND);
    OPERATORS.put("pause", OP_DONTMOVE);
    OPERATORS.put("delete", OP_DELETE);
    OPERATORS.put("copy", OP_COPY);
    OPERATORS.put("delegate", OP_DELEGATE);
    OPERATORS.put("self", SELFTFS);
    OPERATORS.put("alt", SELFALT);
  }

  /**
   * Token text under construction; nextToken replaces it before each attempt, so text from skipped
   * white space or comments never reaches a token.
   */
  private StringBuilder image;

  public NTFstLexer(Reader in) {
    super(new CharBuffer(in));
    caseSensitiveLiterals = true;
    setCaseSensitive(true);
    literals = new Hashtable();
    literals.put(new ANTLRHashString("true", this), Integer.valueOf(LITERAL_true));
    literals.put(new ANTLRHashString("false", this), Integer.valueOf(LITERAL_false));
    literals.put(new ANTLRHashString("null", this), Integer.valueOf(LITERAL_null));
  }

  public Token nextToken() throws TokenStreamException {
    try {
      int type;
      // The loop repeats only for SKIP, so each call returns one real token or EOF.
      do {
        resetText();
        image = new StringBuilder();
        type = mToken();
      } while (type == Token.SKIP);
      Token t = makeToken(type);
      t.setText(image.toString());
      return t;
    } catch (RecognitionException e) {
      throw new TokenStreamRecognitionException(e);
    } catch (CharStreamException e) {
      throw new TokenStreamIOException(new java.io.IOException(e.getMessage()));
    }
  }

  private int mToken() throws RecognitionException, CharStreamException, TokenStreamException {
    char c = LA(1);
    switch (c) {
    case EOF_CHAR:
      uponEOF();
      return Token.EOF_TYPE;
    case ' ': case '\t': case '\f': case '\r': case '\n':
      while (LA(1) == ' ' || LA(1) == '\t' || LA(1) == '\f' || LA(1) == '\r' || LA(1) == '\n') {
        // Only '\n' advances the line count, so "\r\n" counts once and a lone '\r' not at all.
        if (take() == '\n') {
          newline();
        }
      }
      return Token.SKIP;
    case ',': take(); return COMMA;
    case ';': take(); return SEMICOLON;
    case '[': take(); return BRA;
    case ']': take(); return KET;
    case '?': take(); return TEST;
    case '!': take(); return OP_NEGATE;
    case '/':
      if (LA(2) == '*') {
        mComment();
        return Token.SKIP;
      }
      take();
      return FSLASH;
    case '<':
      // The closing '>' is checked too: "<X>" is no empty symbol and lexes as OP_LESS, ANNOTYPE,
      // OP_GREATER.
      if (LA(3) == '>' && (LA(2) == 'E' || LA(2) == 'D' || LA(2) == 'U')) {
        take();
        char e = take();
        take();
        return e == 'E' ? EMPTY : e == 'D' ? DOWN : UP;
      }
      take();
      return takeIf('=') ? OP_LEQUAL : OP_LESS;
    case '>':
      take();
      return takeIf('=') ? OP_GEQUAL : OP_GREATER;
    case '=':
      take();
      // The longer operators are tried first: "==" is OP_EQUALS, "=~" OP_MATCHES and a lone "="
      // OP_ASSIGN.
      return takeIf('=') ? OP_EQUALS : takeIf('~') ? OP_MATCHES : OP_ASSIGN;
    case '+':
      take();
      return takeIf('+') ? OP_SELF_INCR : takeIf('=') ? OP_INCR : PLUS;
    case '-':
      take();
      // A digit right after '-' makes one VAL_NEG_NUMBER with the minus in its text, as in "-12";
      // "- 12" gives MINUS, then VAL_NUMBER.
      if (isDigit(LA(1))) {
        takeWord();
        return VAL_NEG_NUMBER;
      }
      return takeIf('-') ? OP_SELF_DECR : takeIf('=') ? OP_DECR : MINUS;
    case '*':
      take();
      // Only A to Z continue the test: "*CAP" is one ORTHO_TEST, while "*Cap" gives ORTHO_TEST
      // "*C", then FEATNAME "ap".
      if (LA(1) >= 'A' && LA(1) <= 'Z') {
        while (LA(1) >= 'A' && LA(1) <= 'Z') {
          take();
        }
        return ORTHO_TEST;
      }
      return ASTERISK;
    case '"':
      mQuotedString();
      return VAL_QSTRING;
    case ':':
      return mColon();
    case '@':
      // The '@' is consumed without being taken so the bare name can be looked up; it is put back
      // in front of the text afterwards.
      consume();
      takeWord();
      Integer op = OPERATORS.get(image.toString());
      if (op == null) {
        throw new NoViableAltForCharException('@', getFilename(), getLine(), getColumn());
      }
      image.insert(0, '@');
      return op.intValue();
    case '$':
      take();
      // A '$' or '_' with no word after it is an error, not a one-character token.
      return takeWord() ? VARIABLE : noViableAlt();
    case '_':
      take();
      return takeWord() ? PSEUDO_FEATURE : noViableAlt();
    default:
      if (isDigit(c)) {
        takeWord();
        return VAL_NUMBER;
      }
      // The upper-case test must come before the letter test, or type names would lex as feature
      // names.
      if (Character.isUpperCase(c)) {
        takeWord();
        return ANNOTYPE;
      }
      if (Character.isLetter(c)) {
        takeWord();
        // Only "true", "false" and "null", matched case-sensitively, become literals; any other
        // word led by a letter that is not upper case is FEATNAME.
        return testLiteralsTable(image.toString(), FEATNAME);
      }
      return noViableAlt();
    }
  }

  /** COMMENT : "/*" ... "*&#47;" */
  private void mComment() throws RecognitionException, CharStreamException {
    match("/*");
    // Comment bodies are consumed but never taken, and a comment still open at end of input fails.
    while (!(LA(1) == '*' && LA(2) == '/')) {
      if (LA(1) == EOF_CHAR) {
        noViableAlt();
      }
      if (LA(1) == '\n') {
        newline();
      }
      consume();
    }
    match("*/");
  }

  /** VAL_QSTRING : '"' ( '\\' c | ~('"'|'\\') )* '"' , escapes resolved, quotes kept */
  private void mQuotedString() throws RecognitionException, CharStreamException {
    take();
    while (LA(1) != '"') {
      if (LA(1) == EOF_CHAR) {
        noViableAlt();
      }
      // The backslash is dropped and the next character taken as it is, so a quoted source "a\"b"
      // yields the text "a"b", outer quotes kept.
      if (LA(1) == '\\') {
        consume();
        if (LA(1) == EOF_CHAR) {
          noViableAlt();
        }
      }
      take();
    }
    take();
  }

  /**
   * ":=" is OP_ASSIGN_DELAYED; ":...:" is VAL_REGEX when another unescaped ':' follows;
   * otherwise ':' before an upper-case letter is the supertype separator OP_GREATER.
   */
  private int mColon() throws RecognitionException, CharStreamException {
    if (LA(2) == '=') {
      take();
      take();
      return OP_ASSIGN_DELAYED;
    }
    int i = 2;
    // Looks ahead through the rest of the input for an unescaped ':' without consuming, stepping
    // over escape pairs; any later colon makes this a regex.
    while (LA(i) != ':' && LA(i) != EOF_CHAR) {
      i += (LA(i) == '\\' && LA(i + 1) != EOF_CHAR) ? 2 : 1;
    }
    if (LA(i) == ':') {
      consume();
      image.append('"');
      while (LA(1) != ':') {
        // "\:" and "\%" lose their backslash, and other escapes keep both characters: ":a\:b\d:"
        // gives "a:b\d" in double quotes.
        if (LA(1) == '\\' && (LA(2) == ':' || LA(2) == '%')) {
          consume();
        } else if (LA(1) == '\\') {
          take();
        }
        take();
      }
      consume();
      image.append('"');
      return VAL_REGEX;
    }
    // With no closing colon ahead, ':' before an upper-case letter is OP_GREATER with the text
    // ":"; anything else fails.
    if (Character.isUpperCase(LA(2))) {
      take();
      return OP_GREATER;
    }
    return noViableAlt();
  }

  /** ( LETTER | DIGIT | '_' )* , true if any was taken */
  private boolean takeWord() throws CharStreamException {
    boolean any = false;
    while (Character.isLetterOrDigit(LA(1)) || LA(1) == '_') {
      take();
      any = true;
    }
    return any;
  }

  private char take() throws CharStreamException {
    char c = LA(1);
    consume();
    image.append(c);
    return c;
  }

  private boolean takeIf(char c) throws CharStreamException {
    if (LA(1) != c) {
      return false;
    }
    take();
    return true;
  }

  private int noViableAlt() throws RecognitionException, CharStreamException {
    throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
  }

  private static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }
}
