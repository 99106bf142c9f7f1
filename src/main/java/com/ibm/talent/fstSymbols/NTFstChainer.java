/*
 * Walks a parsed tree for one symbol line and turns it into objects that describe it: a match side
 * built from MiniTest checks on a feature-structure type, and an optional transduce side built
 * from MiniPost actions. All of these objects come from an FSTElementFactory that is passed down
 * the calls. symLine handles a whole SYMBOL node by calling mSymbol and tSymbol. Those descend
 * through symSpec, mFeats, mFeat, tFeats and tFeat to leaf rules, each of which wraps one node's
 * text in a RelArg with a readable string image. Each rule starts at the node it is given, moves
 * past what it matched and leaves the next node in the shared field _retTree, which the caller
 * must read right after the call. The shared counter inputState.guessing is raised during trial
 * parses in mFeat; while it is above zero no factory call or image building happens, and
 * recognition errors are rethrown instead of reported.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule methods share the inherited fields _retTree and inputState, so one instance must walk
 * one tree at a time and must not be used from two threads at once.
 */
public class NTFstChainer extends TreeParser       implements NTFstChainerTokenTypes
 {
  /**
   * Returns a fixed notice text padded with two newlines on each side.
   */
  static String getCopyright() {
    return "\n\n(C) Copyright Acme Widgets Inc. 2007, 2010.\n\n";
    }

/**
 * Hands _tokenNames to the base parser, which uses them to name token types in its error messages
 * instead of printing bare numbers.
 */
public NTFstChainer() {
	tokenNames = _tokenNames;
}

	/**
	 * Matches an FNAME node whose first child is a FEATNAME and returns a tFTR_NAME RelArg holding
	 * that child's text, with the image "[feature name: text]". The walk goes down to the child,
	 * then returns to the saved FNAME node and steps to its next sibling, which is left in
	 * _retTree. On a mismatch outside a trial parse, the error is reported, the position moves one
	 * sibling on and a default RelArg is returned. Every leaf rule below follows this same shape.
	 */
	public final RelArg  ftrName(AST _t) throws RecognitionException {
		RelArg ftrArg =  new RelArg() ;
		
		AST ftrName_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST f = null;
		
		try {      // for error handling
			AST __t2 = _t;
			AST tmp1_AST_in = (AST)_t;
			// match throws a RecognitionException when the node has a different type, so the child
			// is read only after the parent has been checked.
			match(_t,FNAME);
			_t = _t.getFirstChild();
			f = (AST)_t;
			match(_t,FEATNAME);
			_t = _t.getNextSibling();
			// Going back to the saved parent before stepping to its sibling skips the whole
			// subtree, so any extra children under FNAME after the FEATNAME are ignored rather
			// than rejected.
			_t = __t2;
			_t = _t.getNextSibling();
			// Actions run only outside trial parses, so a guess made in mFeat never builds a
			// RelArg or touches its image.
			if ( inputState.guessing == 0 ) {
				ftrArg = new RelArg(RelArg.tFTR_NAME, f.getText());
				ftrArg.setStringImage("[feature name: " + f.getText() + "]");
			}
		}
		catch (RecognitionException ex) {
			// When not guessing, the error is reported and one sibling is skipped so the caller
			// can carry on. When guessing, the error is rethrown so that the enclosing predicate
			// in mFeat fails.
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		// _retTree carries the position after this rule back to the caller, which must copy it
		// into its own _t before making the next call.
		_retTree = _t;
		return ftrArg ;
	}
	
	/**
	 * Same shape as ftrName, for a PFNAME node with a PSEUDO_FEATURE child. It yields a
	 * tPSEUDO_FEATURE RelArg whose image is "[pseudo feature: text]". Used by transArg, transVal
	 * and atom.
	 */
	public final RelArg  pseudoFName(AST _t) throws RecognitionException {
		RelArg pFtrArg =  new RelArg() ;
		
		AST pseudoFName_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST p = null;
		
		try {      // for error handling
			AST __t4 = _t;
			AST tmp2_AST_in = (AST)_t;
			match(_t,PFNAME);
			_t = _t.getFirstChild();
			p = (AST)_t;
			match(_t,PSEUDO_FEATURE);
			_t = _t.getNextSibling();
			_t = __t4;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				pFtrArg = new RelArg(RelArg.tPSEUDO_FEATURE, p.getText());
				pFtrArg.setStringImage("[pseudo feature: " + p.getText() + "]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return pFtrArg ;
	}
	
	/**
	 * Same shape as ftrName, for a VAR node with a VARIABLE child, giving a tVAR_NAME RelArg. It
	 * is the target form for transArg, an operand for atom, and the element rule repeated inside
	 * arrayFS.
	 */
	public final RelArg  varName(AST _t) throws RecognitionException {
		RelArg vStrArg =  new RelArg() ;
		
		AST varName_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST v = null;
		
		try {      // for error handling
			AST __t6 = _t;
			AST tmp3_AST_in = (AST)_t;
			match(_t,VAR);
			_t = _t.getFirstChild();
			v = (AST)_t;
			match(_t,VARIABLE);
			_t = _t.getNextSibling();
			_t = __t6;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				vStrArg = new RelArg(RelArg.tVAR_NAME, v.getText());
				vStrArg.setStringImage("[variable name: " + v.getText() + "]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return vStrArg ;
	}
	
	/**
	 * Accepts two forms, chosen by the node's type: NUMBER with a VAL_NUMBER child, or NEG_NUMBER
	 * with a VAL_NEG_NUMBER child. Both forms give a tINT_VALUE RelArg holding the child's text
	 * unchanged, so any sign is carried in that text and is not added here. Any other type raises
	 * NoViableAltException, which the catch below handles like a mismatch.
	 */
	public final RelArg  numValue(AST _t) throws RecognitionException {
		RelArg nStrArg =  new RelArg() ;
		
		AST numValue_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST p = null;
		AST n = null;
		
		try {      // for error handling
			// A null node is replaced by ASTNULL so that getType can be called. ASTNULL's type
			// matches no case here, so it falls to the default branch.
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case NUMBER:
			{
				AST __t8 = _t;
				AST tmp4_AST_in = (AST)_t;
				match(_t,NUMBER);
				_t = _t.getFirstChild();
				p = (AST)_t;
				match(_t,VAL_NUMBER);
				_t = _t.getNextSibling();
				_t = __t8;
				_t = _t.getNextSibling();
				// Both branches build the same kind of RelArg. For example, a VAL_NUMBER child
				// with text 42 gives the value "42" and the image "[numLiteral: 42]".
				if ( inputState.guessing == 0 ) {
					nStrArg = new RelArg(RelArg.tINT_VALUE, p.getText());
					nStrArg.setStringImage("[numLiteral: " + p.getText() + "]");
				}
				break;
			}
			case NEG_NUMBER:
			{
				AST __t9 = _t;
				AST tmp5_AST_in = (AST)_t;
				match(_t,NEG_NUMBER);
				_t = _t.getFirstChild();
				n = (AST)_t;
				match(_t,VAL_NEG_NUMBER);
				_t = _t.getNextSibling();
				_t = __t9;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					nStrArg = new RelArg(RelArg.tINT_VALUE, n.getText());
					nStrArg.setStringImage("[numLiteral: " + n.getText() + "]");
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return nStrArg ;
	}
	
	/**
	 * Matches TRUE with a LITERAL_true child, or FALSE with a LITERAL_false child. The RelArg type
	 * and value come from the branch taken, not from the child's text, so the result is always
	 * tBOOL_TRUE "true" or tBOOL_FALSE "false".
	 */
	public final RelArg  boolValue(AST _t) throws RecognitionException {
		RelArg bStrArg =  new RelArg() ;
		
		AST boolValue_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case TRUE:
			{
				AST __t11 = _t;
				AST tmp6_AST_in = (AST)_t;
				match(_t,TRUE);
				_t = _t.getFirstChild();
				AST tmp7_AST_in = (AST)_t;
				match(_t,LITERAL_true);
				_t = _t.getNextSibling();
				_t = __t11;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					bStrArg = new RelArg(RelArg.tBOOL_TRUE, "true");
					bStrArg.setStringImage("[boolVal: true]");
				}
				break;
			}
			case FALSE:
			{
				AST __t12 = _t;
				AST tmp8_AST_in = (AST)_t;
				match(_t,FALSE);
				_t = _t.getFirstChild();
				AST tmp9_AST_in = (AST)_t;
				match(_t,LITERAL_false);
				_t = _t.getNextSibling();
				_t = __t12;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					bStrArg = new RelArg(RelArg.tBOOL_FALSE, "false");
					bStrArg.setStringImage("[boolVal: false]");
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return bStrArg ;
	}
	
	/**
	 * Same shape as ftrName, for a STRING node with a VAL_QSTRING child. It gives a tQ_STRING
	 * RelArg holding the child's text exactly as the tree stores it.
	 */
	public final RelArg  qString(AST _t) throws RecognitionException {
		RelArg qStrArg =  new RelArg() ;
		
		AST qString_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST q = null;
		
		try {      // for error handling
			AST __t14 = _t;
			AST tmp10_AST_in = (AST)_t;
			match(_t,STRING);
			_t = _t.getFirstChild();
			q = (AST)_t;
			match(_t,VAL_QSTRING);
			_t = _t.getNextSibling();
			_t = __t14;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				qStrArg = new RelArg(RelArg.tQ_STRING, q.getText());
				qStrArg.setStringImage("[qString: " + q.getText() + "]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return qStrArg ;
	}
	
	/**
	 * Same shape as ftrName, for a REGEXP node with a VAL_REGEX child. The pattern text is stored
	 * in a tRX_STRING RelArg unchanged and is not compiled or checked here.
	 */
	public final RelArg  regExp(AST _t) throws RecognitionException {
		RelArg rxStrArg =  new RelArg() ;
		
		AST regExp_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST x = null;
		
		try {      // for error handling
			AST __t16 = _t;
			AST tmp11_AST_in = (AST)_t;
			match(_t,REGEXP);
			_t = _t.getFirstChild();
			x = (AST)_t;
			match(_t,VAL_REGEX);
			_t = _t.getNextSibling();
			_t = __t16;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				rxStrArg = new RelArg(RelArg.tRX_STRING, x.getText());
				rxStrArg.setStringImage("[regEx: " + x.getText() + "]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return rxStrArg ;
	}
	
	/**
	 * Same shape as ftrName, for an ORTH node with an ORTHO_TEST child, giving a tORTHO_TST
	 * RelArg. Only relArg reaches this rule, so it appears only on the match side.
	 */
	public final RelArg  orthoTest(AST _t) throws RecognitionException {
		RelArg otStrArg =  new RelArg() ;
		
		AST orthoTest_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST o = null;
		
		try {      // for error handling
			AST __t18 = _t;
			AST tmp12_AST_in = (AST)_t;
			match(_t,ORTH);
			_t = _t.getFirstChild();
			o = (AST)_t;
			match(_t,ORTHO_TEST);
			_t = _t.getNextSibling();
			_t = __t18;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				otStrArg = new RelArg(RelArg.tORTHO_TST, o.getText());
				otStrArg.setStringImage("[orthProperties: " + o.getText() + "]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return otStrArg ;
	}
	
	/**
	 * Same shape as ftrName, for a SELF_TFS node with a SELFTFS child. It gives a tSELF_TFS RelArg
	 * carrying the child's text; both relArg and transVal reach it.
	 */
	public final RelArg  selfTFS(AST _t) throws RecognitionException {
		RelArg stStrArg =  new RelArg() ;
		
		AST selfTFS_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST st = null;
		
		try {      // for error handling
			AST __t20 = _t;
			AST tmp13_AST_in = (AST)_t;
			match(_t,SELF_TFS);
			_t = _t.getFirstChild();
			st = (AST)_t;
			match(_t,SELFTFS);
			_t = _t.getNextSibling();
			_t = __t20;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				stStrArg = new RelArg(RelArg.tSELF_TFS, st.getText());
				stStrArg.setStringImage("[self TFS: " + st.getText() + "]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return stStrArg ;
	}
	
	/**
	 * Same shape as ftrName, for a SELF_ALT node with a SELFALT child, giving a tSELF_ALT RelArg.
	 * Only transVal reaches it; relArg has no SELF_ALT case.
	 */
	public final RelArg  selfALT(AST _t) throws RecognitionException {
		RelArg stStrArg =  new RelArg() ;
		
		AST selfALT_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST st = null;
		
		try {      // for error handling
			AST __t22 = _t;
			AST tmp14_AST_in = (AST)_t;
			match(_t,SELF_ALT);
			_t = _t.getFirstChild();
			st = (AST)_t;
			match(_t,SELFALT);
			_t = _t.getNextSibling();
			_t = __t22;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				stStrArg = new RelArg(RelArg.tSELF_ALT, st.getText());
				stStrArg.setStringImage("[self ALT: " + st.getText() + "]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return stStrArg ;
	}
	
	/**
	 * Same shape as ftrName, for a SELF_STR node whose child must be an ASTERISK. The asterisk's
	 * own text becomes the value of a tSELF_STR RelArg.
	 */
	public final RelArg  selfString(AST _t) throws RecognitionException {
		RelArg cStrArg =  new RelArg() ;
		
		AST selfString_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST ss = null;
		
		try {      // for error handling
			AST __t24 = _t;
			AST tmp15_AST_in = (AST)_t;
			match(_t,SELF_STR);
			_t = _t.getFirstChild();
			ss = (AST)_t;
			match(_t,ASTERISK);
			_t = _t.getNextSibling();
			_t = __t24;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				cStrArg = new RelArg(RelArg.tSELF_STR, ss.getText());
				cStrArg.setStringImage("[covered string: " + ss.getText() + "]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return cStrArg ;
	}
	
	/**
	 * Matches NULL with a LITERAL_null child and returns a tNULL_VALUE RelArg whose value is the
	 * fixed text "null", not taken from the tree.
	 */
	public final RelArg  nullValue(AST _t) throws RecognitionException {
		RelArg nvStrArg =  new RelArg() ;
		
		AST nullValue_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST __t26 = _t;
			AST tmp16_AST_in = (AST)_t;
			match(_t,NULL);
			_t = _t.getFirstChild();
			AST tmp17_AST_in = (AST)_t;
			match(_t,LITERAL_null);
			_t = _t.getNextSibling();
			_t = __t26;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				nvStrArg = new RelArg(RelArg.tNULL_VALUE, "null");
				nvStrArg.setStringImage("[nullVal: null]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return nvStrArg ;
	}
	
	/**
	 * Picks a leaf rule from the node's type to build one operand of a match-side test. mFeat uses
	 * it for both operands of plain comparisons and for the left operand of embedded forms. Unlike
	 * transVal, it accepts REGEXP and ORTH but has no PFNAME, SELF_ALT or ARRAY case, so those
	 * nodes raise NoViableAltException here.
	 */
	public final RelArg  relArg(AST _t) throws RecognitionException {
		 RelArg rArg =  new RelArg() ;
		
		AST relArg_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case EXPR:
			{
				RelArg x = leafExpr(_t);
				// _t must be refreshed from _retTree after each sub-rule; without this, the next
				// rule would start on the node just consumed.
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					rArg = x;
				}
				break;
			}
			case STRING:
			{
				RelArg q = qString(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					rArg = q;
				}
				break;
			}
			case REGEXP:
			{
				RelArg r = regExp(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					rArg = r;
				}
				break;
			}
			case ORTH:
			{
				RelArg o = orthoTest(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					rArg = o;
				}
				break;
			}
			case TRUE:
			case FALSE:
			{
				RelArg b = boolValue(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					rArg = b;
				}
				break;
			}
			case SELF_TFS:
			{
				RelArg t = selfTFS(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					rArg = t;
				}
				break;
			}
			case SELF_STR:
			{
				RelArg a = selfString(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					rArg = a;
				}
				break;
			}
			case NULL:
			{
				RelArg n = nullValue(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					rArg = n;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return rArg ;
	}
	
	/**
	 * Matches an EXPR node and returns the RelArg built by expression from its first child. It
	 * wraps that RelArg's image in place. For example, a NUMBER with text 5 gives "[numLiteral:
	 * 5]" from numValue, then "([numLiteral: 5])" from expression, and finally "[expr:
	 * ([numLiteral: 5])]" here.
	 */
	public final RelArg  leafExpr(AST _t) throws RecognitionException {
		RelArg exprArg =  new RelArg() ;
		
		AST leafExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST __t122 = _t;
			AST tmp18_AST_in = (AST)_t;
			match(_t,EXPR);
			_t = _t.getFirstChild();
			// Only the first child of EXPR is read. Returning to the saved node afterwards skips
			// any further children.
			RelArg xArg = expression(_t);
			_t = _retTree;
			_t = __t122;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				// The object returned by expression is reused, not copied, so the new image
				// replaces the one that object already had.
				exprArg = xArg;
				exprArg.setStringImage("[expr: " + exprArg.getStringImage() + "]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return exprArg ;
	}
	
	/**
	 * Builds one MiniTest on the type thisType from a single operator node. Ordered comparisons
	 * take two relArg operands. OP_NEGATE wraps a nested mFeat, and movement nodes are handed to
	 * mOp. OP_TEST_TRUE and OP_TEST_FALSE take a feature name. OP_EQUALS, OP_MATCHES and OP_GEQUAL
	 * can have either a relArg or a symSpec as their second operand, so the default branch settles
	 * which one by trial parsing.
	 */
	public final MiniTest  mFeat(AST _t,
		FSTElementFactory factory, RelArg thisType
	) throws RecognitionException, SymbolCompileException {
		MiniTest fTest = null ;
		
		AST mFeat_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		RelArg arg1;
		RelArg arg2;
		// Collects the images of embedded tests, one per line, for the three embedded forms; the
		// other branches leave it untouched.
		String mDump = new String();
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case OP_LEQUAL:
			{
				AST __t44 = _t;
				AST tmp19_AST_in = (AST)_t;
				match(_t,OP_LEQUAL);
				_t = _t.getFirstChild();
				arg1 = relArg(_t);
				_t = _retTree;
				arg2 = relArg(_t);
				_t = _retTree;
				_t = __t44;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					// The operands are passed in tree order, first child as arg1 and second as
					// arg2, together with the comparison code.
					fTest = factory.mkMiniTest(thisType, MiniTest.tLESS_OR_EQUAL, arg1, arg2);
				}
				break;
			}
			case OP_LESS:
			{
				AST __t48 = _t;
				AST tmp21_AST_in = (AST)_t;
				match(_t,OP_LESS);
				_t = _t.getFirstChild();
				arg1 = relArg(_t);
				_t = _retTree;
				arg2 = relArg(_t);
				_t = _retTree;
				_t = __t48;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					fTest = factory.mkMiniTest(thisType, MiniTest.tLESS_THAN, arg1, arg2);
				}
				break;
			}
			case OP_GREATER:
			{
				AST __t46 = _t;
				AST tmp20_AST_in = (AST)_t;
				match(_t,OP_GREATER);
				_t = _t.getFirstChild();
				arg1 = relArg(_t);
				_t = _retTree;
				arg2 = relArg(_t);
				_t = _retTree;
				_t = __t46;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					fTest = factory.mkMiniTest(thisType, MiniTest.tGREATER_THAN, arg1, arg2);
				}
				break;
			}
			case OP_NEGATE:
			{
				AST __t56 = _t;
				AST tmp22_AST_in = (AST)_t;
				match(_t,OP_NEGATE);
				_t = _t.getFirstChild();
				// The nested test is built with the same type and factory; negation is then
				// applied to the object that comes back.
				fTest = mFeat(_t, factory, thisType);
				_t = _retTree;
				_t = __t56;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					fTest.setNegated();
				}
				break;
			}
			case DESCEND:
			case ASCEND:
			case DONT_MOVE:
			case DELEGATE:
			{
				// mOp receives thisType so that opDescend can pass it to the factory; the ascend,
				// pause and delegate rules do not use it.
				MiniTest argOp = mOp(_t, thisType, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					fTest = argOp;
				}
				break;
			}
			case OP_TEST_TRUE:
			{
				AST __t57 = _t;
				AST tmp23_AST_in = (AST)_t;
				match(_t,OP_TEST_TRUE);
				_t = _t.getFirstChild();
				arg1 = ftrName(_t);
				_t = _retTree;
				_t = __t57;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					// The one-operand factory call is used: the test holds only the feature name
					// read by ftrName.
					fTest = factory.mkMiniTest(thisType, MiniTest.tTEST_TRUE, arg1);
				}
				break;
			}
			case OP_TEST_FALSE:
			{
				AST __t58 = _t;
				AST tmp24_AST_in = (AST)_t;
				match(_t,OP_TEST_FALSE);
				_t = _t.getFirstChild();
				arg1 = ftrName(_t);
				_t = _retTree;
				_t = __t58;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					fTest = factory.mkMiniTest(thisType, MiniTest.tTEST_FALSE, arg1);
				}
				break;
			}
			default:
				// syntactic predicate: two plain arguments, otherwise the second is a symbol spec
				boolean synPredMatched31 = false;
				// The guess runs only when the node is OP_EQUALS. For any other type
				// synPredMatched31 stays false, and the later type checks choose the branch.
				if ((_t.getType()==OP_EQUALS)) {
					AST __t31 = _t;
					synPredMatched31 = true;
					// Raising guessing turns actions off and makes nested rules rethrow. A second
					// child that relArg cannot read, such as an FSTYPE, therefore escapes to the
					// catch below instead of being reported.
					inputState.guessing++;
					try {
						{
						AST __t30 = _t;
						AST tmp25_AST_in = (AST)_t;
						match(_t,OP_EQUALS);
						_t = _t.getFirstChild();
						arg1 = relArg(_t);
						_t = _retTree;
						arg2 = relArg(_t);
						_t = _retTree;
						_t = __t30;
						_t = _t.getNextSibling();
						}
					}
					catch (RecognitionException pe) {
						// A failed guess only means the second operand is not a plain relArg. The
						// same OP_EQUALS node is then parsed again with symSpec further down.
						synPredMatched31 = false;
					}
					// The node and the counter are restored so that the real parse starts from the
					// same OP_EQUALS node, whichever way the guess ended.
					_t = __t31;
					inputState.guessing--;
				}
				// This is a second pass over the same node with actions on; it repeats the guessed
				// steps exactly and then asks the factory for a tEQUAL test.
				if ( synPredMatched31 ) {
					AST __t33 = _t;
					AST tmp26_AST_in = (AST)_t;
					match(_t,OP_EQUALS);
					_t = _t.getFirstChild();
					arg1 = relArg(_t);
					_t = _retTree;
					arg2 = relArg(_t);
					_t = _retTree;
					_t = __t33;
					_t = _t.getNextSibling();
					if ( inputState.guessing == 0 ) {
						fTest = factory.mkMiniTest(thisType, MiniTest.tEQUAL, arg1, arg2);
					}
				}
				else {
					boolean synPredMatched36 = false;
					// Same trial as for OP_EQUALS, applied to OP_MATCHES: two relArg operands
					// choose tMATCH, and anything else falls through to the symSpec form.
					if ((_t.getType()==OP_MATCHES)) {
						AST __t36 = _t;
						synPredMatched36 = true;
						inputState.guessing++;
						try {
							{
							AST __t35 = _t;
							AST tmp27_AST_in = (AST)_t;
							match(_t,OP_MATCHES);
							_t = _t.getFirstChild();
							arg1 = relArg(_t);
							_t = _retTree;
							arg2 = relArg(_t);
							_t = _retTree;
							_t = __t35;
							_t = _t.getNextSibling();
							}
						}
						catch (RecognitionException pe) {
							synPredMatched36 = false;
						}
						_t = __t36;
						inputState.guessing--;
					}
					if ( synPredMatched36 ) {
						AST __t38 = _t;
						AST tmp28_AST_in = (AST)_t;
						match(_t,OP_MATCHES);
						_t = _t.getFirstChild();
						arg1 = relArg(_t);
						_t = _retTree;
						arg2 = relArg(_t);
						_t = _retTree;
						_t = __t38;
						_t = _t.getNextSibling();
						if ( inputState.guessing == 0 ) {
							fTest = factory.mkMiniTest(thisType, MiniTest.tMATCH, arg1, arg2);
						}
					}
					else if ((_t.getType()==OP_EQUALS)) {
						AST __t40 = _t;
						AST tmp29_AST_in = (AST)_t;
						match(_t,OP_EQUALS);
						_t = _t.getFirstChild();
						arg1 = relArg(_t);
						_t = _retTree;
						ArrayList argSym = symSpec(_t, factory);
						_t = _retTree;
						_t = __t40;
						_t = _t.getNextSibling();
						if ( inputState.guessing == 0 ) {
							// Each embedded test's image goes on its own line. The result's image
							// is replaced by these lines after the factory builds it.
							for (int idx = 0; idx < argSym.size(); idx++) {
							        MiniTest thisTest = (MiniTest)argSym.get(idx);
							        mDump = mDump + "\n" + thisTest.getStringImage();
							    }
							    // The embedded form passes the list from symSpec in place of a
							    // second RelArg.
							    fTest = factory.mkMiniTest(thisType, MiniTest.tEMBEDDED_EQUAL, arg1, argSym);
							    fTest.setStringImage(mDump);
						}
					}
					else if ((_t.getType()==OP_MATCHES)) {
						AST __t42 = _t;
						AST tmp30_AST_in = (AST)_t;
						match(_t,OP_MATCHES);
						_t = _t.getFirstChild();
						arg1 = relArg(_t);
						_t = _retTree;
						ArrayList argSym = symSpec(_t, factory);
						_t = _retTree;
						_t = __t42;
						_t = _t.getNextSibling();
						if ( inputState.guessing == 0 ) {
							for (int idx = 0; idx < argSym.size(); idx++) {
							        MiniTest thisTest = (MiniTest)argSym.get(idx);
							        mDump = mDump + "\n" + thisTest.getStringImage();
							    }
							    // Same build as the embedded equal branch above, but with the
							    // tEMBEDDED_MATCH code and the same image of one line per embedded
							    // test.
							    fTest = factory.mkMiniTest(thisType, MiniTest.tEMBEDDED_MATCH, arg1, argSym);
							    fTest.setStringImage(mDump);
						}
					}
					else {
						boolean synPredMatched51 = false;
						// Third trial, for OP_GEQUAL, with the same save, raise, try, restore
						// steps as the OP_EQUALS guess.
						if ((_t.getType()==OP_GEQUAL)) {
							AST __t51 = _t;
							synPredMatched51 = true;
							inputState.guessing++;
							try {
								{
								AST __t50 = _t;
								AST tmp31_AST_in = (AST)_t;
								match(_t,OP_GEQUAL);
								_t = _t.getFirstChild();
								arg1 = relArg(_t);
								_t = _retTree;
								arg2 = relArg(_t);
								_t = _retTree;
								_t = __t50;
								_t = _t.getNextSibling();
								}
							}
							catch (RecognitionException pe) {
								synPredMatched51 = false;
							}
							_t = __t51;
							inputState.guessing--;
						}
						if ( synPredMatched51 ) {
							AST __t53 = _t;
							AST tmp32_AST_in = (AST)_t;
							match(_t,OP_GEQUAL);
							_t = _t.getFirstChild();
							arg1 = relArg(_t);
							_t = _retTree;
							arg2 = relArg(_t);
							_t = _retTree;
							_t = __t53;
							_t = _t.getNextSibling();
							if ( inputState.guessing == 0 ) {
								fTest = factory.mkMiniTest(thisType, MiniTest.tGREATER_OR_EQUAL, arg1, arg2);
							}
						}
						else if ((_t.getType()==OP_GEQUAL)) {
							AST __t55 = _t;
							AST tmp33_AST_in = (AST)_t;
							match(_t,OP_GEQUAL);
							_t = _t.getFirstChild();
							arg1 = relArg(_t);
							_t = _retTree;
							ArrayList argSym = symSpec(_t, factory);
							_t = _retTree;
							_t = __t55;
							_t = _t.getNextSibling();
							if ( inputState.guessing == 0 ) {
								for (int idx = 0; idx < argSym.size(); idx++) {
								        MiniTest thisTest = (MiniTest)argSym.get(idx);
								        mDump = mDump + "\n" + thisTest.getStringImage();
								    }
								    fTest = factory.mkMiniTest(thisType, MiniTest.tGREATER_OR_EQUAL, arg1, argSym);
								    fTest.setStringImage(mDump);
							}
						}
						else {
							// Reached for any type that no case and no guess accepts, ASTNULL
							// included. The catch reports it, and fTest stays null.
							throw new NoViableAltException(_t);
						}
					}
				}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return fTest ;
	}
	
	/**
	 * Builds an ordered list of MiniTests for a type specification. For FSTYPE, the list holds a
	 * type test followed by the feature tests from mFeats. For OP_NEGATE, the nested spec's list
	 * is folded by the factory into one global negation test, so the result then has a single
	 * element. Callers such as mSymbol, mFeat and tFeat receive this list whole.
	 */
	public final ArrayList  symSpec(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		ArrayList actionSeq = new ArrayList() ;
		
		AST symSpec_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case OP_NEGATE:
			{
				AST __t76 = _t;
				AST tmp35_AST_in = (AST)_t;
				match(_t,OP_NEGATE);
				_t = _t.getFirstChild();
				ArrayList fsType = symSpec(_t, factory);
				_t = _retTree;
				_t = __t76;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					// The nested list is not returned itself; only the factory's single wrapping
					// test goes into a fresh list.
					MiniTest negateAll = factory.mkMiniTestNegateGlobal(fsType);
					actionSeq = new ArrayList();
					actionSeq.add(negateAll);
				}
				break;
			}
			case FSTYPE:
			{
				AST __t75 = _t;
				AST tmp34_AST_in = (AST)_t;
				match(_t,FSTYPE);
				_t = _t.getFirstChild();
				RelArg typeLabel = annoType(_t);
				_t = _retTree;
				// mFeats appends to actionSeq and returns the same list, so the feature tests land
				// in the list created at the top of this method.
				actionSeq = mFeats(_t, factory, typeLabel, actionSeq);
				_t = _retTree;
				_t = __t75;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					MiniTest typeTest = factory.mkMiniTestType(typeLabel);
					// Inserted at index 0 after the feature tests are collected. With two feature
					// tests t1 and t2, the list reads [type test, t1, t2].
					actionSeq.add(0, typeTest);
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return actionSeq ;
	}
	
	/**
	 * Chooses one of the four movement rules by node type and returns its test unchanged.
	 * thisTypeSpec is forwarded only to opDescend.
	 */
	public final MiniTest  mOp(AST _t,
		RelArg thisTypeSpec, FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		MiniTest fTest = null ;
		
		AST mOp_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case DESCEND:
			{
				MiniTest d = opDescend(_t, thisTypeSpec, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					fTest = d;
				}
				break;
			}
			case ASCEND:
			{
				MiniTest a = opAscend(_t, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					fTest = a;
				}
				break;
			}
			case DONT_MOVE:
			{
				MiniTest p = opPause(_t, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					fTest = p;
				}
				break;
			}
			case DELEGATE:
			{
				MiniTest s = opDelegate(_t, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					fTest = s;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return fTest ;
	}
	
	/**
	 * Reads a DESCEND node with an optional FNAME child, which may be followed by an optional TEST
	 * node. descendInto stays null when there is no FNAME. The flag passed to the factory is true
	 * only when TEST was matched, and TEST is looked for only after an FNAME.
	 */
	public final MiniTest  opDescend(AST _t,
		RelArg typeSpec, FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		MiniTest descendOp = null ;
		
		AST opDescend_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST test = null;
		RelArg descendInto = null;
		
		try {      // for error handling
			AST __t61 = _t;
			AST tmp36_AST_in = (AST)_t;
			match(_t,DESCEND);
			_t = _t.getFirstChild();
			// An absent child becomes ASTNULL, whose NULL_TREE_LOOKAHEAD type selects the empty
			// case, so a bare DESCEND is accepted.
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case FNAME:
			{
				descendInto = ftrName(_t);
				_t = _retTree;
				if (_t==null) _t=ASTNULL;
				switch ( _t.getType()) {
				case TEST:
				{
					test = _t;
					match(_t,TEST);
					_t = _t.getNextSibling();
					break;
				}
				case NULL_TREE_LOOKAHEAD:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(_t);
				}
				}
				break;
			}
			case NULL_TREE_LOOKAHEAD:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			// Going back to the saved DESCEND node moves past its whole subtree, whichever
			// optional parts were present.
			_t = __t61;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				descendOp = factory.mkMiniTestDescendInto(typeSpec, descendInto, (test!=null));
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return descendOp ;
	}
	
	/**
	 * A bare ASCEND leaf. Only the node type is checked, and a tASCEND test is made with no type
	 * and no argument.
	 */
	public final MiniTest  opAscend(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		MiniTest ascendOp = null ;
		
		AST opAscend_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST tmp37_AST_in = (AST)_t;
			match(_t,ASCEND);
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				ascendOp = factory.mkMiniTest(MiniTest.tASCEND);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return ascendOp ;
	}
	
	/**
	 * Matches DELEGATE with a FEATNAME child and passes the child's text to the factory as a plain
	 * String, not wrapped in a RelArg.
	 */
	public final MiniTest  opDelegate(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		MiniTest delegateOp = null ;
		
		AST opDelegate_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST s = null;
		
		try {      // for error handling
			AST __t67 = _t;
			AST tmp38_AST_in = (AST)_t;
			match(_t,DELEGATE);
			_t = _t.getFirstChild();
			s = (AST)_t;
			match(_t,FEATNAME);
			_t = _t.getNextSibling();
			_t = __t67;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				delegateOp = factory.mkMiniTestDelegate(s.getText());
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return delegateOp ;
	}
	
	/**
	 * A bare DONT_MOVE leaf; the factory builds a tPAUSE test with no operands.
	 */
	public final MiniTest  opPause(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		MiniTest pauseOp = null ;
		
		AST opPause_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST tmp39_AST_in = (AST)_t;
			match(_t,DONT_MOVE);
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				pauseOp = factory.mkMiniTest(MiniTest.tPAUSE);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return pauseOp ;
	}
	
	/**
	 * Matches TYPE with an ANNOTYPE child and returns a tFS_TYPE RelArg. Its image is built from
	 * getValString, so it shows the value as RelArg holds it.
	 */
	public final RelArg  annoType(AST _t) throws RecognitionException {
		 RelArg typLabel =  new RelArg() ;
		
		AST annoType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST l = null;
		
		try {      // for error handling
			AST __t69 = _t;
			AST tmp40_AST_in = (AST)_t;
			match(_t,TYPE);
			_t = _t.getFirstChild();
			l = (AST)_t;
			match(_t,ANNOTYPE);
			_t = _t.getNextSibling();
			_t = __t69;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				typLabel = new RelArg(RelArg.tFS_TYPE, l.getText());
				typLabel.setStringImage("[type: " + typLabel.getValString() + "]");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return typLabel ;
	}
	
	/**
	 * Appends one MiniTest per child of an MFEATS node to the caller's list testsVector and
	 * returns that same list. The loop stops at the first child whose type is not in _tokenSet_0.
	 * Every test is built against typeSpec, the type read just before by symSpec.
	 */
	public final ArrayList  mFeats(AST _t,
		FSTElementFactory factory, RelArg typeSpec, ArrayList testsVector
	) throws RecognitionException, SymbolCompileException {
		ArrayList tVector = testsVector ;
		
		AST mFeats_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST __t71 = _t;
			AST tmp41_AST_in = (AST)_t;
			match(_t,MFEATS);
			_t = _t.getFirstChild();
			while (true) {
				if (_t==null) _t=ASTNULL;
				if (!_tokenSet_0.member(_t.getType())) {
					// Going back to the saved MFEATS node at the stop means children after the
					// stopping point are skipped rather than rejected.
					_t = __t71;
					_t = _t.getNextSibling();
					break;
				}
				MiniTest test = mFeat(_t, factory, typeSpec);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					// Tests are added in child order, so the list keeps the order in which they
					// appear in the tree.
					tVector.add(test);
				}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return tVector ;
	}
	
	/**
	 * Builds the match side of a symbol. EMPTY, DOWN and UP are leaves that become fixed factory
	 * tests with fixed images. MATCH wraps a symSpec, whose test list becomes one multi-test whose
	 * image lists each test's image on its own line.
	 */
	public final MSymbol  mSymbol(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		MSymbol mTest = null ;
		
		AST mSymbol_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		ArrayList testsVector;
		String mDump = new String();
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case EMPTY:
			{
				AST tmp42_AST_in = (AST)_t;
				match(_t,EMPTY);
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					mTest = factory.mkMiniTestEmpty();
					mTest.setStringImage("\n    [<empty>]");
				}
				break;
			}
			case DOWN:
			{
				AST tmp43_AST_in = (AST)_t;
				match(_t,DOWN);
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					mTest = factory.mkMiniTestEmptyDown();
					mTest.setStringImage("\n    [<descend>]");
				}
				break;
			}
			case UP:
			{
				AST tmp44_AST_in = (AST)_t;
				match(_t,UP);
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					mTest = factory.mkMiniTestEmptyUp();
					mTest.setStringImage("\n    [<ascend>]");
				}
				break;
			}
			case MATCH:
			{
				AST __t78 = _t;
				AST tmp45_AST_in = (AST)_t;
				match(_t,MATCH);
				_t = _t.getFirstChild();
				testsVector = symSpec(_t, factory);
				_t = _retTree;
				_t = __t78;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					// The image is assembled in list order. A type spec with a type test and two
					// feature tests therefore gives three lines, the type test first.
					for (int idx = 0; idx < testsVector.size(); idx++) {
					        MiniTest thisTest = (MiniTest)testsVector.get(idx);
					        mDump = mDump + "\n" + thisTest.getStringImage();
					    }
					    mTest = factory.mkMultiTest(testsVector);
					    mTest.setStringImage(mDump);
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return mTest ;
	}
	
	/**
	 * Matches TYPE with an ANNOTYPE child for the type opened by annoStart. It returns a tFS_TYPE
	 * RelArg imaged "[new type: value]".
	 */
	public final RelArg  annoNewType(AST _t) throws RecognitionException {
		RelArg newType =  new RelArg() ;
		
		AST annoNewType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST l = null;
		
		try {      // for error handling
			AST __t80 = _t;
			AST tmp46_AST_in = (AST)_t;
			match(_t,TYPE);
			_t = _t.getFirstChild();
			l = (AST)_t;
			match(_t,ANNOTYPE);
			_t = _t.getNextSibling();
			_t = __t80;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				RelArg typ = new RelArg(RelArg.tFS_TYPE, l.getText());
				typ.setStringImage("[new type: " + typ.getValString() + "]");
				newType = typ;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return newType ;
	}
	
	/**
	 * Same TYPE/ANNOTYPE match as annoNewType, read as the first child of a TYPE_CLOSE node by
	 * annoEnd.
	 */
	public final RelArg  annoCloseType(AST _t) throws RecognitionException {
		RelArg newType =  new RelArg() ;
		
		AST annoCloseType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST l = null;
		
		try {      // for error handling
			AST __t82 = _t;
			AST tmp47_AST_in = (AST)_t;
			match(_t,TYPE);
			_t = _t.getFirstChild();
			l = (AST)_t;
			match(_t,ANNOTYPE);
			_t = _t.getNextSibling();
			_t = __t82;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				RelArg typ = new RelArg(RelArg.tFS_TYPE, l.getText());
				typ.setStringImage("[new type: " + typ.getValString() + "]");
				newType = typ;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return newType ;
	}
	
	/**
	 * Same TYPE/ANNOTYPE match, read as the first child of TYPE_PROMOTE. The image prefix names
	 * the promotion target.
	 */
	public final RelArg  annoPromoteType(AST _t) throws RecognitionException {
		RelArg promoteType =  new RelArg() ;
		
		AST annoPromoteType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST l = null;
		
		try {      // for error handling
			AST __t84 = _t;
			AST tmp48_AST_in = (AST)_t;
			match(_t,TYPE);
			_t = _t.getFirstChild();
			l = (AST)_t;
			match(_t,ANNOTYPE);
			_t = _t.getNextSibling();
			_t = __t84;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				RelArg typ = new RelArg(RelArg.tFS_TYPE, l.getText());
				typ.setStringImage("[promote to type: " + typ.getValString() + "]");
				promoteType = typ;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return promoteType ;
	}
	
	/**
	 * Matches SUPERTYPE with an ANNOTYPE child, the optional second child of TYPE_OPEN. It returns
	 * a tFS_TYPE RelArg for that type.
	 */
	public final RelArg  superType(AST _t) throws RecognitionException {
		RelArg superType =  new RelArg() ;
		
		AST superType_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		AST s = null;
		
		try {      // for error handling
			AST __t86 = _t;
			AST tmp49_AST_in = (AST)_t;
			match(_t,SUPERTYPE);
			_t = _t.getFirstChild();
			s = (AST)_t;
			match(_t,ANNOTYPE);
			_t = _t.getNextSibling();
			_t = __t86;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				RelArg typ = new RelArg(RelArg.tFS_TYPE, s.getText());
				typ.setStringImage("[supertype: " + typ.getValString() + "]");
				superType = typ;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return superType ;
	}
	
	/**
	 * Reads a TYPE_OPEN node: a TYPE child naming the new type, optionally followed by SUPERTYPE.
	 * It returns the single MiniPost that the factory makes from code 1 and the new type. The post
	 * is built from the new type alone.
	 */
	public final MiniPost  annoStart(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		MiniPost annoBegin = null ;
		
		AST annoStart_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		RelArg inheritsFrom = null;
		
		try {      // for error handling
			AST __t88 = _t;
			AST tmp50_AST_in = (AST)_t;
			match(_t,TYPE_OPEN);
			_t = _t.getFirstChild();
			RelArg newType = annoNewType(_t);
			_t = _retTree;
			{
			// SUPERTYPE is optional. A missing second child shows up as ASTNULL and selects the
			// empty case, while any other type is an error.
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case SUPERTYPE:
			{
				inheritsFrom = superType(_t);
				_t = _retTree;
				break;
			}
			case NULL_TREE_LOOKAHEAD:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			}
			_t = __t88;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				MiniPost as;
			        if (inheritsFrom == null) {
			                as = factory.mkMiniPost(1, newType);
			        } else {
			                // only single inheritance is supported
			                as = factory.mkMiniPost(1, newType);
			        }
			        annoBegin = as;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return annoBegin ;
	}
	
	/**
	 * Reads a TYPE_CLOSE node: the closed type, then an optional TFEATS of actions on that type.
	 * The factory's post for the closed type goes to index 0, ahead of the feature posts, so two
	 * actions give [close post, p1, p2].
	 */
	public final ArrayList  annoEnd(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		ArrayList closingActions = new ArrayList();
		
		AST annoEnd_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST __t91 = _t;
			AST tmp51_AST_in = (AST)_t;
			match(_t,TYPE_CLOSE);
			_t = _t.getFirstChild();
			RelArg postType = annoCloseType(_t);
			_t = _retTree;
			{
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case TFEATS:
			{
				// tFeats fills closingActions and returns the same list, with every post built
				// against postType.
				closingActions = tFeats(_t, factory, postType, closingActions);
				_t = _retTree;
				break;
			}
			case NULL_TREE_LOOKAHEAD:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			}
			_t = __t91;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				MiniPost ac = factory.mkMiniPost(2, postType);
				closingActions.add(0, ac);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return closingActions ;
	}
	
	/**
	 * Appends one MiniPost per child of TFEATS to the caller's list while the child's type is in
	 * _tokenSet_1. A null post is still added, but it sets untypedSwitch. Once the loop ends and
	 * the position has moved past TFEATS, a single UntypedVariableException is thrown, however
	 * many null posts there were. The exception names a message bundle and key and carries no
	 * arguments.
	 */
	public final ArrayList  tFeats(AST _t,
		FSTElementFactory factory, RelArg type, ArrayList postsVector
	) throws RecognitionException, SymbolCompileException {
		ArrayList pVector = postsVector ;
		
		AST tFeats_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		boolean untypedSwitch = false;
		
		try {      // for error handling
			AST __t102 = _t;
			AST tmp52_AST_in = (AST)_t;
			match(_t,TFEATS);
			_t = _t.getFirstChild();
			while (true) {
				if (_t==null) _t=ASTNULL;
				if (!_tokenSet_1.member(_t.getType())) {
					// Leaving the loop does not move _t; the step past TFEATS below does that for
					// both the normal stop and the end of the children.
					break;
				}
				MiniPost miniPost = tFeat(_t, factory, type);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					pVector.add(miniPost);
					// a null post marks a variable without a type
					if (miniPost == null) {
						untypedSwitch = true;
					}
				}
			}
			_t = __t102;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				// The check waits until every child has been read, so one exception covers any
				// number of null posts. It never fires during a trial parse.
				if (untypedSwitch) throw new UntypedVariableException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "untyped_variable", new Object[0]);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return pVector ;
	}
	
	/**
	 * Reads a TYPE_PROMOTE node: the target type, then optional TFEATS whose posts use that type.
	 * The factory post made from code 4 and the target type is put at index 0, ahead of those
	 * posts.
	 */
	public final ArrayList  annoPromote(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		ArrayList promoteActions = new ArrayList();
		
		AST annoPromote_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST __t94 = _t;
			AST tmp53_AST_in = (AST)_t;
			match(_t,TYPE_PROMOTE);
			_t = _t.getFirstChild();
			RelArg promoteType = annoPromoteType(_t);
			_t = _retTree;
			{
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case TFEATS:
			{
				promoteActions = tFeats(_t, factory, promoteType, promoteActions);
				_t = _retTree;
				break;
			}
			case NULL_TREE_LOOKAHEAD:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			}
			_t = __t94;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				MiniPost pc = factory.mkMiniPost(4, promoteType);
				promoteActions.add(0, pc);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return promoteActions ;
	}
	
	/**
	 * Reads a TYPE_DELETE node with optional TFEATS. The posts use deleteType, which the caller
	 * passes in rather than this rule reading it from the tree. The factory post for the delete
	 * itself is made from code 3 with no type and is appended at the end, after any feature posts.
	 */
	public final ArrayList  annoDelete(AST _t,
		FSTElementFactory factory, RelArg deleteType
	) throws RecognitionException, SymbolCompileException {
		ArrayList deletingActions = new ArrayList();
		
		AST annoDelete_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST __t97 = _t;
			AST tmp54_AST_in = (AST)_t;
			match(_t,TYPE_DELETE);
			_t = _t.getFirstChild();
			{
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case TFEATS:
			{
				deletingActions = tFeats(_t, factory, deleteType, deletingActions);
				_t = _retTree;
				break;
			}
			case NULL_TREE_LOOKAHEAD:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			}
			_t = __t97;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				MiniPost dc = factory.mkMiniPost(3, null);
				deletingActions.add(dc);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return deletingActions ;
	}
	
	/**
	 * Reads a TYPE_UPDATE node whose first child must be TFEATS, since there is no empty case
	 * here. It returns the posts tFeats builds with type, with no extra post of its own and no
	 * action block.
	 */
	public final ArrayList  annoUpdate(AST _t,
		FSTElementFactory factory, RelArg type
	) throws RecognitionException, SymbolCompileException {
		ArrayList updateActions = new ArrayList();
		
		AST annoUpdate_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST __t100 = _t;
			AST tmp55_AST_in = (AST)_t;
			match(_t,TYPE_UPDATE);
			_t = _t.getFirstChild();
			updateActions = tFeats(_t, factory, type, updateActions);
			_t = _retTree;
			_t = __t100;
			_t = _t.getNextSibling();
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return updateActions ;
	}
	
	/**
	 * Builds one MiniPost on type from a single action node. Assign, delayed assign, increment and
	 * decrement take a target from transArg and a value from transVal. The self forms take only a
	 * target and use a literal 1. Set and unset take a feature name and no value, DELETE and COPY
	 * go through tOp, and OP_FIND takes a target, a feature name and a symSpec.
	 */
	public final MiniPost  tFeat(AST _t,
		FSTElementFactory factory, RelArg type
	) throws RecognitionException, SymbolCompileException {
		MiniPost tPost = null ;
		
		AST tFeat_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		RelArg arg1;
		RelArg arg2;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case OP_ASSIGN:
			{
				AST __t106 = _t;
				AST tmp56_AST_in = (AST)_t;
				match(_t,OP_ASSIGN);
				_t = _t.getFirstChild();
				arg1 = transArg(_t);
				_t = _retTree;
				// The value side comes from transVal, which accepts more forms than relArg, among
				// them SELF_ALT, PFNAME and ARRAY.
				arg2 = transVal(_t);
				_t = _retTree;
				_t = __t106;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					tPost = factory.mkMiniPost(MiniVSet.vASSIGN, type, arg1, arg2);
				}
				break;
			}
			case OP_ASSIGN_DELAYED:
			{
				AST __t107 = _t;
				AST tmp57_AST_in = (AST)_t;
				match(_t,OP_ASSIGN_DELAYED);
				_t = _t.getFirstChild();
				arg1 = transArg(_t);
				_t = _retTree;
				arg2 = transVal(_t);
				_t = _retTree;
				_t = __t107;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					tPost = factory.mkMiniPost(MiniVSet.vASSIGN_DELAYED, type, arg1, arg2);
				}
				break;
			}
			case OP_INCR:
			{
				AST __t110 = _t;
				AST tmp60_AST_in = (AST)_t;
				match(_t,OP_INCR);
				_t = _t.getFirstChild();
				arg1 = transArg(_t);
				_t = _retTree;
				arg2 = transVal(_t);
				_t = _retTree;
				_t = __t110;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					tPost = factory.mkMiniPost(MiniVSet.vINCREMENT, type, arg1, arg2);
				}
				break;
			}
			case OP_DECR:
			{
				AST __t111 = _t;
				AST tmp61_AST_in = (AST)_t;
				match(_t,OP_DECR);
				_t = _t.getFirstChild();
				arg1 = transArg(_t);
				_t = _retTree;
				arg2 = transVal(_t);
				_t = _retTree;
				_t = __t111;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					tPost = factory.mkMiniPost(MiniVSet.vDECREMENT, type, arg1, arg2);
				}
				break;
			}
			case OP_SELF_INCR:
			{
				AST __t112 = _t;
				AST tmp62_AST_in = (AST)_t;
				match(_t,OP_SELF_INCR);
				_t = _t.getFirstChild();
				arg1 = transArg(_t);
				_t = _retTree;
				_t = __t112;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					// The implied step is built with the numValue image prefix. OP_SELF_INCR on a
					// target x therefore gives an increment post with value "1", just as OP_INCR
					// with a literal 1 would.
					arg2 = new RelArg(RelArg.tINT_VALUE, "1");
					arg2.setStringImage("[numLiteral: " + arg2.getValString() + "]");
					tPost = factory.mkMiniPost(MiniVSet.vINCREMENT, type, arg1, arg2);
				}
				break;
			}
			case OP_SELF_DECR:
			{
				AST __t113 = _t;
				AST tmp63_AST_in = (AST)_t;
				match(_t,OP_SELF_DECR);
				_t = _t.getFirstChild();
				arg1 = transArg(_t);
				_t = _retTree;
				_t = __t113;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					// Mirror of the self increment: a literal 1 is built and passed to the
					// decrement post.
					arg2 = new RelArg(RelArg.tINT_VALUE, "1");
					arg2.setStringImage("[numLiteral: " + arg2.getValString() + "]");
					tPost = factory.mkMiniPost(MiniVSet.vDECREMENT, type, arg1, arg2);
				}
				break;
			}
			case DELETE:
			case COPY:
			{
				// The post from tOp is not tied to type; opDelete and opCopy build theirs from a
				// code alone.
				MiniPost argOp = tOp(_t, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					tPost = argOp;
				}
				break;
			}
			case OP_SET_TRUE:
			{
				AST __t108 = _t;
				AST tmp58_AST_in = (AST)_t;
				match(_t,OP_SET_TRUE);
				_t = _t.getFirstChild();
				arg1 = ftrName(_t);
				_t = _retTree;
				_t = __t108;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					// Set and unset carry only the feature name, so null is passed where other
					// posts have a value.
					tPost = factory.mkMiniPost(MiniVSet.vSET, type, arg1, null);
				}
				break;
			}
			case OP_SET_FALSE:
			{
				AST __t109 = _t;
				AST tmp59_AST_in = (AST)_t;
				match(_t,OP_SET_FALSE);
				_t = _t.getFirstChild();
				arg1 = ftrName(_t);
				_t = _retTree;
				_t = __t109;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					tPost = factory.mkMiniPost(MiniVSet.vUNSET, type, arg1, null);
				}
				break;
			}
			case OP_FIND:
			{
				AST __t114 = _t;
				AST tmp64_AST_in = (AST)_t;
				match(_t,OP_FIND);
				_t = _t.getFirstChild();
				arg1 = transArg(_t);
				_t = _retTree;
				arg2 = ftrName(_t);
				_t = _retTree;
				// The third child is a full symSpec, so the find post carries its own list of
				// tests along with the target and the feature name, all made with code 16.
				ArrayList argSym = symSpec(_t, factory);
				_t = _retTree;
				_t = __t114;
				_t = _t.getNextSibling();
				if ( inputState.guessing == 0 ) {
					tPost = factory.mkMiniPost(16, type, arg1, arg2, argSym);
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return tPost ;
	}
	
	/**
	 * Reads the target of an action, which is a feature name, a pseudo feature or a variable. Any
	 * other node type raises NoViableAltException and leaves a default RelArg.
	 */
	public final RelArg  transArg(AST _t) throws RecognitionException {
		 RelArg tArg =  new RelArg() ;
		
		AST transArg_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case FNAME:
			{
				RelArg x = ftrName(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					tArg = x;
				}
				break;
			}
			case PFNAME:
			{
				RelArg p = pseudoFName(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					tArg = p;
				}
				break;
			}
			case VAR:
			{
				RelArg v = varName(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					tArg = v;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return tArg ;
	}
	
	/**
	 * Reads the value of an action by dispatching on the node type to one leaf rule. Numbers reach
	 * it only wrapped in EXPR, through leafExpr, since there is no direct NUMBER case.
	 */
	public final RelArg  transVal(AST _t) throws RecognitionException {
		 RelArg valArg =  new RelArg() ;
		
		AST transVal_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case PFNAME:
			{
				RelArg p = pseudoFName(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					valArg = p;
				}
				break;
			}
			case EXPR:
			{
				RelArg n = leafExpr(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					valArg = n;
				}
				break;
			}
			case STRING:
			{
				RelArg q = qString(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					valArg = q;
				}
				break;
			}
			case TRUE:
			case FALSE:
			{
				RelArg b = boolValue(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					valArg = b;
				}
				break;
			}
			case SELF_TFS:
			{
				RelArg t = selfTFS(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					valArg = t;
				}
				break;
			}
			case SELF_ALT:
			{
				RelArg ta = selfALT(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					valArg = ta;
				}
				break;
			}
			case SELF_STR:
			{
				RelArg a = selfString(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					valArg = a;
				}
				break;
			}
			case NULL:
			{
				RelArg nl = nullValue(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					valArg = nl;
				}
				break;
			}
			case ARRAY:
			{
				RelArg ar = arrayFS(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					valArg = ar;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return valArg ;
	}
	
	/**
	 * Chooses opDelete or opCopy by node type and returns its post; any other type is reported and
	 * gives null.
	 */
	public final MiniPost  tOp(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		 MiniPost fPost =  null;
		
		AST tOp_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case DELETE:
			{
				MiniPost d = opDelete(_t, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					fPost = d;
				}
				break;
			}
			case COPY:
			{
				MiniPost c = opCopy(_t, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					fPost = c;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return fPost ;
	}
	
	/**
	 * A bare DELETE leaf that the factory turns into a post from code 12 alone.
	 */
	public final MiniPost  opDelete(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		MiniPost deleteOp = null ;
		
		AST opDelete_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST tmp65_AST_in = (AST)_t;
			match(_t,DELETE);
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				deleteOp = factory.mkMiniPost(12);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return deleteOp ;
	}
	
	/**
	 * A bare COPY leaf that the factory turns into a post from code 13 alone.
	 */
	public final MiniPost  opCopy(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		MiniPost copyOp = null ;
		
		AST opCopy_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			AST tmp66_AST_in = (AST)_t;
			match(_t,COPY);
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				copyOp = factory.mkMiniPost(13);
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return copyOp ;
	}
	
	/**
	 * Reads an operand of an expression: a feature, pseudo feature, variable or number. Both
	 * number node types go to numValue, which tells them apart again.
	 */
	public final RelArg  atom(AST _t) throws RecognitionException {
		 RelArg atomArg =  new RelArg() ;
		
		AST atom_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case FNAME:
			{
				RelArg ftrArg = ftrName(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					atomArg = ftrArg;
				}
				break;
			}
			case PFNAME:
			{
				RelArg pseudoFtrArg = pseudoFName(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					atomArg = pseudoFtrArg;
				}
				break;
			}
			case VAR:
			{
				RelArg varArg = varName(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					atomArg = varArg;
				}
				break;
			}
			case NUMBER:
			case NEG_NUMBER:
			{
				RelArg numArg = numValue(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					atomArg = numArg;
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return atomArg ;
	}
	
	/**
	 * Reads exactly one atom and passes it through unchanged. No operator nodes are read here, so
	 * an expression holds a single operand.
	 */
	public final RelArg  prodExpr(AST _t) throws RecognitionException {
		 RelArg pexprArg =  new RelArg() ;
		
		AST prodExpr_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			RelArg a1 = atom(_t);
			_t = _retTree;
			if ( inputState.guessing == 0 ) {
				pexprArg = a1;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return pexprArg ;
	}
	
	/**
	 * Takes the single product from prodExpr and puts parentheses around its image in place. For
	 * example, "[variable name: n]" becomes "([variable name: n])".
	 */
	public final RelArg  expression(AST _t) throws RecognitionException {
		 RelArg exprArg =  new RelArg() ;
		
		AST expression_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		try {      // for error handling
			RelArg px1 = prodExpr(_t);
			_t = _retTree;
			if ( inputState.guessing == 0 ) {
				exprArg = px1;
				exprArg.setStringImage("(" + exprArg.getStringImage() + ")");
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return exprArg ;
	}
	
	/**
	 * Matches ARRAY with zero or more VAR children and builds a RelArg from the list of their
	 * RelArgs. Reading stops at the first child that is not a VAR, and any later children are
	 * skipped. The image joins the variable values with commas.
	 */
	public final RelArg  arrayFS(AST _t) throws RecognitionException {
		 RelArg valArg =  new RelArg() ;
		
		AST arrayFS_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		List<RelArg> args = new ArrayList<RelArg>();
		StringBuilder s = new StringBuilder();
		RelArg arrArg = null;
		
		try {      // for error handling
			AST __t127 = _t;
			AST tmp67_AST_in = (AST)_t;
			match(_t,ARRAY);
			_t = _t.getFirstChild();
			while (true) {
				if (_t==null) _t=ASTNULL;
				// Only VAR children are collected; the check is on the node type alone, so an
				// ASTNULL at the end also stops the loop.
				if (_t.getType() != VAR) {
					break;
				}
				arrArg = varName(_t);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					args.add(arrArg);
					// For VAR a then VAR b, the builder holds "a,b," after the loop; the trailing
					// comma is then removed to give the image "a,b".
					s.append(arrArg.getValString());
					s.append(',');
				}
			}
			_t = __t127;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				// drop the trailing separator
				if (args.size() > 0) {
					s.delete(s.length() - 1, s.length());
				}
				// This uses the list constructor of RelArg rather than the type-and-text one that
				// the leaf rules use.
				valArg = new RelArg(args);
				valArg.setStringImage(s.toString());
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return valArg ;
	}
	
	/**
	 * Builds the transduce side from one of five annotation nodes. Each branch adds the images of
	 * its posts to a "    transduce:" header, one per line, and asks the factory for a TSymbol
	 * from the single post or the list. mType, the match side's type, is used only by the update
	 * and delete branches.
	 */
	public final TSymbol  tSymbol(AST _t,
		FSTElementFactory factory, RelArg mType
	) throws RecognitionException, SymbolCompileException {
		TSymbol tSym = null ;
		
		AST tSymbol_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		String tDump = new String("    transduce:");
		
		try {      // for error handling
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case TYPE_OPEN:
			{
				MiniPost aBeg = annoStart(_t, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					tDump = tDump + "\n" + aBeg.getStringImage();
					tSym = factory.mkTSymbol(aBeg);
					// The image is attached only to a non-null symbol; a null result from the
					// factory is returned as is.
					if (tSym != null) {
						tSym.setSymbolString(tDump);
					}
				}
				break;
			}
			case TYPE_CLOSE:
			{
				ArrayList aEnd = annoEnd(_t, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					for (int idx = 0; idx < aEnd.size(); idx++) {
						MiniPost thisPost = (MiniPost)aEnd.get(idx);
						tDump = tDump + "\n" + thisPost.getStringImage();
					}
					tSym = factory.mkTSymbol(aEnd);
					if (tSym != null) {
						tSym.setSymbolString(tDump);
					}
				}
				break;
			}
			case TYPE_UPDATE:
			{
				ArrayList aUpd = annoUpdate(_t, factory, mType);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					// The update branch puts a fixed marker line before the post images, so its
					// dump can be told apart from the other kinds.
					tDump = tDump + "\n    [op update anno just matched]";
					for (int idx = 0; idx < aUpd.size(); idx++) {
						MiniPost thisPost = (MiniPost)aUpd.get(idx);
						tDump = tDump + "\n" + thisPost.getStringImage();
					}
					tSym = factory.mkTSymbol(aUpd);
					if (tSym != null) {
						tSym.setSymbolString(tDump);
					}
				}
				break;
			}
			case TYPE_DELETE:
			{
				ArrayList aDel = annoDelete(_t, factory, mType);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					for (int idx = 0; idx < aDel.size(); idx++) {
						MiniPost thisPost = (MiniPost)aDel.get(idx);
						tDump = tDump + "\n" + thisPost.getStringImage();
					}
					tSym = factory.mkTSymbol(aDel);
					tSym.setSymbolString(tDump);
					// Sets the symbol's postType field to 3, the same code that annoDelete passes
					// for its own post.
					tSym.postType = 3;
				}
				break;
			}
			case TYPE_PROMOTE:
			{
				ArrayList aPro = annoPromote(_t, factory);
				_t = _retTree;
				if ( inputState.guessing == 0 ) {
					for (int idx = 0; idx < aPro.size(); idx++) {
						MiniPost thisPost = (MiniPost)aPro.get(idx);
						tDump = tDump + "\n" + thisPost.getStringImage();
					}
					tSym = factory.mkTSymbol(aPro);
					if (tSym != null) {
						tSym.setSymbolString(tDump);
					}
				}
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return tSym ;
	}
	
	/**
	 * Reads a SYMBOL node: the match side first, then an optional transduce side. The match side's
	 * FS type is wrapped as a tFS_TYPE RelArg and handed to tSymbol. The resulting Symbol's string
	 * is the match image alone, or the match image, a newline and the transduce symbol string.
	 */
	public final Symbol  symLine(AST _t,
		FSTElementFactory factory
	) throws RecognitionException, SymbolCompileException {
		Symbol symbol = null ;
		
		AST symLine_AST_in = (_t == ASTNULL) ? null : (AST)_t;
		
		MSymbol matchSide = null;
		TSymbol transduceSide = null;
		RelArg mType = null;
		
		try {      // for error handling
			AST __t132 = _t;
			AST tmp68_AST_in = (AST)_t;
			match(_t,SYMBOL);
			_t = _t.getFirstChild();
			matchSide = mSymbol(_t, factory);
			_t = _retTree;
			{
			if (_t==null) _t=ASTNULL;
			switch ( _t.getType()) {
			case TYPE_OPEN:
			case TYPE_CLOSE:
			case TYPE_UPDATE:
			case TYPE_DELETE:
			case TYPE_PROMOTE:
			{
				// The type argument is built for every transduce kind, though tSymbol reads it
				// only for TYPE_UPDATE and TYPE_DELETE.
				transduceSide = tSymbol(_t, factory, new RelArg(RelArg.tFS_TYPE, matchSide.getFSType()));
				_t = _retTree;
				break;
			}
			case NULL_TREE_LOOKAHEAD:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(_t);
			}
			}
			}
			_t = __t132;
			_t = _t.getNextSibling();
			if ( inputState.guessing == 0 ) {
				symbol = new Symbol(matchSide, transduceSide);
				// A symbol without a transduce side gets the match image alone, with no trailing
				// newline.
				if (transduceSide == null) {
					symbol.setSymbolString(matchSide.getStringImage());
				} else {
					symbol.setSymbolString(matchSide.getStringImage() + "\n" + transduceSide.getSymbolString());
				}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				if (_t != null) {_t = _t.getNextSibling();}
			} else {
				throw ex;
			}
		}
		_retTree = _t;
		return symbol ;
	}

/**
 * Display names indexed by token type number. Slots without a name use the angle-bracket form
 * holding the slot's number.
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
 * Builds the four 64-bit words behind _tokenSet_0, one bit per token type number.
 */
private static final long[] mk_tokenSet_0() {
long[] data = { 1117103813820416L, 412348317696L, 0L, 0L};
return data;
}
/**
 * Tested by mFeats: a child whose type is a member starts another mFeat, and any other type ends
 * the list.
 */
public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
/**
 * Builds the four 64-bit words behind _tokenSet_1, one bit per token type number.
 */
private static final long[] mk_tokenSet_1() {
long[] data = { 70931694131085312L, 652935692288L, 0L, 0L};
return data;
}
/**
 * Tested by tFeats: a child whose type is a member is read as another tFeat, and any other type
 * ends the loop.
 */
public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
}
