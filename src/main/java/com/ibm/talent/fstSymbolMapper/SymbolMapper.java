/*
 * Translates one symbol string into a match string and an optional transduction string. The
 * constructor strips a trailing '&', parses the rest with the generated lexer and parser, and
 * splits the tree into a match subtree and, under a TRANSDUCTION root, a transduction subtree.
 * Parse and split failures are only printed. The callers then invoke translateMSymbol and
 * translateTSymbol, which append to the output fields. toMString, toTString and toString read
 * those fields, so they are empty until the translate methods have run.
 */
package com.ibm.talent.fstSymbolMapper;

import antlr.CommonAST;

import java.io.StringReader;
import java.util.StringTokenizer;

/**
 * Implements both constant interfaces so the switch cases can name match kinds and operations
 * unqualified.
 */
public class SymbolMapper implements MFeats, TransOps {

	/**
	 * Resource bundle holding the message keys passed to SymbolMapException.
	 */
	private static final String BUNDLE_NAME
	= "com.ibm.talent.fstSymbolMapper.FstSymbolMap_Messages";

	private String oldSymbolString = "";

	/**
	 * Output buffers that the translate methods append to; calling a translate method twice would
	 * append its text again.
	 */
	private String newSymbolMString = "";
	private String newSymbolTString = "";
	/**
	 * Set by decompose. tsymbolTree stays null for a symbol with no transduction part, and both
	 * stay null when parsing yields no tree.
	 */
	private OSTree msymbolTree;
	private	 OSTree tsymbolTree;
	/* Flag to say if a pause is required after this symbol. */
	private boolean dontAdvanceFlag;

	static String getCopyright() {
		return ("\n\n(C) Copyright Example Widgets Ltd. 2007, 2010.\n\n");
	}

	/*=========================================================================================
	 * Construction
	 *=========================================================================================*/

	public SymbolMapper( String symbolStr) {

		CommonAST	parseTree;
		dontAdvanceFlag = false;
		/* A symbol followed by '&' means don't advance after this symbol;
		 * it maps to a mini-test with a pause:
		 * <gluingterm>& => [@pause];
		 */
		if (symbolStr.endsWith("&")) {
			// For example "abc&" is parsed as "abc", and the flag later puts @pause into the match
			// string.
			dontAdvanceFlag = true;
			oldSymbolString = symbolStr.substring(0,symbolStr.length()-1);
		}
		else oldSymbolString = symbolStr;
		// Failures are printed rather than thrown; when no match subtree results, translateMSymbol
		// adds nothing.
		try {
			parseTree = parse();
			if (parseTree == null) 
				throw new Exception(" Null parse tree for \""+symbolStr+"\"");
			decompose(parseTree);
		}
		catch (Exception e) {
			System.err.println("Mapping error:" + e.getMessage());
		}
	}

	/**
	 * Runs the parser's symbol rule over the stripped string and returns its AST. The result is
	 * null if the parser throws before the tree is taken. MapFstSymbols.printTree turns on echoing
	 * the flattened tree.
	 */
	private CommonAST parse() {
		
		CommonAST	parseTree;

		parseTree = null;
		oTFstLexer symLexer = new oTFstLexer( new StringReader(oldSymbolString));
		oTFstParser symParser = new oTFstParser(symLexer);
		try {
			symParser.symbol();
			parseTree = (CommonAST)symParser.getAST();
			if (MapFstSymbols.printTree) {    		
				System.out.print(" Symbol tree :"+parseTree.toStringList()+" : ");
			}
		} catch (Exception e) {
			System.err.println(" failure to parse \""+oldSymbolString+"\"");
		}	
		return parseTree;
	}

	/**
	 * Under a TRANSDUCTION root, the first child is the match part and its next sibling is the
	 * transduction part. A NEGATE node is then replaced by its first child.
	 */
	private void decompose(CommonAST parseTree) {
		OSTree symbolTree;

		try {
			symbolTree = new OSTree(parseTree);
			/* See if there is a transduction component of the symbol */
			if (symbolTree.isCompleteTransduction()) {
				msymbolTree = new OSTree((CommonAST)symbolTree.getFirstChild());
				tsymbolTree = new OSTree((CommonAST)msymbolTree.getNextSibling());
			}
			else {
				msymbolTree = symbolTree;
				tsymbolTree = null;
			}
			/* See if there is a global negation of what comes after */
			if (msymbolTree.isGloballyNegated()) {
				/* get "down link" tree, and remember to set globallyNegated */
				msymbolTree = new OSTree((CommonAST) msymbolTree.getFirstChild());
				// The child's own text is not NEGATE, so its flag must be set here or the '!'
				// prefix would be lost.
				msymbolTree.setGloballyNegated(true);
			}
		} catch(NullPointerException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Builds an optional '!', then the match type from MSComponents, then a bracketed test chosen
	 * by the match feature. For example, a POS argument NN appends [_unilex=~"NN"], and ORTH x
	 * appends [_orth=~*x]. m_EMPTY and m_UP append no brackets, and m_TYPE appends "[]". An
	 * unknown or unhandled kind leaves a marker in the string and throws.
	 */
	public void translateMSymbol ( ) throws SymbolMapException  {
		MSComponents	msComps;
		String fArg;
		if (msymbolTree == null) return;
		msComps = new MSComponents(msymbolTree);
		msComps.refine();
		
		if (msymbolTree.isGloballyNegated())  newSymbolMString = newSymbolMString + "!";
		newSymbolMString = newSymbolMString + msComps.getMatchFSType();
		fArg = msComps.getMatchWhat() ;			
		switch ( msComps.getMatchFeature()) {
			case m_EMPTY:
			case m_UP:
				break;
			case m_TYPE:
				newSymbolMString = newSymbolMString + bracketise ("");
				break;
			case m_POS:
				newSymbolMString = newSymbolMString + bracketise (emitMiniTest("_unilex","=~",quote(fArg)));
				break;
			case m_ORTH:
				newSymbolMString = newSymbolMString + bracketise (emitMiniTest("_orth","=~","*" + fArg));
				break;
			case m_STRING_LITERAL:
				// An argument of the form colon-free text, a colon, then capitals becomes two
				// tests. "dog:NN" gives [_string=~"dog",_unilex=~"NN"]; any other argument gets an
				// exact == string test.
				if (fArg.matches("^([^:]+):([A-Z]+)$"))
					newSymbolMString = newSymbolMString + bracketise(emitTwoMiniTests(fArg,false));
				else newSymbolMString = newSymbolMString+bracketise (emitMiniTest("_string","==",quote(fArg)));
				break;
			case m_STRING_CASE_IGNORE:
				newSymbolMString = newSymbolMString + bracketise (emitMiniTest("_string","=~",quote(fArg)));
				break;
			case m_LEMMA:
				if (fArg.matches("^([^:]+):([A-Z]+)$"))
					newSymbolMString = newSymbolMString + bracketise (emitTwoMiniTests(fArg, true));
				else newSymbolMString = newSymbolMString + bracketise(emitMiniTest("_lemma","=~", quote(fArg)));
				break;
			case m_REGEX:
				newSymbolMString = newSymbolMString + bracketise (emitMiniTest("_string","=~",regex(fArg)));
				break;
			case m_DESCEND:
				newSymbolMString = newSymbolMString + bracketise ("@descend");
				break;
			case m_ASCEND:
				newSymbolMString = newSymbolMString + bracketise ("@ascend");
				break;
			case m_COSTARTS:
				newSymbolMString = newSymbolMString + bracketise(emitMiniTest("_costarts", "=~",makeType(fArg)));
				break;
			case m_COENDS:
				newSymbolMString = newSymbolMString + bracketise(emitMiniTest("_coends","=~",makeType(fArg)));
				break;
			case m_NOM_AUTH:
				newSymbolMString = newSymbolMString + bracketise(emitMiniTest("_nomAuth","=~",quote(fArg)));
				break;
			case m_UNKNOWN:
				newSymbolMString = newSymbolMString + "[UNKNOWN]";
				throw new SymbolMapException(BUNDLE_NAME,"unknown_match_type", new Object[0]);
			default:
				newSymbolMString = newSymbolMString + "[UNDEFED]";
				throw new SymbolMapException(BUNDLE_NAME,"undefined_match_type", new Object[0]);
		}
		/* add the pause marker for a symbol after which the FST should not advance */
		if (dontAdvance()) { 
			// The pause goes inside the final bracket: "[]" becomes "[@pause]", and "[_orth=~*x]"
			// becomes "[_orth=~*x,@pause]". A string not ending in ']' is left unchanged.
			if (newSymbolMString.endsWith("[]")) {
				newSymbolMString = newSymbolMString.replaceFirst("\\[\\]$", "[@pause]");
			} else {
				newSymbolMString = newSymbolMString.replaceFirst("]$", ",@pause]");
			}
		}		
	}

	/**
	 * Appends by operation. CLOSE gives ']' and the type, plus bracketed feature settings if there
	 * are any. OPEN gives '[' and the type, plus ":supertype" if there is one, so type NP with
	 * supertype X gives "[NP:X". DELETE gives '-'. t_UNKNOWN throws with the original symbol.
	 */
	public void translateTSymbol ( ) throws SymbolMapException {
		int transOp;
		String						transType, transSuperType;
		OSTree	featuresList;
		String						featuresSettings;
		if (tsymbolTree == null) return;
		transOp = tsymbolTree.getTransduceOPType();
		transType = tsymbolTree.getTransFSType();
		transSuperType = tsymbolTree.getTransSupertype();
		featuresList = tsymbolTree.getFeaturesList();
		featuresSettings = null;
		if (featuresList != null) {
			featuresSettings = featuresList.parseFSettings();
		}
		switch (transOp) {
		case t_CLOSE: 		 
			newSymbolTString = newSymbolTString +"]"+transType;
			if (featuresSettings != null) 
				newSymbolTString = newSymbolTString + "[" + featuresSettings + "]";
			break;
		case t_OPEN: 		
			newSymbolTString = newSymbolTString + "[" + transType;
			if (transSuperType != null)
				newSymbolTString = newSymbolTString + ":" + transSuperType;
			break;
		case t_DELETE: 	
			newSymbolTString = newSymbolTString + "-";
			break;
		case t_UNKNOWN:
			throw new SymbolMapException(BUNDLE_NAME,"unknown_op", new Object[] {oldSymbolString});
		}

	}

	public String toMString() {
		return newSymbolMString;
	}

	/**
	 * Adds the '/' separator only when a transduction string exists, so toString yields either the
	 * match alone or match/transduction.
	 */
	public String toTString() {
		if(newSymbolTString.compareTo("")==0) return newSymbolTString;
		else return("/"+newSymbolTString);
	}

	@Override
	public String toString() {
		return toMString() + toTString();
	}

	private boolean dontAdvance() {
		return	dontAdvanceFlag ;
	}

	private String quote( String argValue ) {
		return("\"" + argValue + "\"");
	}

	private String makeType( String argValue ) {
		return(argValue + "[]");
	}
	
	/**
	 * Wraps the pattern in colons and escapes its inner colons; the replacement "\\\\:" inserts a
	 * literal backslash, so a:b becomes :a\:b:.
	 */
	private String regex( String rxString ) {
		return(":" + rxString.replaceAll(":", "\\\\:") + ":");
	}
	
	private String bracketise( String miniTest ) {
		return("[" + miniTest + "]");
	}

	private String emitMiniTest(String mArg, String mOp, String mVal) {
		return(mArg + mOp + mVal);
	}
	
	/**
	 * Callers pass only strings with one colon, giving two tokens. The first becomes a _lemma test
	 * when lemmaTest is set. Otherwise it becomes a _string test, exact (==) if it has any
	 * character outside a-z and =~ if it is all lowercase, so "Dog:NN" gives
	 * _string=="Dog",_unilex=~"NN". The second token becomes a _unilex test. A third token throws.
	 */
	private String emitTwoMiniTests ( String fArg, boolean lemmaTest) throws SymbolMapException {
		String		twoMiniTests;
		StringTokenizer	splitter;
		int count;
		String aString;
		
		splitter = new	StringTokenizer(fArg, ":");
		count = 0;
		twoMiniTests = "";
		while (splitter.hasMoreTokens()) {
			count += 1;
			if (count == 1) {
				aString = splitter.nextToken();
				if (lemmaTest) {
					twoMiniTests = twoMiniTests + emitMiniTest("_lemma", "=~", quote(aString));
				}
				else {
						if (aString.matches(".*[^a-z].*")) 
							twoMiniTests = twoMiniTests + emitMiniTest("_string", "==", quote(aString));
						else	
							twoMiniTests = twoMiniTests + emitMiniTest("_string", "=~", quote(aString));
				}
			}
			else if (count == 2) {
				twoMiniTests = twoMiniTests + "," + emitMiniTest("_unilex", "=~", quote(splitter.nextToken()));
			}
			else {
				throw new SymbolMapException( BUNDLE_NAME, "unexpected_string",new Object[] { fArg});
			}
		}
		return (twoMiniTests);
	}
}
