/*
 * Parses one symbol expression from a token stream into an ANTLR tree whose imaginary root nodes
 * (MATCH_ANNO, NEGATE, TRANSDUCTION, TYPE_OPEN and others) label what kind of test or action it
 * holds. Callers start at symbol(). It reads a match part through mSymbol() and, after a slash, a
 * transduction part through tSymbol(), and each of those picks a narrower rule from the lookahead
 * token. Every rule leaves its tree in the shared returnAST field, which the caller must read
 * right after the call, before the next rule call overwrites it. Several rules choose an
 * alternative by trying a short token sequence as a syntactic predicate and then rewinding; while
 * such a trial runs, tree rewrites are skipped and errors are rethrown instead of reported.
 * Outside a trial, a rule reports an error, skips tokens up to its own recovery set and returns
 * null.
 */
package com.ibm.talent.fstSymbolMapper;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;
import antlr.collections.impl.ASTArray;
import antlr.collections.impl.BitSet;

/**
 * Recursive-descent parser with three tokens of lookahead; each public rule method consumes tokens
 * from the inherited input state and builds its tree with the inherited astFactory. Token type
 * constants come from oTFstParserTokenTypes.
 */
public class oTFstParser extends LLkParser       implements oTFstParserTokenTypes
 {

static String getCopyright()
{
    return "\n\n(C) Copyright Example Company 2007, 2010.\n\n";
}

/**
 * Builds a parser over a token buffer with k tokens of lookahead; the rules test LA(1) and LA(2)
 * directly, and their predicates read further by marking and rewinding.
 */
protected oTFstParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
  // Must run before the factory is built, because the factory takes the map at construction time.
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

/**
 * Default lookahead of three tokens, the same value every public constructor uses.
 */
public oTFstParser(TokenBuffer tokenBuf) {
  this(tokenBuf,3);
}

/**
 * Same setup as the buffer constructor, but the superclass wraps the lexer in its own token
 * buffer.
 */
protected oTFstParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

public oTFstParser(TokenStream lexer) {
  this(lexer,3);
}

/**
 * Shares input state, including the token buffer and the guessing counter, with another
 * recognizer, so both read from and advance the same position.
 */
public oTFstParser(ParserSharedInputState state) {
  super(state,3);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

	/**
	 * Entry rule: a match symbol, then either FSLASH and a transduction symbol or end of input.
	 * Without a transduction the result is the mSymbol tree itself; with one, both trees become
	 * children of a TRANSDUCTION node. For example the tokens ID FSLASH MINUS yield TRANSDUCTION
	 * over MATCH_ANNO(Token(STRING(ID))) and the DELETE-typed node TYPE_DELETE(LAST_ANNO).
	 */
	public final void symbol() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST symbol_AST = null;
		AST ts_AST = null;
		
		try {      // for error handling
			// Added at once so that the transduction tree added later becomes its next sibling
			// rather than its child.
			mSymbol();
			astFactory.addASTChild(currentAST, returnAST);
			{
			// EOF is only peeked, not consumed, so any token other than FSLASH or EOF after the
			// match part has no alternative.
			switch ( LA(1)) {
			case FSLASH:
			{
				match(FSLASH);
				tSymbol();
				// Kept apart because returnAST is overwritten by every rule call; the rewrite
				// below needs it to know whether a transduction was built. It stays null if
				// tSymbol recovered from an error before building a tree.
				ts_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case EOF:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			// Rewrite actions run only outside a predicate trial, so a trial never builds wrapper
			// nodes.
			if ( inputState.guessing==0 ) {
				symbol_AST = (AST)currentAST.root;
				
				// The TRANSDUCTION node takes the whole sibling list that starts at the match
				// tree, so the match tree and the transduction tree become its two children.
				if (ts_AST != null)
				symbol_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TRANSDUCTION,"TRANSDUCTION")).add(symbol_AST));
				
				currentAST.root = symbol_AST;
				// After the root is replaced, the child pointer is moved to the last child of the
				// new root so that any later addASTChild appends under it rather than beside it.
				currentAST.child = symbol_AST!=null &&symbol_AST.getFirstChild()!=null ?
					symbol_AST.getFirstChild() : symbol_AST;
				currentAST.advanceChildToEnd();
			}
			symbol_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			// While guessing, the error is rethrown so the enclosing predicate's catch marks its
			// alternative as failed; otherwise it is reported and tokens are skipped up to
			// _tokenSet_0.
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		// Null after a recovered error, since symbol_AST is only assigned once both parts have
		// parsed.
		returnAST = symbol_AST;
	}
	
	/**
	 * Parses the match part, choosing a branch by the first token: an OP_NEGATE prefix, an OSQUARE
	 * annotation for mAnno, an ORXEXPR span for mRegex, an OCURLY test for mPOS, an OANGLE test
	 * for mOrth, a bare ID for mToken, or the UP and EMPTY markers.
	 */
	public final void mSymbol() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mSymbol_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			// Each OP_NEGATE wraps the tree of the following symbol in one NEGATE node by
			// recursion, so two prefixes give NEGATE(NEGATE(inner)); the sign token itself is not
			// kept.
			case OP_NEGATE:
			{
				match(OP_NEGATE);
				mSymbol();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					mSymbol_AST = (AST)currentAST.root;
					
					mSymbol_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(NEGATE,"NEGATE")).add(mSymbol_AST));
					
					currentAST.root = mSymbol_AST;
					currentAST.child = mSymbol_AST!=null &&mSymbol_AST.getFirstChild()!=null ?
						mSymbol_AST.getFirstChild() : mSymbol_AST;
					currentAST.advanceChildToEnd();
				}
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			// On success the delegated rules already return MATCH_ANNO or NEGATE(MATCH_ANNO)
			// trees, so this branch and the next three only pass the result through.
			case OSQUARE:
			{
				mAnno();
				astFactory.addASTChild(currentAST, returnAST);
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			case ORXEXPR:
			{
				mRegex();
				astFactory.addASTChild(currentAST, returnAST);
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			case OCURLY:
			{
				mPOS();
				astFactory.addASTChild(currentAST, returnAST);
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			case OANGLE:
			{
				mOrth();
				astFactory.addASTChild(currentAST, returnAST);
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			// A bare token is wrapped here rather than in mToken, because mToken returns only a
			// flat list of token nodes.
			case ID:
			{
				mToken();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					mSymbol_AST = (AST)currentAST.root;
					
									// The result is MATCH_ANNO(Token(STRING(tokens))), where the
									// Token node has type ID and the innermost children are
									// mToken's siblings; ID COLON ID, for instance, puts three
									// siblings under STRING.
									mSymbol_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(ID,"Token")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(SYMBOL,"STRING")).add(mSymbol_AST))))));
										
					currentAST.root = mSymbol_AST;
					currentAST.child = mSymbol_AST!=null &&mSymbol_AST.getFirstChild()!=null ?
						mSymbol_AST.getFirstChild() : mSymbol_AST;
					currentAST.advanceChildToEnd();
				}
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			// The UP token node is added and then dropped: the rewrite below builds a fixed tree
			// that does not include it.
			case UP:
			{
				AST tmp2_AST = null;
				tmp2_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp2_AST);
				match(UP);
				if ( inputState.guessing==0 ) {
					mSymbol_AST = (AST)currentAST.root;
					
					    // Fixed chain MATCH_ANNO over an ID node labelled <U>, over a SYMBOL node
					    // labelled UP, over one final ID node.
					    mSymbol_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(ID,"<U>")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(SYMBOL,"UP")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(ID,""))
					    .add(null))))))));
					
					currentAST.root = mSymbol_AST;
					currentAST.child = mSymbol_AST!=null &&mSymbol_AST.getFirstChild()!=null ?
						mSymbol_AST.getFirstChild() : mSymbol_AST;
					currentAST.advanceChildToEnd();
				}
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			// Handled like UP, with <E> and EMPTY as the labels and the matched token again
			// dropped.
			case EMPTY:
			{
				AST tmp3_AST = null;
				tmp3_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp3_AST);
				match(EMPTY);
				if ( inputState.guessing==0 ) {
					mSymbol_AST = (AST)currentAST.root;
					
					    mSymbol_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(ID,"<E>")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(SYMBOL,"EMPTY")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(ID,""))
					    .add(null))))))));
					
					currentAST.root = mSymbol_AST;
					currentAST.child = mSymbol_AST!=null &&mSymbol_AST.getFirstChild()!=null ?
						mSymbol_AST.getFirstChild() : mSymbol_AST;
					currentAST.advanceChildToEnd();
				}
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			// Any other first token, EOF included, has no alternative.
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				// _tokenSet_1 is the recovery set shared by every match-part rule, from mSymbol
				// down to mRegex.
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = mSymbol_AST;
	}
	
	/**
	 * Parses the transduction part, choosing by the first token among startPOST_ANNO for OSQUARE,
	 * endPOST_ANNO for CSQUARE or OP_ASCEND, and deleteANNO for MINUS; each returns its own rooted
	 * tree, passed through unchanged.
	 */
	public final void tSymbol() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tSymbol_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case OSQUARE:
			{
				startPOST_ANNO();
				astFactory.addASTChild(currentAST, returnAST);
				tSymbol_AST = (AST)currentAST.root;
				break;
			}
			// Both tokens lead to endPOST_ANNO, which switches on them again to pick its own
			// branch.
			case CSQUARE:
			case OP_ASCEND:
			{
				endPOST_ANNO();
				astFactory.addASTChild(currentAST, returnAST);
				tSymbol_AST = (AST)currentAST.root;
				break;
			}
			case MINUS:
			{
				deleteANNO();
				astFactory.addASTChild(currentAST, returnAST);
				tSymbol_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = tSymbol_AST;
	}
	
	/**
	 * Parses OCURLY, an optional OP_NEGATE, the pos() body and CCURLY. Braces and sign are
	 * dropped; the body is wrapped as MATCH_ANNO(Token(POS(body))), with an extra NEGATE root when
	 * the sign was present.
	 */
	public final void mPOS() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mPOS_AST = null;
		
		try {      // for error handling
			boolean synPredMatched8 = false;
			// The predicate is tried only when the two-token lookahead already shows OCURLY
			// OP_NEGATE, and it matches the same two tokens, so it succeeds whenever it runs.
			if (((LA(1)==OCURLY) && (LA(2)==OP_NEGATE))) {
				int _m8 = mark();
				synPredMatched8 = true;
				// mark() records the position and guessing++ turns off actions and error
				// reporting; rewind() and guessing-- afterwards restore both, so the real parse
				// starts again from OCURLY.
				inputState.guessing++;
				try {
					{
					match(OCURLY);
					match(OP_NEGATE);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched8 = false;
				}
				rewind(_m8);
				inputState.guessing--;
			}
			if ( synPredMatched8 ) {
				match(OCURLY);
				match(OP_NEGATE);
				pos();
				astFactory.addASTChild(currentAST, returnAST);
				// The closing brace is matched but not added to the tree.
				match(CCURLY);
				if ( inputState.guessing==0 ) {
					mPOS_AST = (AST)currentAST.root;
					
					    // The Token node here has type TYPE, unlike the ID-typed Token node that
					    // mSymbol builds for a bare token.
					    mPOS_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(NEGATE,"NEGATE")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,"Token")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(SYMBOL,"POS")).add(mPOS_AST))))))));
					
					currentAST.root = mPOS_AST;
					currentAST.child = mPOS_AST!=null &&mPOS_AST.getFirstChild()!=null ?
						mPOS_AST.getFirstChild() : mPOS_AST;
					currentAST.advanceChildToEnd();
				}
				mPOS_AST = (AST)currentAST.root;
			}
			else if ((LA(1)==OCURLY) && (LA(2)==ID)) {
				// Without a sign the second token must be ID, the first token of every pos()
				// alternative.
				match(OCURLY);
				pos();
				astFactory.addASTChild(currentAST, returnAST);
				match(CCURLY);
				if ( inputState.guessing==0 ) {
					mPOS_AST = (AST)currentAST.root;
					
					    mPOS_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,"Token")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(SYMBOL,"POS")).add(mPOS_AST))))));
					
					currentAST.root = mPOS_AST;
					currentAST.child = mPOS_AST!=null &&mPOS_AST.getFirstChild()!=null ?
						mPOS_AST.getFirstChild() : mPOS_AST;
					currentAST.advanceChildToEnd();
				}
				mPOS_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = mPOS_AST;
	}
	
	/**
	 * Parses OANGLE, an optional OP_NEGATE, the orth() body and CANGLE the same way mPOS parses
	 * braces, wrapping the body as MATCH_ANNO(Token(ORTHO(body))) and adding NEGATE for the signed
	 * form.
	 */
	public final void mOrth() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mOrth_AST = null;
		
		try {      // for error handling
			boolean synPredMatched20 = false;
			// As in mPOS, the two-token test already decides this predicate.
			if (((LA(1)==OANGLE) && (LA(2)==OP_NEGATE))) {
				int _m20 = mark();
				synPredMatched20 = true;
				inputState.guessing++;
				try {
					{
					match(OANGLE);
					match(OP_NEGATE);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched20 = false;
				}
				rewind(_m20);
				inputState.guessing--;
			}
			if ( synPredMatched20 ) {
				match(OANGLE);
				match(OP_NEGATE);
				orth();
				astFactory.addASTChild(currentAST, returnAST);
				match(CANGLE);
				if ( inputState.guessing==0 ) {
					mOrth_AST = (AST)currentAST.root;
					
					    // Same shape as the negated mPOS tree, with ORTHO instead of POS as the
					    // innermost label.
					    mOrth_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(NEGATE,"NEGATE")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,"Token")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(SYMBOL,"ORTHO")).add(mOrth_AST))))))));
					
					currentAST.root = mOrth_AST;
					currentAST.child = mOrth_AST!=null &&mOrth_AST.getFirstChild()!=null ?
						mOrth_AST.getFirstChild() : mOrth_AST;
					currentAST.advanceChildToEnd();
				}
				mOrth_AST = (AST)currentAST.root;
			}
			else if ((LA(1)==OANGLE) && (LA(2)==ID)) {
				// Every orth() alternative begins with ID, so any other second token has no
				// alternative.
				match(OANGLE);
				orth();
				astFactory.addASTChild(currentAST, returnAST);
				match(CANGLE);
				if ( inputState.guessing==0 ) {
					mOrth_AST = (AST)currentAST.root;
					
					    mOrth_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,"Token")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(SYMBOL,"ORTHO")).add(mOrth_AST))))));
					
					currentAST.root = mOrth_AST;
					currentAST.child = mOrth_AST!=null &&mOrth_AST.getFirstChild()!=null ?
						mOrth_AST.getFirstChild() : mOrth_AST;
					currentAST.advanceChildToEnd();
				}
				mOrth_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = mOrth_AST;
	}
	
	/**
	 * Matches OSQUARE, the mSubAnno body and CSQUARE; the brackets are not kept, so the result is
	 * exactly mSubAnno's tree.
	 */
	public final void mAnno() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mAnno_AST = null;
		
		try {      // for error handling
			// The opening bracket is consumed here even though mSymbol chose this rule by peeking
			// at it.
			match(OSQUARE);
			mSubAnno();
			astFactory.addASTChild(currentAST, returnAST);
			match(CSQUARE);
			mAnno_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = mAnno_AST;
	}
	
	/**
	 * Parses a bare token as either ID COLON ID or a single ID followed by EOF or FSLASH,
	 * returning the tokens as flat siblings with no root of their own.
	 */
	public final void mToken() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mToken_AST = null;
		
		try {      // for error handling
			boolean synPredMatched25 = false;
			// The predicate checks only ID COLON; the third token is matched in the real parse,
			// and anything other than ID there goes through the normal error path.
			if (((LA(1)==ID) && (LA(2)==COLON))) {
				int _m25 = mark();
				synPredMatched25 = true;
				inputState.guessing++;
				try {
					{
					match(ID);
					match(COLON);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched25 = false;
				}
				rewind(_m25);
				inputState.guessing--;
			}
			// All three tokens, the colon included, are kept as siblings in input order.
			if ( synPredMatched25 ) {
				AST tmp15_AST = null;
				tmp15_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp15_AST);
				match(ID);
				AST tmp16_AST = null;
				tmp16_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp16_AST);
				match(COLON);
				AST tmp17_AST = null;
				tmp17_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp17_AST);
				match(ID);
				mToken_AST = (AST)currentAST.root;
			}
			else if ((LA(1)==ID) && (LA(2)==EOF || LA(2)==FSLASH)) {
				// A single ID is accepted only where the match part ends, so an ID followed by
				// anything but COLON, EOF or FSLASH has no alternative.
				AST tmp18_AST = null;
				tmp18_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp18_AST);
				match(ID);
				mToken_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = mToken_AST;
	}
	
	/**
	 * Parses an ORXEXPR ... CRXEXPR span, keeping the enclosed tokens as children of
	 * MATCH_ANNO(Token(REGEX(tokens))) and dropping both delimiters. A leading OP_NEGATE selects
	 * the negated form, which drops that sign and adds a NEGATE root.
	 */
	public final void mRegex() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mRegex_AST = null;
		
		try {      // for error handling
			// The plain form needs its second token in _tokenSet_2.
			if ((LA(1)==ORXEXPR) && (_tokenSet_2.member(LA(2)))) {
				match(ORXEXPR);
				AST tmp20_AST = null;
				tmp20_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp20_AST);
				// The first content token can be any token except OP_NEGATE; matchNot consumes it
				// and it is kept, so the plain form always holds at least one content token.
				matchNot(OP_NEGATE);
				{
				_loop28:
				do {
					// Tokens are collected one at a time while they belong to _tokenSet_3, each
					// consumed by matchNot(CRXEXPR); the loop ends at the first token outside the
					// set, which must then be CRXEXPR.
					if ((_tokenSet_3.member(LA(1)))) {
						AST tmp21_AST = null;
						tmp21_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp21_AST);
						matchNot(CRXEXPR);
					}
					else {
						break _loop28;
					}
					
				} while (true);
				}
				match(CRXEXPR);
				if ( inputState.guessing==0 ) {
					mRegex_AST = (AST)currentAST.root;
					
					    mRegex_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,"Token")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(REGEX,"REGEX")).add(mRegex_AST))))));
					
					currentAST.root = mRegex_AST;
					currentAST.child = mRegex_AST!=null &&mRegex_AST.getFirstChild()!=null ?
						mRegex_AST.getFirstChild() : mRegex_AST;
					currentAST.advanceChildToEnd();
				}
				mRegex_AST = (AST)currentAST.root;
			}
			else if ((LA(1)==ORXEXPR) && (LA(2)==OP_NEGATE)) {
				// The sign is matched outside the tree, and the loop may collect nothing, leaving
				// a REGEX node with no children when CRXEXPR follows at once.
				match(ORXEXPR);
				match(OP_NEGATE);
				{
				_loop31:
				do {
					if ((_tokenSet_3.member(LA(1)))) {
						AST tmp23_AST = null;
						tmp23_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp23_AST);
						matchNot(CRXEXPR);
					}
					else {
						break _loop31;
					}
					
				} while (true);
				}
				match(CRXEXPR);
				if ( inputState.guessing==0 ) {
					mRegex_AST = (AST)currentAST.root;
					
					    // Same wrapper as the plain form, under an extra NEGATE root.
					    mRegex_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(NEGATE,"NEGATE")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,"Token")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(REGEX,"REGEX")).add(mRegex_AST))))))));
					
					currentAST.root = mRegex_AST;
					currentAST.child = mRegex_AST!=null &&mRegex_AST.getFirstChild()!=null ?
						mRegex_AST.getFirstChild() : mRegex_AST;
					currentAST.advanceChildToEnd();
				}
				mRegex_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = mRegex_AST;
	}
	
	/**
	 * Parses the body between braces into flat token nodes. Alternatives are tried in order: ID
	 * DOLLAR; ID, PLUS or MINUS, ID, then optionally COLON ID; ID COLON ID; and a lone ID that
	 * must be followed by CCURLY. CCURLY itself is left for mPOS to match.
	 */
	public final void pos() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST pos_AST = null;
		
		try {      // for error handling
			boolean synPredMatched34 = false;
			if (((LA(1)==ID) && (LA(2)==DOLLAR))) {
				int _m34 = mark();
				synPredMatched34 = true;
				inputState.guessing++;
				try {
					{
					match(ID);
					match(DOLLAR);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched34 = false;
				}
				rewind(_m34);
				inputState.guessing--;
			}
			if ( synPredMatched34 ) {
				AST tmp25_AST = null;
				tmp25_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp25_AST);
				match(ID);
				AST tmp26_AST = null;
				tmp26_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp26_AST);
				// Only two sibling nodes are produced, the ID and the DOLLAR.
				match(DOLLAR);
				pos_AST = (AST)currentAST.root;
			}
			else {
				boolean synPredMatched36 = false;
				// This trial reads three tokens, ID, the sign and a second ID, so ID PLUS followed
				// by anything else fails here and then fails the remaining tests too, because its
				// second token is neither COLON nor CCURLY.
				if (((LA(1)==ID) && (LA(2)==PLUS || LA(2)==MINUS))) {
					int _m36 = mark();
					synPredMatched36 = true;
					inputState.guessing++;
					try {
						{
						match(ID);
						{
						// Inside the trial no nodes are created; only whether the tokens match
						// decides the branch.
						switch ( LA(1)) {
						case PLUS:
						{
							match(PLUS);
							break;
						}
						case MINUS:
						{
							match(MINUS);
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
						}
						match(ID);
						}
					}
					catch (RecognitionException pe) {
						synPredMatched36 = false;
					}
					rewind(_m36);
					inputState.guessing--;
				}
				if ( synPredMatched36 ) {
					AST tmp28_AST = null;
					tmp28_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp28_AST);
					match(ID);
					{
					switch ( LA(1)) {
					case PLUS:
					{
						AST tmp29_AST = null;
						tmp29_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp29_AST);
						match(PLUS);
						break;
					}
					case MINUS:
					{
						AST tmp30_AST = null;
						tmp30_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp30_AST);
						match(MINUS);
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
					AST tmp31_AST = null;
					tmp31_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp31_AST);
					match(ID);
					{
					// After the second ID, CCURLY ends the body unconsumed, while COLON ID adds
					// two more siblings; ID MINUS ID COLON ID yields five sibling nodes.
					switch ( LA(1)) {
					case CCURLY:
					{
						break;
					}
					case COLON:
					{
						AST tmp32_AST = null;
						tmp32_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp32_AST);
						match(COLON);
						AST tmp33_AST = null;
						tmp33_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp33_AST);
						match(ID);
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
					pos_AST = (AST)currentAST.root;
				}
				else {
					boolean synPredMatched41 = false;
					// Needs ID COLON ID; ID COLON followed by anything else also fails the last
					// test, since its second token is not CCURLY.
					if (((LA(1)==ID) && (LA(2)==COLON))) {
						int _m41 = mark();
						synPredMatched41 = true;
						inputState.guessing++;
						try {
							{
							match(ID);
							match(COLON);
							match(ID);
							}
						}
						catch (RecognitionException pe) {
							synPredMatched41 = false;
						}
						rewind(_m41);
						inputState.guessing--;
					}
					if ( synPredMatched41 ) {
						AST tmp34_AST = null;
						tmp34_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp34_AST);
						match(ID);
						AST tmp35_AST = null;
						tmp35_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp35_AST);
						match(COLON);
						AST tmp36_AST = null;
						tmp36_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp36_AST);
						match(ID);
						pos_AST = (AST)currentAST.root;
					}
					else if ((LA(1)==ID) && (LA(2)==CCURLY)) {
						// A lone ID is taken only when CCURLY follows directly.
						AST tmp37_AST = null;
						tmp37_AST = astFactory.create(LT(1));
						astFactory.addASTChild(currentAST, tmp37_AST);
						match(ID);
						pos_AST = (AST)currentAST.root;
					}
					else {
						throw new NoViableAltException(LT(1), getFilename());
					}
					}}
				}
				catch (RecognitionException ex) {
					if (inputState.guessing==0) {
						reportError(ex);
						// pos() is called only from mPOS, right before CCURLY is matched; recovery
						// skips to _tokenSet_4.
						recover(ex,_tokenSet_4);
					} else {
					  throw ex;
					}
				}
				returnAST = pos_AST;
			}
			
	/**
	 * Parses the body between angle brackets into flat token nodes: ID COLON COLON ID, ID Q_MARK
	 * ID, or a lone ID followed by CANGLE, which mOrth then matches.
	 */
	public final void orth() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST orth_AST = null;
		
		try {      // for error handling
			boolean synPredMatched45 = false;
			// The predicate needs both colons; ID COLON ID with a single colon fails it, fails the
			// Q_MARK test and is not followed by CANGLE, so it reaches the NoViableAltException
			// below.
			if (((LA(1)==ID) && (LA(2)==COLON))) {
				int _m45 = mark();
				synPredMatched45 = true;
				inputState.guessing++;
				try {
					{
					match(ID);
					match(COLON);
					match(COLON);
					match(ID);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched45 = false;
				}
				rewind(_m45);
				inputState.guessing--;
			}
			if ( synPredMatched45 ) {
				AST tmp38_AST = null;
				tmp38_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp38_AST);
				match(ID);
				AST tmp39_AST = null;
				tmp39_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp39_AST);
				match(COLON);
				AST tmp40_AST = null;
				tmp40_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp40_AST);
				match(COLON);
				AST tmp41_AST = null;
				tmp41_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp41_AST);
				// All four tokens, both colons included, are kept as siblings.
				match(ID);
				orth_AST = (AST)currentAST.root;
			}
			else {
				boolean synPredMatched47 = false;
				if (((LA(1)==ID) && (LA(2)==Q_MARK))) {
					int _m47 = mark();
					synPredMatched47 = true;
					inputState.guessing++;
					try {
						{
						match(ID);
						match(Q_MARK);
						}
					}
					catch (RecognitionException pe) {
						synPredMatched47 = false;
					}
					rewind(_m47);
					inputState.guessing--;
				}
				if ( synPredMatched47 ) {
					AST tmp42_AST = null;
					tmp42_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp42_AST);
					match(ID);
					AST tmp43_AST = null;
					tmp43_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp43_AST);
					match(Q_MARK);
					AST tmp44_AST = null;
					tmp44_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp44_AST);
					match(ID);
					orth_AST = (AST)currentAST.root;
				}
				else if ((LA(1)==ID) && (LA(2)==CANGLE)) {
					AST tmp45_AST = null;
					tmp45_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp45_AST);
					match(ID);
					orth_AST = (AST)currentAST.root;
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}}
				catch (RecognitionException ex) {
					if (inputState.guessing==0) {
						reportError(ex);
						// orth() is called only from mOrth, right before CANGLE is matched;
						// recovery skips to _tokenSet_5.
						recover(ex,_tokenSet_5);
					} else {
					  throw ex;
					}
				}
				returnAST = orth_AST;
			}
			
	/**
	 * Parses the inside of square brackets. ID OP_DESCEND or ID OP_ASCEND gives MATCH_ANNO over a
	 * TYPE node named after the ID, over a DESCEND-typed node, over the ID itself. A lone ID
	 * before CSQUARE uses a SYMBOL node labelled TYPE instead, and OP_NEGATE ID gives that lone-ID
	 * tree under NEGATE. Operator and sign tokens are not kept.
	 */
	public final void mSubAnno() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mSubAnno_AST = null;
		
		try {      // for error handling
			boolean synPredMatched13 = false;
			if (((LA(1)==ID) && (LA(2)==OP_DESCEND))) {
				int _m13 = mark();
				synPredMatched13 = true;
				inputState.guessing++;
				try {
					{
					match(ID);
					match(OP_DESCEND);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched13 = false;
				}
				rewind(_m13);
				inputState.guessing--;
			}
			if ( synPredMatched13 ) {
				AST tmp46_AST = null;
				tmp46_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp46_AST);
				match(ID);
				// The operator is matched but not added, so the current tree is just the ID node
				// when the rewrite reads it.
				match(OP_DESCEND);
				if ( inputState.guessing==0 ) {
					mSubAnno_AST = (AST)currentAST.root;
					
					    // The TYPE node's text comes from the ID node's string form, so the ID
					    // text appears twice: as that label and as the innermost child.
					    mSubAnno_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,mSubAnno_AST.toString())).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(DESCEND,"DESCEND")).add(mSubAnno_AST))))));
					
					currentAST.root = mSubAnno_AST;
					currentAST.child = mSubAnno_AST!=null &&mSubAnno_AST.getFirstChild()!=null ?
						mSubAnno_AST.getFirstChild() : mSubAnno_AST;
					currentAST.advanceChildToEnd();
				}
				mSubAnno_AST = (AST)currentAST.root;
			}
			else {
				boolean synPredMatched15 = false;
				if (((LA(1)==ID) && (LA(2)==OP_ASCEND))) {
					int _m15 = mark();
					synPredMatched15 = true;
					inputState.guessing++;
					try {
						{
						match(ID);
						match(OP_ASCEND);
						}
					}
					catch (RecognitionException pe) {
						synPredMatched15 = false;
					}
					rewind(_m15);
					inputState.guessing--;
				}
				if ( synPredMatched15 ) {
					AST tmp47_AST = null;
					tmp47_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp47_AST);
					match(ID);
					match(OP_ASCEND);
					if ( inputState.guessing==0 ) {
						mSubAnno_AST = (AST)currentAST.root;
						
						    // The ascend branch also creates its inner node with type DESCEND;
						    // only the text ASCEND tells it apart from the descend branch.
						    mSubAnno_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,mSubAnno_AST.toString())).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(DESCEND,"ASCEND")).add(mSubAnno_AST))))));
						
						currentAST.root = mSubAnno_AST;
						currentAST.child = mSubAnno_AST!=null &&mSubAnno_AST.getFirstChild()!=null ?
							mSubAnno_AST.getFirstChild() : mSubAnno_AST;
						currentAST.advanceChildToEnd();
					}
					mSubAnno_AST = (AST)currentAST.root;
				}
				else if ((LA(1)==ID) && (LA(2)==CSQUARE)) {
					// A lone ID is accepted only when CSQUARE comes next, which mAnno then
					// matches.
					AST tmp48_AST = null;
					tmp48_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp48_AST);
					match(ID);
					if ( inputState.guessing==0 ) {
						mSubAnno_AST = (AST)currentAST.root;
						
						    mSubAnno_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,mSubAnno_AST.toString())).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(SYMBOL,"TYPE")).add(mSubAnno_AST))))));
						
						currentAST.root = mSubAnno_AST;
						currentAST.child = mSubAnno_AST!=null &&mSubAnno_AST.getFirstChild()!=null ?
							mSubAnno_AST.getFirstChild() : mSubAnno_AST;
						currentAST.advanceChildToEnd();
					}
					mSubAnno_AST = (AST)currentAST.root;
				}
				else if ((LA(1)==OP_NEGATE)) {
					// After OP_NEGATE only a single ID is taken here; a following OP_DESCEND or
					// OP_ASCEND then fails in mAnno, which expects CSQUARE.
					match(OP_NEGATE);
					AST tmp49_AST = null;
					tmp49_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp49_AST);
					match(ID);
					if ( inputState.guessing==0 ) {
						mSubAnno_AST = (AST)currentAST.root;
						
						    mSubAnno_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(NEGATE,"NEGATE")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH_ANNO,"MATCH_ANNO")).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,mSubAnno_AST.toString())).add(astFactory.make( (new ASTArray(2)).add(astFactory.create(SYMBOL,"TYPE")).add(mSubAnno_AST))))))));
						
						currentAST.root = mSubAnno_AST;
						currentAST.child = mSubAnno_AST!=null &&mSubAnno_AST.getFirstChild()!=null ?
							mSubAnno_AST.getFirstChild() : mSubAnno_AST;
						currentAST.advanceChildToEnd();
					}
					mSubAnno_AST = (AST)currentAST.root;
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}}
				catch (RecognitionException ex) {
					if (inputState.guessing==0) {
						reportError(ex);
						// mSubAnno is called only from mAnno, just before CSQUARE; recovery skips
						// to _tokenSet_6.
						recover(ex,_tokenSet_6);
					} else {
					  throw ex;
					}
				}
				returnAST = mSubAnno_AST;
			}
			
	/**
	 * Parses OSQUARE, an ID and an optional supertype, and must then be at end of input. The
	 * result is TYPE_OPEN over the ID node and, if present, a SUPERTYPE node; the bracket is
	 * dropped.
	 */
	public final void startPOST_ANNO() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST startPOST_ANNO_AST = null;
		
		try {      // for error handling
			match(OSQUARE);
			AST tmp51_AST = null;
			tmp51_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp51_AST);
			match(ID);
			{
			// COLON is only peeked here and consumed by superType; EOF is peeked but not consumed,
			// as in symbol().
			switch ( LA(1)) {
			case COLON:
			{
				superType();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case EOF:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			if ( inputState.guessing==0 ) {
				startPOST_ANNO_AST = (AST)currentAST.root;
				
				startPOST_ANNO_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE_OPEN,"TYPE_OPEN")).add(startPOST_ANNO_AST));
				
				currentAST.root = startPOST_ANNO_AST;
				currentAST.child = startPOST_ANNO_AST!=null &&startPOST_ANNO_AST.getFirstChild()!=null ?
					startPOST_ANNO_AST.getFirstChild() : startPOST_ANNO_AST;
				currentAST.advanceChildToEnd();
			}
			startPOST_ANNO_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = startPOST_ANNO_AST;
	}
	
	/**
	 * Handles two closing forms. CSQUARE ID, with an optional COLON and comma-separated feature
	 * assignments, gives TYPE_CLOSE over the ID and the flat tokens of every assignment. OP_ASCEND
	 * gives a fixed ASCEND node whose single child is an ID node labelled LAST_DESCEND.
	 */
	public final void endPOST_ANNO() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST endPOST_ANNO_AST = null;
		Token  annotype = null;
		AST annotype_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case CSQUARE:
			{
				match(CSQUARE);
				// annotype holds the ID after CSQUARE; its node is added first and so becomes the
				// first child under TYPE_CLOSE.
				annotype = LT(1);
				annotype_AST = astFactory.create(annotype);
				astFactory.addASTChild(currentAST, annotype_AST);
				match(ID);
				{
				switch ( LA(1)) {
				case COLON:
				{
					match(COLON);
					assignFeats();
					astFactory.addASTChild(currentAST, returnAST);
					{
					// Each COMMA is dropped and followed by one more assignFeats; CSQUARE ID COLON
					// PLUS ID COMMA ID OP_ASSIGN ID gives TYPE_CLOSE with six children: the type
					// ID, PLUS, ID, ID, OP_ASSIGN and ID.
					_loop63:
					do {
						if ((LA(1)==COMMA)) {
							match(COMMA);
							assignFeats();
							astFactory.addASTChild(currentAST, returnAST);
						}
						else {
							break _loop63;
						}
						
					} while (true);
					}
					break;
				}
				case EOF:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				if ( inputState.guessing==0 ) {
					endPOST_ANNO_AST = (AST)currentAST.root;
					
					     endPOST_ANNO_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE_CLOSE,"TYPE_CLOSE")).add(endPOST_ANNO_AST));
					
					currentAST.root = endPOST_ANNO_AST;
					currentAST.child = endPOST_ANNO_AST!=null &&endPOST_ANNO_AST.getFirstChild()!=null ?
						endPOST_ANNO_AST.getFirstChild() : endPOST_ANNO_AST;
					currentAST.advanceChildToEnd();
				}
				endPOST_ANNO_AST = (AST)currentAST.root;
				break;
			}
			case OP_ASCEND:
			{
				AST tmp55_AST = null;
				tmp55_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp55_AST);
				match(OP_ASCEND);
				if ( inputState.guessing==0 ) {
					endPOST_ANNO_AST = (AST)currentAST.root;
					
					     // The matched OP_ASCEND node is replaced by this fixed tree and is not
					     // kept.
					     endPOST_ANNO_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(ASCEND,"ASCEND")).add(astFactory.create(ID,"LAST_DESCEND")));
					
					currentAST.root = endPOST_ANNO_AST;
					currentAST.child = endPOST_ANNO_AST!=null &&endPOST_ANNO_AST.getFirstChild()!=null ?
						endPOST_ANNO_AST.getFirstChild() : endPOST_ANNO_AST;
					currentAST.advanceChildToEnd();
				}
				endPOST_ANNO_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = endPOST_ANNO_AST;
	}
	
	/**
	 * Accepts a single MINUS and replaces it with a fixed tree: a DELETE-typed root labelled
	 * TYPE_DELETE over one SYMBOL node labelled LAST_ANNO.
	 */
	public final void deleteANNO() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST deleteANNO_AST = null;
		
		try {      // for error handling
			AST tmp56_AST = null;
			tmp56_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp56_AST);
			match(MINUS);
			if ( inputState.guessing==0 ) {
				deleteANNO_AST = (AST)currentAST.root;
				
				    deleteANNO_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(DELETE,"TYPE_DELETE")).add(astFactory.create(SYMBOL,"LAST_ANNO")));
				
				currentAST.root = deleteANNO_AST;
				currentAST.child = deleteANNO_AST!=null &&deleteANNO_AST.getFirstChild()!=null ?
					deleteANNO_AST.getFirstChild() : deleteANNO_AST;
				currentAST.advanceChildToEnd();
			}
			deleteANNO_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = deleteANNO_AST;
	}
	
	/**
	 * Consumes COLON and one ID and returns SUPERTYPE over that ID; it is called only from
	 * startPOST_ANNO, after that rule has seen COLON.
	 */
	public final void superType() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST superType_AST = null;
		
		try {      // for error handling
			match(COLON);
			AST tmp58_AST = null;
			tmp58_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp58_AST);
			match(ID);
			if ( inputState.guessing==0 ) {
				superType_AST = (AST)currentAST.root;
				
				superType_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(SUPERTYPE,"SUPERTYPE")).add(superType_AST));
				
				currentAST.root = superType_AST;
				currentAST.child = superType_AST!=null &&superType_AST.getFirstChild()!=null ?
					superType_AST.getFirstChild() : superType_AST;
				currentAST.advanceChildToEnd();
			}
			superType_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = superType_AST;
	}
	
	/**
	 * Parses one feature assignment as flat tokens: PLUS or MINUS followed by an ID, or ID
	 * OP_ASSIGN ID. With no root of its own, its tokens become direct children of TYPE_CLOSE in
	 * endPOST_ANNO.
	 */
	public final void assignFeats() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST assignFeats_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			// The inner switch repeats the outer test so that the sign token is added to the tree
			// before the ID.
			case PLUS:
			case MINUS:
			{
				{
				switch ( LA(1)) {
				case PLUS:
				{
					AST tmp59_AST = null;
					tmp59_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp59_AST);
					match(PLUS);
					break;
				}
				case MINUS:
				{
					AST tmp60_AST = null;
					tmp60_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp60_AST);
					match(MINUS);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				AST tmp61_AST = null;
				tmp61_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp61_AST);
				match(ID);
				assignFeats_AST = (AST)currentAST.root;
				break;
			}
			case ID:
			{
				AST tmp62_AST = null;
				tmp62_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp62_AST);
				match(ID);
				AST tmp63_AST = null;
				tmp63_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp63_AST);
				match(OP_ASSIGN);
				AST tmp64_AST = null;
				tmp64_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp64_AST);
				match(ID);
				assignFeats_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				// After an assignment either COMMA starts another one or the input should end;
				// recovery skips to _tokenSet_7.
				recover(ex,_tokenSet_7);
			} else {
			  throw ex;
			}
		}
		returnAST = assignFeats_AST;
	}
	
	
	
	/**
	 * Display names indexed by token type, used when reporting errors, so their order must match
	 * the numeric constants in oTFstParserTokenTypes. Quoted entries are literal keywords, and the
	 * entries from SYMBOL to TRANSDUCTION name the node types that the rule rewrites create.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"\"honour\"",
		"\"export\"",
		"\"ignore\"",
		"EMPTY",
		"UP",
		"OCURLY",
		"CCURLY",
		"OANGLE",
		"CANGLE",
		"OSQUARE",
		"CSQUARE",
		"ORXEXPR",
		"CRXEXPR",
		"COMMA",
		"RXESCAPE",
		"RXCHAR",
		"ID",
		"OP_NEGATE",
		"OP_DESCEND",
		"OP_ASCEND",
		"FSLASH",
		"DOLLAR",
		"Q_MARK",
		"COLON",
		"PLUS",
		"MINUS",
		"DASH",
		"OP_ASSIGN",
		"WS",
		"SYMBOL",
		"TYPE_OPEN",
		"TYPE_CLOSE",
		"TYPE",
		"SUPERTYPE",
		"NEGATE",
		"DESCEND",
		"ASCEND",
		"REGEX",
		"DELETE",
		"MATCH_ANNO",
		"TRANSDUCTION",
		"CONTROL"
	};
	
	/**
	 * Leaves the map null, so the factory built in each constructor has no per-type node classes.
	 */
	protected void buildTokenTypeASTClassMap() {
		tokenTypeToASTClassMap=null;
	};
	
	/**
	 * Each token set is an array of 64-bit words for BitSet, where bit n of the array marks token
	 * type n as a member. The sets are passed to recover() as the tokens to resynchronise on.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 2L, 0L};
		return data;
	}
	/**
	 * Recovery set for symbol(), tSymbol() and the four rules tSymbol reaches.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 16777218L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 70368742080496L, 0L, 0L, 0L};
		return data;
	}
	/**
	 * Tested directly in mRegex to decide whether the plain form applies.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 70368744112112L, 0L, 0L, 0L};
		return data;
	}
	/**
	 * Tested directly in mRegex to keep collecting content tokens before CRXEXPR.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 1024L, 0L};
		return data;
	}
	/**
	 * Sets 4 to 7 each serve a single rule: pos, orth, mSubAnno and assignFeats, in that order.
	 */
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { 4096L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { 16384L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { 131074L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
	
	}
