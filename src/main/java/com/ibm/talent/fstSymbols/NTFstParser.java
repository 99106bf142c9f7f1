/*
 * Parses one symbol line from a token stream into an ANTLR 2 syntax tree, using a fixed lookahead
 * of four tokens. symLine is the entry rule. It reads a match side through mSymbol, then an
 * optional slash and a transform side through tSymbol, then a semicolon, and hangs the whole line
 * under a SYMBOL node. Each rule method passes its subtree back through the inherited returnAST
 * field, so the caller must read that field with addASTChild before it calls another rule. Where
 * fixed lookahead is not enough, a rule parses speculatively with inputState.guessing raised,
 * rewinds, and then parses for real; while guessing, tree rewrites are skipped and errors are
 * rethrown rather than reported.
 */
package com.ibm.talent.fstSymbols;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;
import antlr.collections.impl.ASTArray;
import antlr.collections.impl.BitSet;

/**
 * Token type constants come from the implemented NTFstParseTokenTypes interface. The _tokenNames
 * array below has to stay in the same order as those constants, because ANTLR looks up a token's
 * display name by its type. The range tests in tSymbol, tFeat, leafExpr and mexpr also depend on
 * that numeric order.
 */
public class NTFstParser extends LLkParser       implements NTFstParseTokenTypes
 {

	/**
	 * Returns a fixed notice text with blank lines before and after it. It is static and
	 * package-private, so only classes in this package can call it.
	 */
	static String getCopyright()
	{
		return "\n\n" +
			"(C) Copyright Acme Software Ltd. 2007, 2010.\n\n";
	}

/**
 * Every constructor sets tokenNames first, then calls buildTokenTypeASTClassMap, and only then
 * creates the ASTFactory. The factory is built from getTokenTypeToASTClassMap(), so it has to see
 * the map that was just set.
 */
protected NTFstParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

/**
 * The public constructors fix lookahead at four tokens, which is the depth of the deepest LA(4)
 * tests the rules below make.
 */
public NTFstParser(TokenBuffer tokenBuf) {
  this(tokenBuf,4);
}

/**
 * Does the same setup as the TokenBuffer form, except that ANTLR wraps the given lexer in its own
 * token buffer.
 */
protected NTFstParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

public NTFstParser(TokenStream lexer) {
  this(lexer,4);
}

/**
 * Shares its input state with another parser, so both read the same token buffer and the same
 * guessing level; lookahead is again four.
 */
public NTFstParser(ParserSharedInputState state) {
  super(state,4);
  tokenNames = _tokenNames;
  buildTokenTypeASTClassMap();
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

	/**
	 * Entry rule for one line: mSymbol, then either FSLASH followed by tSymbol or nothing, then
	 * the closing SEMICOLON. For the tokens EMPTY FSLASH MINUS SEMICOLON at the end of input, the
	 * result is SYMBOL with children EMPTY and TYPE_DELETE. Without a slash, the SYMBOL node has
	 * only the match-side child.
	 */
	public final void symLine() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		// Each rule starts with its own empty ASTPair. Child trees are appended to it, and its
		// root becomes the rule's result.
		ASTPair currentAST = new ASTPair();
		AST symLine_AST = null;
		
		try {      // for error handling
			mSymbol();
			// addASTChild must come straight after each rule call, because returnAST is a single
			// shared field that the next rule call clears to null.
			astFactory.addASTChild(currentAST, returnAST);
			{
			// The slash part is optional, and a SEMICOLON here means it is absent. This branch
			// does not consume the semicolon; the match after the switch does.
			switch ( LA(1)) {
			case FSLASH:
			{
				match(FSLASH);
				tSymbol();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case SEMICOLON:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			// Several tSymbol paths stop just before the semicolon without consuming it:
			// annoStart, annoEnd's short form, annoDelete's bare form and transSpec's empty form.
			// That leaves exactly one semicolon for this match.
			match(SEMICOLON);
			// Tree rewrites run only when not guessing. Inside a syntactic predicate the tokens
			// are rewound afterwards, so any tree built there would be thrown away.
			if ( inputState.guessing==0 ) {
				symLine_AST = (AST)currentAST.root;
				
				// Creates a SYMBOL node with the collected children under it. The next lines point
				// currentAST.child at the last sibling, so that any later addASTChild appends to
				// the list instead of replacing it.
				symLine_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(SYMBOL,"SYMBOL")).add(symLine_AST));
				currentAST.root = symLine_AST;
				currentAST.child = symLine_AST!=null &&symLine_AST.getFirstChild()!=null ?
					symLine_AST.getFirstChild() : symLine_AST;
				currentAST.advanceChildToEnd();
			}
			symLine_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			// Outside a predicate, the error is reported and tokens are consumed until one from
			// _tokenSet_0 appears, so parsing can go on. Inside a predicate, the exception is
			// rethrown so the guess fails. Every rule below uses the same pattern, each with its
			// own resume set.
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		// If an error was recovered before the tree was built, symLine_AST is still null, so a
		// caller can receive a null tree.
		returnAST = symLine_AST;
	}
	
	/**
	 * Match side of a line. A bare EMPTY, DOWN or UP token is kept as a single leaf, and a type
	 * pattern from symSpec is wrapped under MATCH. Any other first token throws
	 * NoViableAltException, which is reported and recovered here when not guessing.
	 */
	public final void mSymbol() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mSymbol_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case EMPTY:
			{
				AST tmp1_AST = null;
				// create reads LT(1) before match consumes it, so the new node carries that
				// token's type and text.
				tmp1_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp1_AST);
				match(EMPTY);
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			case DOWN:
			{
				AST tmp2_AST = null;
				tmp2_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp2_AST);
				match(DOWN);
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			case UP:
			{
				AST tmp3_AST = null;
				tmp3_AST = astFactory.create(LT(1));
				astFactory.addASTChild(currentAST, tmp3_AST);
				match(UP);
				mSymbol_AST = (AST)currentAST.root;
				break;
			}
			// Both ANNOTYPE and OP_NEGATE can start a symSpec. So OP_NEGATE ANNOTYPE BRA KET
			// yields MATCH over OP_NEGATE over FSTYPE(TYPE(ANNOTYPE), MFEATS).
			case ANNOTYPE:
			case OP_NEGATE:
			{
				symSpec();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					mSymbol_AST = (AST)currentAST.root;
					
					// MATCH wraps the symSpec tree, which sets a pattern apart from the bare
					// EMPTY, DOWN and UP leaves that this rule returns unwrapped.
					mSymbol_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MATCH,"MATCH")).add(mSymbol_AST));
					currentAST.root = mSymbol_AST;
					currentAST.child = mSymbol_AST!=null &&mSymbol_AST.getFirstChild()!=null ?
						mSymbol_AST.getFirstChild() : mSymbol_AST;
					currentAST.advanceChildToEnd();
				}
				mSymbol_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = mSymbol_AST;
	}
	
	/**
	 * Transform side after the slash, chosen by its first tokens: MINUS goes to annoDelete, KET to
	 * annoEnd, ANNOTYPE to annoPromote, BRA followed by ANNOTYPE to annoStart, and otherwise
	 * annoUpdate. Each of these returns its own wrapped tree, which is passed on unchanged.
	 */
	public final void tSymbol() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tSymbol_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case MINUS:
			{
				annoDelete();
				astFactory.addASTChild(currentAST, returnAST);
				tSymbol_AST = (AST)currentAST.root;
				break;
			}
			case KET:
			{
				annoEnd();
				astFactory.addASTChild(currentAST, returnAST);
				tSymbol_AST = (AST)currentAST.root;
				break;
			}
			case ANNOTYPE:
			{
				annoPromote();
				astFactory.addASTChild(currentAST, returnAST);
				tSymbol_AST = (AST)currentAST.root;
				break;
			}
			default:
				// BRA on its own is ambiguous. BRA ANNOTYPE opens a type through annoStart, while
				// BRA followed by a token in _tokenSet_2 is a feature list for annoUpdate. The
				// annoStart test runs first, so it wins whenever both tests hold.
				if ((LA(1)==BRA) && (LA(2)==ANNOTYPE)) {
					annoStart();
					astFactory.addASTChild(currentAST, returnAST);
					tSymbol_AST = (AST)currentAST.root;
				}
				else if (((LA(1) >= SEMICOLON && LA(1) <= BRA)) && (_tokenSet_2.member(LA(2)))) {
					annoUpdate();
					astFactory.addASTChild(currentAST, returnAST);
					tSymbol_AST = (AST)currentAST.root;
				}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_3);
			} else {
			  throw ex;
			}
		}
		returnAST = tSymbol_AST;
	}
	
	/**
	 * Type pattern. It is either ANNOTYPE followed by a bracketed feature test, wrapped as FSTYPE
	 * with TYPE and MFEATS children, or OP_NEGATE in front of another symSpec. The negation branch
	 * recurses, so repeated OP_NEGATE tokens nest one node each.
	 */
	public final void symSpec() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST symSpec_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case ANNOTYPE:
			{
				// annoType and annoSpec are added in order, so FSTYPE's first child is the TYPE
				// tree and its second is the MFEATS tree.
				annoType();
				astFactory.addASTChild(currentAST, returnAST);
				annoSpec();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					symSpec_AST = (AST)currentAST.root;
					
					symSpec_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(FSTYPE,"FSTYPE")).add(symSpec_AST));
					currentAST.root = symSpec_AST;
					currentAST.child = symSpec_AST!=null &&symSpec_AST.getFirstChild()!=null ?
						symSpec_AST.getFirstChild() : symSpec_AST;
					currentAST.advanceChildToEnd();
				}
				symSpec_AST = (AST)currentAST.root;
				break;
			}
			case OP_NEGATE:
			{
				AST tmp8_AST = null;
				tmp8_AST = astFactory.create(LT(1));
				// makeASTRoot makes the OP_NEGATE token the root, so the recursive symSpec tree
				// added next becomes its only child.
				astFactory.makeASTRoot(currentAST, tmp8_AST);
				match(OP_NEGATE);
				symSpec();
				astFactory.addASTChild(currentAST, returnAST);
				symSpec_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_4);
			} else {
			  throw ex;
			}
		}
		returnAST = symSpec_AST;
	}
	
	/**
	 * Consumes one ANNOTYPE token and returns TYPE with that token as its only child. The
	 * predicates in annoEnd and annoPromote also call it; there the token is consumed but no TYPE
	 * wrapper is built, because guessing is raised.
	 */
	public final void annoType() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST annoType_AST = null;
		
		try {      // for error handling
			AST tmp9_AST = null;
			tmp9_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp9_AST);
			match(ANNOTYPE);
			if ( inputState.guessing==0 ) {
				annoType_AST = (AST)currentAST.root;
				
				// After makeASTRoot, currentAST.root is the ANNOTYPE node, and make puts it under
				// a new TYPE node, giving TYPE(ANNOTYPE).
				annoType_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE,"TYPE")).add(annoType_AST));
				currentAST.root = annoType_AST;
				currentAST.child = annoType_AST!=null &&annoType_AST.getFirstChild()!=null ?
					annoType_AST.getFirstChild() : annoType_AST;
				currentAST.advanceChildToEnd();
			}
			annoType_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_5);
			} else {
			  throw ex;
			}
		}
		returnAST = annoType_AST;
	}
	
	/**
	 * Bracketed feature tests after a type. BRA followed by a token in _tokenSet_6 parses a comma
	 * list through mFeats, and BRA directly followed by KET yields a new empty MFEATS node. Either
	 * way the caller gets an MFEATS-rooted tree.
	 */
	public final void annoSpec() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST annoSpec_AST = null;
		
		try {      // for error handling
			if ((LA(1)==BRA) && (_tokenSet_6.member(LA(2)))) {
				// BRA and KET are matched without creating nodes, so brackets never appear in the
				// tree.
				match(BRA);
				mFeats();
				astFactory.addASTChild(currentAST, returnAST);
				match(KET);
				annoSpec_AST = (AST)currentAST.root;
			}
			else if ((LA(1)==BRA) && (LA(2)==KET)) {
				match(BRA);
				match(KET);
				if ( inputState.guessing==0 ) {
					annoSpec_AST = (AST)currentAST.root;
					// With nothing between the brackets there are no children and currentAST.root
					// is still null. So the node is created on its own instead of wrapping a root.
					annoSpec_AST = astFactory.create(MFEATS,"MFEATS");
					currentAST.root = annoSpec_AST;
					currentAST.child = annoSpec_AST!=null &&annoSpec_AST.getFirstChild()!=null ?
						annoSpec_AST.getFirstChild() : annoSpec_AST;
					currentAST.advanceChildToEnd();
				}
				annoSpec_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_4);
			} else {
			  throw ex;
			}
		}
		returnAST = annoSpec_AST;
	}
	
	/**
	 * Parses one mFeat, then any number of COMMA mFeat pairs, and leaves the commas out of the
	 * tree. For three tests separated by commas, the result is MFEATS with three children in input
	 * order.
	 */
	public final void mFeats() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mFeats_AST = null;
		
		try {      // for error handling
			mFeat();
			astFactory.addASTChild(currentAST, returnAST);
			{
			_loop47:
			do {
				// The loop ends at the first token that is not COMMA, which leaves the closing KET
				// for annoSpec to match.
				if ((LA(1)==COMMA)) {
					match(COMMA);
					mFeat();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop47;
				}
				
			} while (true);
			}
			if ( inputState.guessing==0 ) {
				mFeats_AST = (AST)currentAST.root;
				
				mFeats_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(MFEATS,"MFEATS")).add(mFeats_AST));
				currentAST.root = mFeats_AST;
				currentAST.child = mFeats_AST!=null &&mFeats_AST.getFirstChild()!=null ?
					mFeats_AST.getFirstChild() : mFeats_AST;
				currentAST.advanceChildToEnd();
			}
			mFeats_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_7);
			} else {
			  throw ex;
			}
		}
		returnAST = mFeats_AST;
	}
	
	/**
	 * Opening form: BRA ANNOTYPE, optionally followed by OP_GREATER and a supertype, wrapped as
	 * TYPE_OPEN. For BRA ANNOTYPE OP_GREATER ANNOTYPE SEMICOLON, the result is TYPE_OPEN with
	 * children TYPE and SUPERTYPE; the BRA and OP_GREATER tokens are dropped.
	 */
	public final void annoStart() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST annoStart_AST = null;
		
		try {      // for error handling
			match(BRA);
			annoType();
			astFactory.addASTChild(currentAST, returnAST);
			{
			// Only OP_GREATER or SEMICOLON may follow the type. The SEMICOLON is checked here but
			// left for symLine, so this form has no closing KET.
			switch ( LA(1)) {
			case OP_GREATER:
			{
				match(OP_GREATER);
				superType();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			case SEMICOLON:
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
				annoStart_AST = (AST)currentAST.root;
				
				annoStart_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE_OPEN,"TYPE_OPEN")).add(annoStart_AST));
				currentAST.root = annoStart_AST;
				currentAST.child = annoStart_AST!=null &&annoStart_AST.getFirstChild()!=null ?
					annoStart_AST.getFirstChild() : annoStart_AST;
				currentAST.advanceChildToEnd();
			}
			annoStart_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_3);
			} else {
			  throw ex;
			}
		}
		returnAST = annoStart_AST;
	}
	
	/**
	 * Closing form: KET ANNOTYPE, wrapped as TYPE_CLOSE. When a BRA follows the type, a predicate
	 * confirms KET ANNOTYPE BRA, and the rule then also parses a transSpec, which adds a TFEATS
	 * child. Otherwise KET ANNOTYPE is accepted only when a SEMICOLON and then the end of input
	 * follow.
	 */
	public final void annoEnd() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST annoEnd_AST = null;
		
		try {      // for error handling
			boolean synPredMatched57 = false;
			// The fixed lookahead test only decides whether the predicate is tried at all. It is
			// the predicate that rejects a SEMICOLON after the type: match(BRA) throws, and
			// synPredMatched57 becomes false.
			if (((LA(1)==KET) && (LA(2)==ANNOTYPE) && (LA(3)==SEMICOLON||LA(3)==BRA) && (_tokenSet_2.member(LA(4))))) {
				// mark and rewind surround the guess, so the chosen alternative reads the same
				// tokens again. guessing stays raised for the length of the guess, so errors
				// inside it throw instead of being reported.
				int _m57 = mark();
				synPredMatched57 = true;
				inputState.guessing++;
				try {
					{
					match(KET);
					annoType();
					match(BRA);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched57 = false;
				}
				// rewind runs whether or not the guess matched, and guessing is lowered
				// afterwards. So the real parse below starts again at KET with tree actions
				// enabled.
				rewind(_m57);
				inputState.guessing--;
			}
			if ( synPredMatched57 ) {
				match(KET);
				annoType();
				astFactory.addASTChild(currentAST, returnAST);
				transSpec();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					annoEnd_AST = (AST)currentAST.root;
					
					annoEnd_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE_CLOSE,"TYPE_CLOSE")).add(annoEnd_AST));
					currentAST.root = annoEnd_AST;
					currentAST.child = annoEnd_AST!=null &&annoEnd_AST.getFirstChild()!=null ?
						annoEnd_AST.getFirstChild() : annoEnd_AST;
					currentAST.advanceChildToEnd();
				}
				annoEnd_AST = (AST)currentAST.root;
			}
			else if ((LA(1)==KET) && (LA(2)==ANNOTYPE) && (LA(3)==SEMICOLON) && (LA(4)==EOF)) {
				match(KET);
				annoType();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					annoEnd_AST = (AST)currentAST.root;
					
					annoEnd_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE_CLOSE,"TYPE_CLOSE")).add(annoEnd_AST));
					currentAST.root = annoEnd_AST;
					currentAST.child = annoEnd_AST!=null &&annoEnd_AST.getFirstChild()!=null ?
						annoEnd_AST.getFirstChild() : annoEnd_AST;
					currentAST.advanceChildToEnd();
				}
				annoEnd_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_3);
			} else {
			  throw ex;
			}
		}
		returnAST = annoEnd_AST;
	}
	
	/**
	 * Delete form starting with MINUS, wrapped as TYPE_DELETE. After MINUS BRA the predicate
	 * succeeds and a bracketed transSpec follows. A bare MINUS is allowed only when SEMICOLON and
	 * then the end of input follow.
	 */
	public final void annoDelete() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST annoDelete_AST = null;
		
		try {      // for error handling
			boolean synPredMatched61 = false;
			// The tests on LA(2), LA(3) and LA(4) only decide whether the predicate is worth
			// trying; the predicate itself requires a BRA right after MINUS.
			if (((LA(1)==MINUS) && (LA(2)==SEMICOLON||LA(2)==BRA) && (_tokenSet_2.member(LA(3))) && (_tokenSet_8.member(LA(4))))) {
				int _m61 = mark();
				synPredMatched61 = true;
				inputState.guessing++;
				try {
					{
					match(MINUS);
					match(BRA);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched61 = false;
				}
				rewind(_m61);
				inputState.guessing--;
			}
			if ( synPredMatched61 ) {
				match(MINUS);
				transSpec();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					annoDelete_AST = (AST)currentAST.root;
					
					annoDelete_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE_DELETE,"TYPE_DELETE")).add(annoDelete_AST));
					currentAST.root = annoDelete_AST;
					currentAST.child = annoDelete_AST!=null &&annoDelete_AST.getFirstChild()!=null ?
						annoDelete_AST.getFirstChild() : annoDelete_AST;
					currentAST.advanceChildToEnd();
				}
				annoDelete_AST = (AST)currentAST.root;
			}
			else if ((LA(1)==MINUS) && (LA(2)==SEMICOLON) && (LA(3)==EOF) && (LA(4)==EOF)) {
				// MINUS is matched without creating a node, and currentAST.root is still null. So
				// the TYPE_DELETE wrapper built below gets no child.
				match(MINUS);
				if ( inputState.guessing==0 ) {
					annoDelete_AST = (AST)currentAST.root;
					
					annoDelete_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE_DELETE,"TYPE_DELETE")).add(annoDelete_AST));
					currentAST.root = annoDelete_AST;
					currentAST.child = annoDelete_AST!=null &&annoDelete_AST.getFirstChild()!=null ?
						annoDelete_AST.getFirstChild() : annoDelete_AST;
					currentAST.advanceChildToEnd();
				}
				annoDelete_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_3);
			} else {
			  throw ex;
			}
		}
		returnAST = annoDelete_AST;
	}
	
	/**
	 * Promote form starting with ANNOTYPE, wrapped as TYPE_PROMOTE. ANNOTYPE BRA KET is recognised
	 * by a predicate first, because the transSpec path would call tFeats, which needs at least one
	 * tFeat and fails on KET. The empty-bracket form gives TYPE_PROMOTE with only a TYPE child.
	 * The transSpec form also carries a TFEATS child, and that child is empty for a bare
	 * SEMICOLON.
	 */
	public final void annoPromote() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST annoPromote_AST = null;
		
		try {      // for error handling
			boolean synPredMatched67 = false;
			if (((LA(1)==ANNOTYPE) && (LA(2)==BRA) && (LA(3)==KET))) {
				int _m67 = mark();
				synPredMatched67 = true;
				inputState.guessing++;
				try {
					{
					annoType();
					match(BRA);
					match(KET);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched67 = false;
				}
				rewind(_m67);
				inputState.guessing--;
			}
			if ( synPredMatched67 ) {
				annoType();
				astFactory.addASTChild(currentAST, returnAST);
				match(BRA);
				match(KET);
				if ( inputState.guessing==0 ) {
					annoPromote_AST = (AST)currentAST.root;
					
					annoPromote_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE_PROMOTE,"TYPE_PROMOTE")).add(annoPromote_AST));
					currentAST.root = annoPromote_AST;
					currentAST.child = annoPromote_AST!=null &&annoPromote_AST.getFirstChild()!=null ?
						annoPromote_AST.getFirstChild() : annoPromote_AST;
					currentAST.advanceChildToEnd();
				}
				annoPromote_AST = (AST)currentAST.root;
			}
			else if ((LA(1)==ANNOTYPE) && (LA(2)==BRA||LA(2)==SEMICOLON) && (_tokenSet_2.member(LA(3)))) {
				annoType();
				astFactory.addASTChild(currentAST, returnAST);
				transSpec();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					annoPromote_AST = (AST)currentAST.root;
					
					annoPromote_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE_PROMOTE,"TYPE_PROMOTE")).add(annoPromote_AST));
					currentAST.root = annoPromote_AST;
					currentAST.child = annoPromote_AST!=null &&annoPromote_AST.getFirstChild()!=null ?
						annoPromote_AST.getFirstChild() : annoPromote_AST;
					currentAST.advanceChildToEnd();
				}
				annoPromote_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_3);
			} else {
			  throw ex;
			}
		}
		returnAST = annoPromote_AST;
	}
	
	/**
	 * Update form with no type, only a transSpec, wrapped as TYPE_UPDATE. A bare SEMICOLON gives
	 * TYPE_UPDATE over an empty TFEATS node.
	 */
	public final void annoUpdate() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST annoUpdate_AST = null;
		
		try {      // for error handling
			transSpec();
			astFactory.addASTChild(currentAST, returnAST);
			if ( inputState.guessing==0 ) {
				annoUpdate_AST = (AST)currentAST.root;
				
				annoUpdate_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TYPE_UPDATE,"TYPE_UPDATE")).add(annoUpdate_AST));
				currentAST.root = annoUpdate_AST;
				currentAST.child = annoUpdate_AST!=null &&annoUpdate_AST.getFirstChild()!=null ?
					annoUpdate_AST.getFirstChild() : annoUpdate_AST;
				currentAST.advanceChildToEnd();
			}
			annoUpdate_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_3);
			} else {
			  throw ex;
			}
		}
		returnAST = annoUpdate_AST;
	}
	
	/**
	 * Has the same shape as annoType but uses a SUPERTYPE wrapper. That is how the two ANNOTYPE
	 * tokens under TYPE_OPEN are told apart: one is under TYPE, the other under SUPERTYPE.
	 */
	public final void superType() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST superType_AST = null;
		
		try {      // for error handling
			AST tmp19_AST = null;
			tmp19_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp19_AST);
			match(ANNOTYPE);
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
				recover(ex,_tokenSet_3);
			} else {
			  throw ex;
			}
		}
		returnAST = superType_AST;
	}
	
	/**
	 * Transform feature list. If the next token is SEMICOLON, nothing is consumed and an empty
	 * TFEATS node is made, leaving the semicolon for symLine. With BRA, the list inside is parsed
	 * by tFeats, which already returns a TFEATS root, so both paths give the caller the same root
	 * type.
	 */
	public final void transSpec() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST transSpec_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case SEMICOLON:
			{
				if ( inputState.guessing==0 ) {
					transSpec_AST = (AST)currentAST.root;
					transSpec_AST = astFactory.create(TFEATS,"TFEATS");
					currentAST.root = transSpec_AST;
					currentAST.child = transSpec_AST!=null &&transSpec_AST.getFirstChild()!=null ?
						transSpec_AST.getFirstChild() : transSpec_AST;
					currentAST.advanceChildToEnd();
				}
				transSpec_AST = (AST)currentAST.root;
				break;
			}
			case BRA:
			{
				match(BRA);
				tFeats();
				astFactory.addASTChild(currentAST, returnAST);
				match(KET);
				transSpec_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_3);
			} else {
			  throw ex;
			}
		}
		returnAST = transSpec_AST;
	}
	
	/**
	 * Parses one tFeat, then COMMA tFeat pairs until the next token is not a comma. Commas are
	 * dropped, and the tFeat trees become TFEATS children in input order. There is no empty form,
	 * which is why annoPromote checks for BRA KET before it reaches transSpec.
	 */
	public final void tFeats() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tFeats_AST = null;
		
		try {      // for error handling
			tFeat();
			astFactory.addASTChild(currentAST, returnAST);
			{
			_loop78:
			do {
				if ((LA(1)==COMMA)) {
					match(COMMA);
					tFeat();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop78;
				}
				
			} while (true);
			}
			if ( inputState.guessing==0 ) {
				tFeats_AST = (AST)currentAST.root;
				
				tFeats_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TFEATS,"TFEATS")).add(tFeats_AST));
				currentAST.root = tFeats_AST;
				currentAST.child = tFeats_AST!=null &&tFeats_AST.getFirstChild()!=null ?
					tFeats_AST.getFirstChild() : tFeats_AST;
				currentAST.advanceChildToEnd();
			}
			tFeats_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_7);
			} else {
			  throw ex;
			}
		}
		returnAST = tFeats_AST;
	}
	
	/**
	 * One transform action. PLUS or MINUS before a feature name become OP_SET_TRUE or OP_SET_FALSE
	 * wrappers. Prefix OP_SELF_INCR or OP_SELF_DECR take a transArg as their child, and OP_DELETE
	 * and OP_COPY go to tOp. The default branch handles forms that start with a feature,
	 * pseudo-feature or variable and differ in the second token.
	 */
	public final void tFeat() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tFeat_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case PLUS:
			{
				match(PLUS);
				ftrName();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					tFeat_AST = (AST)currentAST.root;
					
					// The node's type is OP_SET_TRUE but its text is OP_SET. The MINUS branch
					// below has the same split, with type OP_SET_FALSE and text OP_UNSET.
					tFeat_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(OP_SET_TRUE,"OP_SET")).add(tFeat_AST));
					currentAST.root = tFeat_AST;
					currentAST.child = tFeat_AST!=null &&tFeat_AST.getFirstChild()!=null ?
						tFeat_AST.getFirstChild() : tFeat_AST;
					currentAST.advanceChildToEnd();
				}
				tFeat_AST = (AST)currentAST.root;
				break;
			}
			case MINUS:
			{
				match(MINUS);
				ftrName();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					tFeat_AST = (AST)currentAST.root;
					
					tFeat_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(OP_SET_FALSE,"OP_UNSET")).add(tFeat_AST));
					currentAST.root = tFeat_AST;
					currentAST.child = tFeat_AST!=null &&tFeat_AST.getFirstChild()!=null ?
						tFeat_AST.getFirstChild() : tFeat_AST;
					currentAST.advanceChildToEnd();
				}
				tFeat_AST = (AST)currentAST.root;
				break;
			}
			case OP_SELF_INCR:
			{
				AST tmp25_AST = null;
				tmp25_AST = astFactory.create(LT(1));
				// Prefix self-increment: the operator token becomes the root and the target its
				// only child, as in OP_SELF_INCR(FNAME(FEATNAME)).
				astFactory.makeASTRoot(currentAST, tmp25_AST);
				match(OP_SELF_INCR);
				transArg();
				astFactory.addASTChild(currentAST, returnAST);
				tFeat_AST = (AST)currentAST.root;
				break;
			}
			case OP_SELF_DECR:
			{
				AST tmp26_AST = null;
				tmp26_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp26_AST);
				match(OP_SELF_DECR);
				transArg();
				astFactory.addASTChild(currentAST, returnAST);
				tFeat_AST = (AST)currentAST.root;
				break;
			}
			case OP_DELETE:
			case OP_COPY:
			{
				tOp();
				astFactory.addASTChild(currentAST, returnAST);
				tFeat_AST = (AST)currentAST.root;
				break;
			}
			default:
				// In _tokenNames order, the range from FEATNAME to VARIABLE is exactly FEATNAME,
				// PSEUDO_FEATURE and VARIABLE, the tokens that can start a transArg. Plain
				// assignment is tested first and also needs LA(3) in _tokenSet_9 and LA(4) in
				// _tokenSet_10. Because of the if-else order, it wins over the find form whenever
				// both tests hold.
				if (((LA(1) >= FEATNAME && LA(1) <= VARIABLE)) && (LA(2)==OP_ASSIGN) && (_tokenSet_9.member(LA(3))) && (_tokenSet_10.member(LA(4)))) {
					transArg();
					astFactory.addASTChild(currentAST, returnAST);
					AST tmp27_AST = null;
					tmp27_AST = astFactory.create(LT(1));
					// OP_ASSIGN is made the root after the target has been added. So target
					// OP_ASSIGN value becomes OP_ASSIGN(target, value), with the target first.
					astFactory.makeASTRoot(currentAST, tmp27_AST);
					match(OP_ASSIGN);
					transVal();
					astFactory.addASTChild(currentAST, returnAST);
					tFeat_AST = (AST)currentAST.root;
				}
				else if (((LA(1) >= FEATNAME && LA(1) <= VARIABLE)) && (LA(2)==OP_ASSIGN) && (LA(3)==FEATNAME) && (LA(4)==BRA)) {
					transArg();
					astFactory.addASTChild(currentAST, returnAST);
					match(OP_ASSIGN);
					ftrName();
					astFactory.addASTChild(currentAST, returnAST);
					match(BRA);
					symSpec();
					astFactory.addASTChild(currentAST, returnAST);
					match(KET);
					if ( inputState.guessing==0 ) {
						tFeat_AST = (AST)currentAST.root;
						
						tFeat_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(OP_FIND,"OP_FIND")).add(tFeat_AST));
						currentAST.root = tFeat_AST;
						currentAST.child = tFeat_AST!=null &&tFeat_AST.getFirstChild()!=null ?
							tFeat_AST.getFirstChild() : tFeat_AST;
						currentAST.advanceChildToEnd();
					}
					tFeat_AST = (AST)currentAST.root;
				}
				else if (((LA(1) >= FEATNAME && LA(1) <= VARIABLE)) && (LA(2)==OP_ASSIGN_DELAYED)) {
					transArg();
					astFactory.addASTChild(currentAST, returnAST);
					AST tmp30_AST = null;
					tmp30_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp30_AST);
					match(OP_ASSIGN_DELAYED);
					transVal();
					astFactory.addASTChild(currentAST, returnAST);
					tFeat_AST = (AST)currentAST.root;
				}
				else if (((LA(1) >= FEATNAME && LA(1) <= VARIABLE)) && (LA(2)==OP_INCR)) {
					transArg();
					astFactory.addASTChild(currentAST, returnAST);
					AST tmp31_AST = null;
					tmp31_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp31_AST);
					match(OP_INCR);
					transVal();
					astFactory.addASTChild(currentAST, returnAST);
					tFeat_AST = (AST)currentAST.root;
				}
				else if (((LA(1) >= FEATNAME && LA(1) <= VARIABLE)) && (LA(2)==OP_DECR)) {
					transArg();
					astFactory.addASTChild(currentAST, returnAST);
					AST tmp32_AST = null;
					tmp32_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp32_AST);
					match(OP_DECR);
					leafExpr();
					astFactory.addASTChild(currentAST, returnAST);
					tFeat_AST = (AST)currentAST.root;
				}
				else if (((LA(1) >= FEATNAME && LA(1) <= VARIABLE)) && (LA(2)==OP_SELF_INCR)) {
					transArg();
					astFactory.addASTChild(currentAST, returnAST);
					AST tmp33_AST = null;
					tmp33_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp33_AST);
					match(OP_SELF_INCR);
					tFeat_AST = (AST)currentAST.root;
				}
				else if (((LA(1) >= FEATNAME && LA(1) <= VARIABLE)) && (LA(2)==OP_SELF_DECR)) {
					transArg();
					astFactory.addASTChild(currentAST, returnAST);
					AST tmp34_AST = null;
					tmp34_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp34_AST);
					match(OP_SELF_DECR);
					tFeat_AST = (AST)currentAST.root;
				}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = tFeat_AST;
	}
	
	/**
	 * Target of a transform: a feature name, a pseudo-feature or a variable. Each comes back in
	 * its own FNAME, PFNAME or VAR wrapper and is passed on unchanged.
	 */
	public final void transArg() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST transArg_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case FEATNAME:
			{
				ftrName();
				astFactory.addASTChild(currentAST, returnAST);
				transArg_AST = (AST)currentAST.root;
				break;
			}
			case PSEUDO_FEATURE:
			{
				pseudoFName();
				astFactory.addASTChild(currentAST, returnAST);
				transArg_AST = (AST)currentAST.root;
				break;
			}
			case VARIABLE:
			{
				varName();
				astFactory.addASTChild(currentAST, returnAST);
				transArg_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_12);
			} else {
			  throw ex;
			}
		}
		returnAST = transArg_AST;
	}
	
	/**
	 * Right-hand value of a transform, chosen by one token: a quoted string, a boolean, ASTERISK
	 * as the self string, BRA as an array of variables, the SELFTFS and SELFALT tokens, null, or a
	 * leafExpr for names, variables and numbers. ASTERISK here is a value, not multiplication,
	 * because it comes first.
	 */
	public final void transVal() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST transVal_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case VAL_QSTRING:
			{
				qString();
				astFactory.addASTChild(currentAST, returnAST);
				transVal_AST = (AST)currentAST.root;
				break;
			}
			case LITERAL_true:
			case LITERAL_false:
			{
				boolValue();
				astFactory.addASTChild(currentAST, returnAST);
				transVal_AST = (AST)currentAST.root;
				break;
			}
			case ASTERISK:
			{
				selfString();
				astFactory.addASTChild(currentAST, returnAST);
				transVal_AST = (AST)currentAST.root;
				break;
			}
			case BRA:
			{
				arrayFS();
				astFactory.addASTChild(currentAST, returnAST);
				transVal_AST = (AST)currentAST.root;
				break;
			}
			case SELFTFS:
			{
				selfTFS();
				astFactory.addASTChild(currentAST, returnAST);
				transVal_AST = (AST)currentAST.root;
				break;
			}
			case SELFALT:
			{
				selfALT();
				astFactory.addASTChild(currentAST, returnAST);
				transVal_AST = (AST)currentAST.root;
				break;
			}
			case LITERAL_null:
			{
				nullValue();
				astFactory.addASTChild(currentAST, returnAST);
				transVal_AST = (AST)currentAST.root;
				break;
			}
			case FEATNAME:
			case PSEUDO_FEATURE:
			case VARIABLE:
			case VAL_NUMBER:
			case VAL_NEG_NUMBER:
			{
				leafExpr();
				astFactory.addASTChild(currentAST, returnAST);
				transVal_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = transVal_AST;
	}
	
	/**
	 * Consumes a FEATNAME and returns FNAME over it. Transforms, tests, expressions and the
	 * descend operator all read feature names through this rule, so each appears as
	 * FNAME(FEATNAME).
	 */
	public final void ftrName() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST ftrName_AST = null;
		
		try {      // for error handling
			AST tmp35_AST = null;
			tmp35_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp35_AST);
			match(FEATNAME);
			if ( inputState.guessing==0 ) {
				ftrName_AST = (AST)currentAST.root;
				
				ftrName_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(FNAME,"FNAME")).add(ftrName_AST));
				currentAST.root = ftrName_AST;
				currentAST.child = ftrName_AST!=null &&ftrName_AST.getFirstChild()!=null ?
					ftrName_AST.getFirstChild() : ftrName_AST;
				currentAST.advanceChildToEnd();
			}
			ftrName_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_13);
			} else {
			  throw ex;
			}
		}
		returnAST = ftrName_AST;
	}
	
	/**
	 * Additive expression: one or more mexpr terms joined by PLUS or MINUS, wrapped as EXPR even
	 * when there is only one term. Each operator becomes the root over everything built so far, so
	 * the result is left-associative; a PLUS b MINUS c becomes EXPR(MINUS(PLUS(a, b), c)).
	 */
	public final void leafExpr() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST leafExpr_AST = null;
		
		try {      // for error handling
			boolean synPredMatched104 = false;
			// In _tokenNames order, the range from FEATNAME to VAL_NEG_NUMBER covers the five
			// tokens that can start an atom. Fixed lookahead cannot see past a term of unknown
			// length, so the predicate parses one mexpr and checks for PLUS or MINUS before
			// committing to the loop form.
			if (((LA(1) >= FEATNAME && LA(1) <= VAL_NEG_NUMBER) && (_tokenSet_14.member(LA(2))) && (_tokenSet_15.member(LA(3))) && (_tokenSet_16.member(LA(4))))) {
				int _m104 = mark();
				synPredMatched104 = true;
				inputState.guessing++;
				try {
					{
					mexpr();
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
				}
				catch (RecognitionException pe) {
					synPredMatched104 = false;
				}
				rewind(_m104);
				inputState.guessing--;
			}
			if ( synPredMatched104 ) {
				mexpr();
				astFactory.addASTChild(currentAST, returnAST);
				{
				_loop107:
				do {
					// Each further PLUS or MINUS continues the chain. The loop stops at the first
					// token that is neither.
					if ((LA(1)==PLUS||LA(1)==MINUS)) {
						{
						switch ( LA(1)) {
						case PLUS:
						{
							AST tmp38_AST = null;
							tmp38_AST = astFactory.create(LT(1));
							astFactory.makeASTRoot(currentAST, tmp38_AST);
							match(PLUS);
							break;
						}
						case MINUS:
						{
							AST tmp39_AST = null;
							tmp39_AST = astFactory.create(LT(1));
							astFactory.makeASTRoot(currentAST, tmp39_AST);
							match(MINUS);
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
						}
						mexpr();
						astFactory.addASTChild(currentAST, returnAST);
					}
					else {
						break _loop107;
					}
					
				} while (true);
				}
				if ( inputState.guessing==0 ) {
					leafExpr_AST = (AST)currentAST.root;
					
					leafExpr_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(EXPR,"EXPR")).add(leafExpr_AST));
					currentAST.root = leafExpr_AST;
					currentAST.child = leafExpr_AST!=null &&leafExpr_AST.getFirstChild()!=null ?
						leafExpr_AST.getFirstChild() : leafExpr_AST;
					currentAST.advanceChildToEnd();
				}
				leafExpr_AST = (AST)currentAST.root;
			}
			else if (((LA(1) >= FEATNAME && LA(1) <= VAL_NEG_NUMBER)) && (_tokenSet_17.member(LA(2))) && (_tokenSet_15.member(LA(3))) && (_tokenSet_16.member(LA(4)))) {
				mexpr();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					leafExpr_AST = (AST)currentAST.root;
					
					leafExpr_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(EXPR,"EXPR")).add(leafExpr_AST));
					currentAST.root = leafExpr_AST;
					currentAST.child = leafExpr_AST!=null &&leafExpr_AST.getFirstChild()!=null ?
						leafExpr_AST.getFirstChild() : leafExpr_AST;
					currentAST.advanceChildToEnd();
				}
				leafExpr_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_18);
			} else {
			  throw ex;
			}
		}
		returnAST = leafExpr_AST;
	}
	
	/**
	 * Sends OP_DELETE and OP_COPY to their own rules and passes their trees on unchanged.
	 */
	public final void tOp() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST tOp_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case OP_DELETE:
			{
				opDelete();
				astFactory.addASTChild(currentAST, returnAST);
				tOp_AST = (AST)currentAST.root;
				break;
			}
			case OP_COPY:
			{
				opCopy();
				astFactory.addASTChild(currentAST, returnAST);
				tOp_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = tOp_AST;
	}
	
	/**
	 * Consumes OP_DELETE without keeping it and returns a lone DELETE node whose text is
	 * DELETE_LOWER. currentAST.root is null when the wrapper is built, so the node has no
	 * children.
	 */
	public final void opDelete() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST opDelete_AST = null;
		
		try {      // for error handling
			match(OP_DELETE);
			if ( inputState.guessing==0 ) {
				opDelete_AST = (AST)currentAST.root;
				
				opDelete_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(DELETE,"DELETE_LOWER")).add(opDelete_AST));
				currentAST.root = opDelete_AST;
				currentAST.child = opDelete_AST!=null &&opDelete_AST.getFirstChild()!=null ?
					opDelete_AST.getFirstChild() : opDelete_AST;
				currentAST.advanceChildToEnd();
			}
			opDelete_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = opDelete_AST;
	}
	
	/**
	 * Follows the same pattern as opDelete: the OP_COPY token is dropped, and a lone COPY node
	 * with text COPY_FROM_LOWER is returned.
	 */
	public final void opCopy() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST opCopy_AST = null;
		
		try {      // for error handling
			match(OP_COPY);
			if ( inputState.guessing==0 ) {
				opCopy_AST = (AST)currentAST.root;
				
				opCopy_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(COPY,"COPY_FROM_LOWER")).add(opCopy_AST));
				currentAST.root = opCopy_AST;
				currentAST.child = opCopy_AST!=null &&opCopy_AST.getFirstChild()!=null ?
					opCopy_AST.getFirstChild() : opCopy_AST;
				currentAST.advanceChildToEnd();
			}
			opCopy_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = opCopy_AST;
	}
	
	/**
	 * One feature test inside the brackets of a match pattern. A relational test is a relArg, then
	 * one of six comparison operators as root, then a relArg or a nested symSpec. PLUS or MINUS
	 * before a feature name become OP_TEST_TRUE or OP_TEST_FALSE wrappers. The movement operators
	 * go to mOp, and OP_NEGATE goes in front of another mFeat.
	 */
	public final void mFeat() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mFeat_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case LITERAL_true:
			case LITERAL_false:
			case LITERAL_null:
			case ASTERISK:
			case FEATNAME:
			case PSEUDO_FEATURE:
			case VARIABLE:
			case VAL_NUMBER:
			case VAL_NEG_NUMBER:
			case VAL_QSTRING:
			case VAL_REGEX:
			case ORTHO_TEST:
			case SELFTFS:
			{
				// For FEATNAME OP_EQUALS VAL_QSTRING, the left relArg goes through leafExpr, so
				// the result is OP_EQUALS(EXPR(FNAME(FEATNAME)), STRING(VAL_QSTRING)).
				relArg();
				astFactory.addASTChild(currentAST, returnAST);
				{
				// A comparison operator must follow the left operand; a relArg on its own throws
				// NoViableAltException here.
				switch ( LA(1)) {
				case OP_EQUALS:
				{
					AST tmp44_AST = null;
					tmp44_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp44_AST);
					match(OP_EQUALS);
					break;
				}
				case OP_MATCHES:
				{
					AST tmp45_AST = null;
					tmp45_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp45_AST);
					match(OP_MATCHES);
					break;
				}
				case OP_LEQUAL:
				{
					AST tmp46_AST = null;
					tmp46_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp46_AST);
					match(OP_LEQUAL);
					break;
				}
				case OP_GEQUAL:
				{
					AST tmp47_AST = null;
					tmp47_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp47_AST);
					match(OP_GEQUAL);
					break;
				}
				case OP_LESS:
				{
					AST tmp48_AST = null;
					tmp48_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp48_AST);
					match(OP_LESS);
					break;
				}
				case OP_GREATER:
				{
					AST tmp49_AST = null;
					tmp49_AST = astFactory.create(LT(1));
					astFactory.makeASTRoot(currentAST, tmp49_AST);
					match(OP_GREATER);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				{
				switch ( LA(1)) {
				case LITERAL_true:
				case LITERAL_false:
				case LITERAL_null:
				case ASTERISK:
				case FEATNAME:
				case PSEUDO_FEATURE:
				case VARIABLE:
				case VAL_NUMBER:
				case VAL_NEG_NUMBER:
				case VAL_QSTRING:
				case VAL_REGEX:
				case ORTHO_TEST:
				case SELFTFS:
				{
					relArg();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				// The right operand may also be a type pattern, which compares against a nested
				// ANNOTYPE bracket pattern. Only the right side accepts this.
				case ANNOTYPE:
				case OP_NEGATE:
				{
					symSpec();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				mFeat_AST = (AST)currentAST.root;
				break;
			}
			case PLUS:
			{
				match(PLUS);
				ftrName();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					mFeat_AST = (AST)currentAST.root;
					
					// The node type is OP_TEST_TRUE with text IS_SET; the MINUS branch below uses
					// type OP_TEST_FALSE with text IS_FALSE.
					mFeat_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(OP_TEST_TRUE,"IS_SET")).add(mFeat_AST));
					currentAST.root = mFeat_AST;
					currentAST.child = mFeat_AST!=null &&mFeat_AST.getFirstChild()!=null ?
						mFeat_AST.getFirstChild() : mFeat_AST;
					currentAST.advanceChildToEnd();
				}
				mFeat_AST = (AST)currentAST.root;
				break;
			}
			case MINUS:
			{
				match(MINUS);
				ftrName();
				astFactory.addASTChild(currentAST, returnAST);
				if ( inputState.guessing==0 ) {
					mFeat_AST = (AST)currentAST.root;
					
					mFeat_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(OP_TEST_FALSE,"IS_FALSE")).add(mFeat_AST));
					currentAST.root = mFeat_AST;
					currentAST.child = mFeat_AST!=null &&mFeat_AST.getFirstChild()!=null ?
						mFeat_AST.getFirstChild() : mFeat_AST;
					currentAST.advanceChildToEnd();
				}
				mFeat_AST = (AST)currentAST.root;
				break;
			}
			case OP_DESCEND:
			case OP_ASCEND:
			case OP_DONTMOVE:
			case OP_DELEGATE:
			{
				mOp();
				astFactory.addASTChild(currentAST, returnAST);
				mFeat_AST = (AST)currentAST.root;
				break;
			}
			// Negation recurses into mFeat, so OP_NEGATE OP_NEGATE PLUS FEATNAME nests two
			// OP_NEGATE roots over OP_TEST_TRUE.
			case OP_NEGATE:
			{
				AST tmp50_AST = null;
				tmp50_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp50_AST);
				match(OP_NEGATE);
				mFeat();
				astFactory.addASTChild(currentAST, returnAST);
				mFeat_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = mFeat_AST;
	}
	
	/**
	 * Operand of a comparison, chosen by its first token. Names, variables and numbers go through
	 * leafExpr and come back as EXPR trees, while the other kinds keep their own wrappers. Unlike
	 * transVal, it accepts VAL_REGEX and ORTHO_TEST but not a BRA array or SELFALT.
	 */
	public final void relArg() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST relArg_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case VAL_QSTRING:
			{
				qString();
				astFactory.addASTChild(currentAST, returnAST);
				relArg_AST = (AST)currentAST.root;
				break;
			}
			case LITERAL_true:
			case LITERAL_false:
			{
				boolValue();
				astFactory.addASTChild(currentAST, returnAST);
				relArg_AST = (AST)currentAST.root;
				break;
			}
			case LITERAL_null:
			{
				nullValue();
				astFactory.addASTChild(currentAST, returnAST);
				relArg_AST = (AST)currentAST.root;
				break;
			}
			case VAL_REGEX:
			{
				regExp();
				astFactory.addASTChild(currentAST, returnAST);
				relArg_AST = (AST)currentAST.root;
				break;
			}
			case FEATNAME:
			case PSEUDO_FEATURE:
			case VARIABLE:
			case VAL_NUMBER:
			case VAL_NEG_NUMBER:
			{
				leafExpr();
				astFactory.addASTChild(currentAST, returnAST);
				relArg_AST = (AST)currentAST.root;
				break;
			}
			case ORTHO_TEST:
			{
				orthoTest();
				astFactory.addASTChild(currentAST, returnAST);
				relArg_AST = (AST)currentAST.root;
				break;
			}
			case SELFTFS:
			{
				selfTFS();
				astFactory.addASTChild(currentAST, returnAST);
				relArg_AST = (AST)currentAST.root;
				break;
			}
			case ASTERISK:
			{
				selfString();
				astFactory.addASTChild(currentAST, returnAST);
				relArg_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_18);
			} else {
			  throw ex;
			}
		}
		returnAST = relArg_AST;
	}
	
	/**
	 * Keeps the literal token under a TRUE or FALSE node, so the result is TRUE(LITERAL_true) or
	 * FALSE(LITERAL_false) rather than a single node.
	 */
	public final void boolValue() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST boolValue_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case LITERAL_true:
			{
				AST tmp54_AST = null;
				tmp54_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp54_AST);
				match(LITERAL_true);
				if ( inputState.guessing==0 ) {
					boolValue_AST = (AST)currentAST.root;
					
					boolValue_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(TRUE,"TRUE")).add(boolValue_AST));
					currentAST.root = boolValue_AST;
					currentAST.child = boolValue_AST!=null &&boolValue_AST.getFirstChild()!=null ?
						boolValue_AST.getFirstChild() : boolValue_AST;
					currentAST.advanceChildToEnd();
				}
				boolValue_AST = (AST)currentAST.root;
				break;
			}
			case LITERAL_false:
			{
				AST tmp55_AST = null;
				tmp55_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp55_AST);
				match(LITERAL_false);
				if ( inputState.guessing==0 ) {
					boolValue_AST = (AST)currentAST.root;
					
					boolValue_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(FALSE,"FALSE")).add(boolValue_AST));
					currentAST.root = boolValue_AST;
					currentAST.child = boolValue_AST!=null &&boolValue_AST.getFirstChild()!=null ?
						boolValue_AST.getFirstChild() : boolValue_AST;
					currentAST.advanceChildToEnd();
				}
				boolValue_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_18);
			} else {
			  throw ex;
			}
		}
		returnAST = boolValue_AST;
	}
	
	/**
	 * Wraps one VAL_QSTRING token as STRING(VAL_QSTRING). The token text is passed on exactly as
	 * the lexer produced it.
	 */
	public final void qString() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST qString_AST = null;
		
		try {      // for error handling
			AST tmp56_AST = null;
			tmp56_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp56_AST);
			match(VAL_QSTRING);
			if ( inputState.guessing==0 ) {
				qString_AST = (AST)currentAST.root;
				
				qString_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(STRING,"STRING")).add(qString_AST));
				currentAST.root = qString_AST;
				currentAST.child = qString_AST!=null &&qString_AST.getFirstChild()!=null ?
					qString_AST.getFirstChild() : qString_AST;
				currentAST.advanceChildToEnd();
			}
			qString_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_18);
			} else {
			  throw ex;
			}
		}
		returnAST = qString_AST;
	}
	
	/**
	 * Wraps a VAL_REGEX token under REGEXP. This rule does not check the pattern text.
	 */
	public final void regExp() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST regExp_AST = null;
		
		try {      // for error handling
			AST tmp57_AST = null;
			tmp57_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp57_AST);
			match(VAL_REGEX);
			if ( inputState.guessing==0 ) {
				regExp_AST = (AST)currentAST.root;
				
				regExp_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(REGEXP,"REGEXP")).add(regExp_AST));
				currentAST.root = regExp_AST;
				currentAST.child = regExp_AST!=null &&regExp_AST.getFirstChild()!=null ?
					regExp_AST.getFirstChild() : regExp_AST;
				currentAST.advanceChildToEnd();
			}
			regExp_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_18);
			} else {
			  throw ex;
			}
		}
		returnAST = regExp_AST;
	}
	
	/**
	 * Wraps an ORTHO_TEST token under ORTH; only relArg reaches this rule.
	 */
	public final void orthoTest() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST orthoTest_AST = null;
		
		try {      // for error handling
			AST tmp58_AST = null;
			tmp58_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp58_AST);
			match(ORTHO_TEST);
			if ( inputState.guessing==0 ) {
				orthoTest_AST = (AST)currentAST.root;
				
				orthoTest_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(ORTH,"ORTH")).add(orthoTest_AST));
				currentAST.root = orthoTest_AST;
				currentAST.child = orthoTest_AST!=null &&orthoTest_AST.getFirstChild()!=null ?
					orthoTest_AST.getFirstChild() : orthoTest_AST;
				currentAST.advanceChildToEnd();
			}
			orthoTest_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_18);
			} else {
			  throw ex;
			}
		}
		returnAST = orthoTest_AST;
	}
	
	/**
	 * Wraps a SELFTFS token under SELF_TFS; both relArg and transVal reach it.
	 */
	public final void selfTFS() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST selfTFS_AST = null;
		
		try {      // for error handling
			AST tmp59_AST = null;
			tmp59_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp59_AST);
			match(SELFTFS);
			if ( inputState.guessing==0 ) {
				selfTFS_AST = (AST)currentAST.root;
				
				selfTFS_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(SELF_TFS,"SELF_TFS")).add(selfTFS_AST));
				currentAST.root = selfTFS_AST;
				currentAST.child = selfTFS_AST!=null &&selfTFS_AST.getFirstChild()!=null ?
					selfTFS_AST.getFirstChild() : selfTFS_AST;
				currentAST.advanceChildToEnd();
			}
			selfTFS_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_18);
			} else {
			  throw ex;
			}
		}
		returnAST = selfTFS_AST;
	}
	
	/**
	 * Wraps the ASTERISK token under SELF_STR. It is reached only when ASTERISK is the first token
	 * of an operand, because inside mexpr ASTERISK is the multiplication operator.
	 */
	public final void selfString() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST selfString_AST = null;
		
		try {      // for error handling
			AST tmp60_AST = null;
			tmp60_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp60_AST);
			match(ASTERISK);
			if ( inputState.guessing==0 ) {
				selfString_AST = (AST)currentAST.root;
				
				selfString_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(SELF_STR,"SELF_STR")).add(selfString_AST));
				currentAST.root = selfString_AST;
				currentAST.child = selfString_AST!=null &&selfString_AST.getFirstChild()!=null ?
					selfString_AST.getFirstChild() : selfString_AST;
				currentAST.advanceChildToEnd();
			}
			selfString_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_18);
			} else {
			  throw ex;
			}
		}
		returnAST = selfString_AST;
	}
	
	/**
	 * Wraps the null literal token under a NULL node.
	 */
	public final void nullValue() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST nullValue_AST = null;
		
		try {      // for error handling
			AST tmp61_AST = null;
			tmp61_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp61_AST);
			match(LITERAL_null);
			if ( inputState.guessing==0 ) {
				nullValue_AST = (AST)currentAST.root;
				
				nullValue_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(NULL,"NULL")).add(nullValue_AST));
				currentAST.root = nullValue_AST;
				currentAST.child = nullValue_AST!=null &&nullValue_AST.getFirstChild()!=null ?
					nullValue_AST.getFirstChild() : nullValue_AST;
				currentAST.advanceChildToEnd();
			}
			nullValue_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_18);
			} else {
			  throw ex;
			}
		}
		returnAST = nullValue_AST;
	}
	
	/**
	 * Sends the four movement operators to their rules. Each returns a tree with its own root:
	 * DESCEND, ASCEND, DELEGATE or DONT_MOVE.
	 */
	public final void mOp() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mOp_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case OP_DESCEND:
			{
				opDescend();
				astFactory.addASTChild(currentAST, returnAST);
				mOp_AST = (AST)currentAST.root;
				break;
			}
			case OP_ASCEND:
			{
				opAscend();
				astFactory.addASTChild(currentAST, returnAST);
				mOp_AST = (AST)currentAST.root;
				break;
			}
			case OP_DELEGATE:
			{
				opDelegate();
				astFactory.addASTChild(currentAST, returnAST);
				mOp_AST = (AST)currentAST.root;
				break;
			}
			case OP_DONTMOVE:
			{
				opDontMove();
				astFactory.addASTChild(currentAST, returnAST);
				mOp_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = mOp_AST;
	}
	
	/**
	 * OP_DESCEND may be followed by a bracketed feature name with an optional TEST token. The
	 * OP_DESCEND token itself is dropped, so the result is DESCEND alone,
	 * DESCEND(FNAME(FEATNAME)), or DESCEND(FNAME(FEATNAME), TEST).
	 */
	public final void opDescend() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST opDescend_AST = null;
		
		try {      // for error handling
			match(OP_DESCEND);
			{
			switch ( LA(1)) {
			case BRA:
			{
				match(BRA);
				ftrName();
				astFactory.addASTChild(currentAST, returnAST);
				{
				switch ( LA(1)) {
				case TEST:
				{
					AST tmp64_AST = null;
					tmp64_AST = astFactory.create(LT(1));
					astFactory.addASTChild(currentAST, tmp64_AST);
					match(TEST);
					break;
				}
				case KET:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(KET);
				break;
			}
			// Without brackets, the operator must be followed by KET or COMMA, so it ends either
			// the whole test list or one item of it.
			case KET:
			case COMMA:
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
				opDescend_AST = (AST)currentAST.root;
				
				opDescend_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(DESCEND,"DESCEND")).add(opDescend_AST));
				currentAST.root = opDescend_AST;
				currentAST.child = opDescend_AST!=null &&opDescend_AST.getFirstChild()!=null ?
					opDescend_AST.getFirstChild() : opDescend_AST;
				currentAST.advanceChildToEnd();
			}
			opDescend_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = opDescend_AST;
	}
	
	/**
	 * ASTArray(1) builds the ASCEND node with no children; the OP_ASCEND token is matched but
	 * never added to the tree.
	 */
	public final void opAscend() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST opAscend_AST = null;
		
		try {      // for error handling
			match(OP_ASCEND);
			if ( inputState.guessing==0 ) {
				opAscend_AST = (AST)currentAST.root;
				
				opAscend_AST = (AST)astFactory.make( (new ASTArray(1)).add(astFactory.create(ASCEND,"ASCEND")));
				currentAST.root = opAscend_AST;
				currentAST.child = opAscend_AST!=null &&opAscend_AST.getFirstChild()!=null ?
					opAscend_AST.getFirstChild() : opAscend_AST;
				currentAST.advanceChildToEnd();
			}
			opAscend_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = opAscend_AST;
	}
	
	/**
	 * Works like opAscend but returns a childless DONT_MOVE node.
	 */
	public final void opDontMove() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST opDontMove_AST = null;
		
		try {      // for error handling
			match(OP_DONTMOVE);
			if ( inputState.guessing==0 ) {
				opDontMove_AST = (AST)currentAST.root;
				
				opDontMove_AST = (AST)astFactory.make( (new ASTArray(1)).add(astFactory.create(DONT_MOVE,"DONT_MOVE")));
				currentAST.root = opDontMove_AST;
				currentAST.child = opDontMove_AST!=null &&opDontMove_AST.getFirstChild()!=null ?
					opDontMove_AST.getFirstChild() : opDontMove_AST;
				currentAST.advanceChildToEnd();
			}
			opDontMove_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = opDontMove_AST;
	}
	
	/**
	 * OP_DELEGATE must be followed by a FEATNAME, which is added as a raw token child. Unlike
	 * other feature references it is not wrapped in FNAME, so the result is DELEGATE(FEATNAME).
	 */
	public final void opDelegate() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST opDelegate_AST = null;
		
		try {      // for error handling
			match(OP_DELEGATE);
			AST tmp67_AST = null;
			tmp67_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp67_AST);
			match(FEATNAME);
			if ( inputState.guessing==0 ) {
				opDelegate_AST = (AST)currentAST.root;
				
				opDelegate_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(DELEGATE,"DELEGATE")).add(opDelegate_AST));
				currentAST.root = opDelegate_AST;
				currentAST.child = opDelegate_AST!=null &&opDelegate_AST.getFirstChild()!=null ?
					opDelegate_AST.getFirstChild() : opDelegate_AST;
				currentAST.advanceChildToEnd();
			}
			opDelegate_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = opDelegate_AST;
	}
	
	/**
	 * Multiplicative expression: atoms joined by ASTERISK or FSLASH. It builds left-associative
	 * trees by making each operator the root over the tree so far, so a ASTERISK b FSLASH c gives
	 * FSLASH(ASTERISK(a, b), c). Unlike leafExpr, it adds no wrapper, so a single atom is returned
	 * as is.
	 */
	public final void mexpr() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST mexpr_AST = null;
		
		try {      // for error handling
			boolean synPredMatched87 = false;
			// The predicate parses one atom and checks for ASTERISK or FSLASH after it. Otherwise
			// the single-atom branch applies when LA(2) is in _tokenSet_19.
			if (((LA(1) >= FEATNAME && LA(1) <= VAL_NEG_NUMBER) && (_tokenSet_14.member(LA(2))) && (_tokenSet_15.member(LA(3))) && (_tokenSet_16.member(LA(4))))) {
				int _m87 = mark();
				synPredMatched87 = true;
				inputState.guessing++;
				try {
					{
					atom();
					switch ( LA(1)) {
					case ASTERISK:
					{
						match(ASTERISK);
						break;
					}
					case FSLASH:
					{
						match(FSLASH);
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
				}
				catch (RecognitionException pe) {
					synPredMatched87 = false;
				}
				rewind(_m87);
				inputState.guessing--;
			}
			if ( synPredMatched87 ) {
				atom();
				astFactory.addASTChild(currentAST, returnAST);
				{
				_loop90:
				do {
					// Each further ASTERISK or FSLASH becomes the new root, and the next atom its
					// second child.
					if ((LA(1)==ASTERISK||LA(1)==FSLASH)) {
						{
						switch ( LA(1)) {
						case ASTERISK:
						{
							AST tmp68_AST = null;
							tmp68_AST = astFactory.create(LT(1));
							astFactory.makeASTRoot(currentAST, tmp68_AST);
							match(ASTERISK);
							break;
						}
						case FSLASH:
						{
							AST tmp69_AST = null;
							tmp69_AST = astFactory.create(LT(1));
							astFactory.makeASTRoot(currentAST, tmp69_AST);
							match(FSLASH);
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
						}
						atom();
						astFactory.addASTChild(currentAST, returnAST);
					}
					else {
						break _loop90;
					}
					
				} while (true);
				}
				mexpr_AST = (AST)currentAST.root;
			}
			else if (((LA(1) >= FEATNAME && LA(1) <= VAL_NEG_NUMBER)) && (_tokenSet_19.member(LA(2))) && (_tokenSet_15.member(LA(3))) && (_tokenSet_16.member(LA(4)))) {
				atom();
				astFactory.addASTChild(currentAST, returnAST);
				mexpr_AST = (AST)currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_19);
			} else {
			  throw ex;
			}
		}
		returnAST = mexpr_AST;
	}
	
	/**
	 * Leaf operand: a feature name, pseudo-feature, variable or number, each returned inside its
	 * own wrapper.
	 */
	public final void atom() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST atom_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case FEATNAME:
			{
				ftrName();
				astFactory.addASTChild(currentAST, returnAST);
				atom_AST = (AST)currentAST.root;
				break;
			}
			case PSEUDO_FEATURE:
			{
				pseudoFName();
				astFactory.addASTChild(currentAST, returnAST);
				atom_AST = (AST)currentAST.root;
				break;
			}
			case VARIABLE:
			{
				varName();
				astFactory.addASTChild(currentAST, returnAST);
				atom_AST = (AST)currentAST.root;
				break;
			}
			case VAL_NUMBER:
			case VAL_NEG_NUMBER:
			{
				numValue();
				astFactory.addASTChild(currentAST, returnAST);
				atom_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_14);
			} else {
			  throw ex;
			}
		}
		returnAST = atom_AST;
	}
	
	/**
	 * Positive and negative numbers arrive as separate token types, and the tree keeps that split
	 * as NUMBER or NEG_NUMBER over the token. No numeric value is parsed here.
	 */
	public final void numValue() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST numValue_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case VAL_NUMBER:
			{
				AST tmp72_AST = null;
				tmp72_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp72_AST);
				match(VAL_NUMBER);
				if ( inputState.guessing==0 ) {
					numValue_AST = (AST)currentAST.root;
					
					numValue_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(NUMBER,"NUMBER")).add(numValue_AST));
					currentAST.root = numValue_AST;
					currentAST.child = numValue_AST!=null &&numValue_AST.getFirstChild()!=null ?
						numValue_AST.getFirstChild() : numValue_AST;
					currentAST.advanceChildToEnd();
				}
				numValue_AST = (AST)currentAST.root;
				break;
			}
			case VAL_NEG_NUMBER:
			{
				AST tmp73_AST = null;
				tmp73_AST = astFactory.create(LT(1));
				astFactory.makeASTRoot(currentAST, tmp73_AST);
				match(VAL_NEG_NUMBER);
				if ( inputState.guessing==0 ) {
					numValue_AST = (AST)currentAST.root;
					
					numValue_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(NEG_NUMBER,"NEG_NUMBER")).add(numValue_AST));
					currentAST.root = numValue_AST;
					currentAST.child = numValue_AST!=null &&numValue_AST.getFirstChild()!=null ?
						numValue_AST.getFirstChild() : numValue_AST;
					currentAST.advanceChildToEnd();
				}
				numValue_AST = (AST)currentAST.root;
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
				recover(ex,_tokenSet_14);
			} else {
			  throw ex;
			}
		}
		returnAST = numValue_AST;
	}
	
	/**
	 * Wraps a VARIABLE token as VAR(VARIABLE). It is used for transform targets, expression atoms
	 * and each element of arrayFS.
	 */
	public final void varName() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST varName_AST = null;
		
		try {      // for error handling
			AST tmp74_AST = null;
			tmp74_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp74_AST);
			match(VARIABLE);
			if ( inputState.guessing==0 ) {
				varName_AST = (AST)currentAST.root;
				
				varName_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(VAR,"VAR")).add(varName_AST));
				currentAST.root = varName_AST;
				currentAST.child = varName_AST!=null &&varName_AST.getFirstChild()!=null ?
					varName_AST.getFirstChild() : varName_AST;
				currentAST.advanceChildToEnd();
			}
			varName_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_20);
			} else {
			  throw ex;
			}
		}
		returnAST = varName_AST;
	}
	
	/**
	 * Wraps a PSEUDO_FEATURE token as PFNAME(PSEUDO_FEATURE).
	 */
	public final void pseudoFName() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST pseudoFName_AST = null;
		
		try {      // for error handling
			AST tmp75_AST = null;
			tmp75_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp75_AST);
			match(PSEUDO_FEATURE);
			if ( inputState.guessing==0 ) {
				pseudoFName_AST = (AST)currentAST.root;
				
				pseudoFName_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(PFNAME,"PFNAME")).add(pseudoFName_AST));
				currentAST.root = pseudoFName_AST;
				currentAST.child = pseudoFName_AST!=null &&pseudoFName_AST.getFirstChild()!=null ?
					pseudoFName_AST.getFirstChild() : pseudoFName_AST;
				currentAST.advanceChildToEnd();
			}
			pseudoFName_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_20);
			} else {
			  throw ex;
			}
		}
		returnAST = pseudoFName_AST;
	}
	
	/**
	 * Bracketed list of variables used as a transform value. No elements gives a bare ARRAY node;
	 * otherwise each VAR tree becomes an ARRAY child in input order, with the commas and brackets
	 * dropped. Only VARIABLE tokens are allowed as elements.
	 */
	public final void arrayFS() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST arrayFS_AST = null;
		
		try {      // for error handling
			match(BRA);
			{
			switch ( LA(1)) {
			case VARIABLE:
			{
				varName();
				astFactory.addASTChild(currentAST, returnAST);
				{
				_loop120:
				do {
					if ((LA(1)==COMMA)) {
						match(COMMA);
						varName();
						astFactory.addASTChild(currentAST, returnAST);
					}
					else {
						break _loop120;
					}
					
				} while (true);
				}
				break;
			}
			case KET:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			match(KET);
			if ( inputState.guessing==0 ) {
				arrayFS_AST = (AST)currentAST.root;
				
				arrayFS_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(ARRAY,"ARRAY")).add(arrayFS_AST));
				currentAST.root = arrayFS_AST;
				currentAST.child = arrayFS_AST!=null &&arrayFS_AST.getFirstChild()!=null ?
					arrayFS_AST.getFirstChild() : arrayFS_AST;
				currentAST.advanceChildToEnd();
			}
			arrayFS_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = arrayFS_AST;
	}
	
	/**
	 * Wraps a SELFALT token as SELF_ALT(SELFALT); only transVal reaches it.
	 */
	public final void selfALT() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST selfALT_AST = null;
		
		try {      // for error handling
			AST tmp76_AST = null;
			tmp76_AST = astFactory.create(LT(1));
			astFactory.makeASTRoot(currentAST, tmp76_AST);
			match(SELFALT);
			if ( inputState.guessing==0 ) {
				selfALT_AST = (AST)currentAST.root;
				
				selfALT_AST = (AST)astFactory.make( (new ASTArray(2)).add(astFactory.create(SELF_ALT,"SELF_ALT")).add(selfALT_AST));
				currentAST.root = selfALT_AST;
				currentAST.child = selfALT_AST!=null &&selfALT_AST.getFirstChild()!=null ?
					selfALT_AST.getFirstChild() : selfALT_AST;
				currentAST.advanceChildToEnd();
			}
			selfALT_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_11);
			} else {
			  throw ex;
			}
		}
		returnAST = selfALT_AST;
	}
	
	
	/**
	 * Display names indexed by token type, which ANTLR uses in error messages. The quoted entries
	 * are the literal keywords true, false and null. The entries from SYMBOL onward include the
	 * node types the rules create without a matching input token, such as MATCH, TFEATS and
	 * OP_FIND.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"\"true\"",
		"\"false\"",
		"\"null\"",
		"EMPTY",
		"DOWN",
		"UP",
		"ASTERISK",
		"PLUS",
		"COMMA",
		"MINUS",
		"FSLASH",
		"SEMICOLON",
		"BRA",
		"KET",
		"TEST",
		"QMARK",
		"LOWLINE",
		"LETTER",
		"DIGIT",
		"LATIN",
		"ESC",
		"CRLF",
		"EXT_LATIN",
		"ANNOTYPE",
		"FEATNAME",
		"PSEUDO_FEATURE",
		"VARIABLE",
		"VAL_NUMBER",
		"VAL_NEG_NUMBER",
		"ESCAPED_CHAR",
		"VAL_QSTRING",
		"ESCAPED_COLON",
		"ESCAPED_PCT",
		"ESCAPED_OTHER",
		"COLON_TO_QUOTE",
		"VAL_REGEX",
		"ORTHO_TEST",
		"SELFTFS",
		"SELFALT",
		"OP_EQUALS",
		"OP_MATCHES",
		"OP_LEQUAL",
		"OP_GEQUAL",
		"OP_LESS",
		"OP_GREATER",
		"OP_NEGATE",
		"OP_ASSIGN",
		"OP_ASSIGN_DELAYED",
		"OP_INCR",
		"OP_DECR",
		"OP_SELF_INCR",
		"OP_SELF_DECR",
		"OP_DESCEND",
		"OP_ASCEND",
		"OP_DONTMOVE",
		"OP_DELETE",
		"OP_COPY",
		"OP_DELEGATE",
		"WS",
		"COMMENT",
		"SYMBOL",
		"MATCH",
		"FSTYPE",
		"TYPE",
		"MFEATS",
		"FNAME",
		"PFNAME",
		"VAR",
		"EXPR",
		"NUMBER",
		"NEG_NUMBER",
		"STRING",
		"REGEXP",
		"ORTH",
		"BOOL",
		"TRUE",
		"FALSE",
		"SELF_TFS",
		"SELF_ALT",
		"SELF_STR",
		"NULL",
		"DESCEND",
		"ASCEND",
		"DONT_MOVE",
		"DELEGATE",
		"DELETE",
		"COPY",
		"TRANSDUCE",
		"SUPERTYPE",
		"TYPE_OPEN",
		"TYPE_CLOSE",
		"TYPE_UPDATE",
		"TYPE_DELETE",
		"TYPE_PROMOTE",
		"TFEATS",
		"OP_SET_TRUE",
		"OP_SET_FALSE",
		"OP_TEST_TRUE",
		"OP_TEST_FALSE",
		"OP_FIND",
		"ARRAY"
	};
	
/**
 * A null map makes the ASTFactory use its default node class for every token type.
 */
protected void buildTokenTypeASTClassMap() {
  tokenTypeToASTClassMap=null;
};
	
	/**
	 * Each mk_tokenSet method returns the words of a BitSet indexed by token type. _tokenSet_0 is
	 * the set symLine resumes at after a reported error.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 2L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 49152L, 0L};
		return data;
	}
	/**
	 * _tokenSet_1 is where mSymbol resumes after an error.
	 */
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 1783425454317774850L, 0L};
		return data;
	}
	/**
	 * _tokenSet_2 gates annoUpdate in tSymbol and the predicate guards in annoEnd, annoDelete and
	 * annoPromote.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 32768L, 0L};
		return data;
	}
	/**
	 * _tokenSet_3 is the resume set shared by tSymbol and every transform-side rule under it:
	 * annoStart, annoEnd, annoDelete, annoPromote, annoUpdate, superType and transSpec.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 184320L, 0L};
		return data;
	}
	/**
	 * _tokenSet_4 is the resume set for symSpec and annoSpec.
	 */
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { 281474976808960L, 0L};
		return data;
	}
	/**
	 * _tokenSet_5 is the resume set for annoType.
	 */
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { 2810812991224687728L, 0L};
		return data;
	}
	/**
	 * _tokenSet_6 lists the tokens that, after BRA, send annoSpec into its mFeats branch rather
	 * than the empty form.
	 */
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { 131072L, 0L};
		return data;
	}
	/**
	 * _tokenSet_7 is the resume set for both mFeats and tFeats.
	 */
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
	private static final long[] mk_tokenSet_8() {
		long[] data = { 70931696010268674L, 0L};
		return data;
	}
	/**
	 * _tokenSet_8 is the LA(4) guard on annoDelete's predicate.
	 */
	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());
	private static final long[] mk_tokenSet_9() {
		long[] data = { 6622571201648L, 0L};
		return data;
	}
	/**
	 * _tokenSet_9 is the LA(3) guard for plain assignment in tFeat.
	 */
	public static final BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());
	private static final long[] mk_tokenSet_10() {
		long[] data = { 1073904640L, 0L};
		return data;
	}
	/**
	 * _tokenSet_10 is the LA(4) guard for that same plain assignment.
	 */
	public static final BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());
	private static final long[] mk_tokenSet_11() {
		long[] data = { 135168L, 0L};
		return data;
	}
	/**
	 * _tokenSet_11 is the resume set shared by tFeat, transVal, tOp, mFeat, mOp, the operator
	 * rules, arrayFS and selfALT.
	 */
	public static final BitSet _tokenSet_11 = new BitSet(mk_tokenSet_11());
	private static final long[] mk_tokenSet_12() {
		long[] data = { 70931694131220480L, 0L};
		return data;
	}
	/**
	 * _tokenSet_12 is the resume set for transArg.
	 */
	public static final BitSet _tokenSet_12 = new BitSet(mk_tokenSet_12());
	private static final long[] mk_tokenSet_13() {
		long[] data = { 71485847991974912L, 0L};
		return data;
	}
	/**
	 * _tokenSet_13 is the resume set for ftrName.
	 */
	public static final BitSet _tokenSet_13 = new BitSet(mk_tokenSet_13());
	private static final long[] mk_tokenSet_14() {
		long[] data = { 554153860561920L, 0L};
		return data;
	}
	/**
	 * _tokenSet_14 is the LA(2) guard for the predicates in leafExpr and mexpr, and also the
	 * resume set of atom and numValue.
	 */
	public static final BitSet _tokenSet_14 = new BitSet(mk_tokenSet_14());
	private static final long[] mk_tokenSet_15() {
		long[] data = { 4594238443797806192L, 0L};
		return data;
	}
	/**
	 * _tokenSet_15 is the LA(3) guard shared by both branches of leafExpr and of mexpr.
	 */
	public static final BitSet _tokenSet_15 = new BitSet(mk_tokenSet_15());
	private static final long[] mk_tokenSet_16() {
		long[] data = { 2882298839350639730L, 0L};
		return data;
	}
	/**
	 * _tokenSet_16 is the LA(4) guard shared by those same branches.
	 */
	public static final BitSet _tokenSet_16 = new BitSet(mk_tokenSet_16());
	private static final long[] mk_tokenSet_17() {
		long[] data = { 554153860551680L, 0L};
		return data;
	}
	/**
	 * _tokenSet_17 is the LA(2) test for the single-term branch of leafExpr.
	 */
	public static final BitSet _tokenSet_17 = new BitSet(mk_tokenSet_17());
	private static final long[] mk_tokenSet_18() {
		long[] data = { 554153860534272L, 0L};
		return data;
	}
	/**
	 * _tokenSet_18 is the resume set for leafExpr, relArg and the literal wrapper rules that
	 * relArg reaches.
	 */
	public static final BitSet _tokenSet_18 = new BitSet(mk_tokenSet_18());
	private static final long[] mk_tokenSet_19() {
		long[] data = { 554153860544512L, 0L};
		return data;
	}
	/**
	 * _tokenSet_19 is the LA(2) test for mexpr's single-atom branch and also mexpr's resume set.
	 */
	public static final BitSet _tokenSet_19 = new BitSet(mk_tokenSet_19());
	private static final long[] mk_tokenSet_20() {
		long[] data = { 71485847991647232L, 0L};
		return data;
	}
	/**
	 * _tokenSet_20 is the resume set for varName and pseudoFName.
	 */
	public static final BitSet _tokenSet_20 = new BitSet(mk_tokenSet_20());
	
	}
