/*
 * Abstract base for pattern-element tests applied to feature structures. It holds the state every
 * test shares: a kind code, a UIMA type and feature, flags for negation, ascend, descend,
 * delegate, no-advance, empty and preceding, a regex group count, and a readable image. Subclasses
 * supply test. Generated source rebuilds a test by constructing it and then calling setBaseVars
 * with the values generateCode wrote, so the two must keep the same argument order.
 */
package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public abstract class MiniTest {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	/**
	 * Codes 1 to 16 double as indexes into typeText, so typeText[tMATCH] is "MATCH". Index 0 holds
	 * the UNKNOWN label.
	 */
	public static final int tUNKNOWN 			= -1;
	public static final int tTYPE_TEST 			= 1;
	public static final int tMATCH 				= 2;
	public static final int tEQUAL 				= 3;
	public static final int tLESS_OR_EQUAL		= 4;
	public static final int tGREATER_OR_EQUAL	= 5;
	public static final int tLESS_THAN			= 6;
	public static final int tGREATER_THAN		= 7;
	public static final int tTEST_TRUE			= 8;
	public static final int tTEST_FALSE			= 9;
	public static final int tDESCEND			= 10;
	public static final int tASCEND				= 11;
	public static final int tDELEGATE			= 12;
	public static final int tNEGATE_GLOBAL		= 13;
	public static final int tPAUSE				= 14;
	public static final int tEMBEDDED_MATCH		= 15;
	public static final int tEMBEDDED_EQUAL		= 16;
	public static final String[] typeText = {
		"UNKNOWN",
		"TYPE TEST",
		"MATCH",
		"EQUAL",
		"LESS THAN OR EQUAL",
		"GREATER THAN OR EQUAL",
		"LESS THAN",
		"GREATER THAN",
		"TEST TRUE",
		"TEST FALSE",
		"DESCEND",
		"ASCEND",
		"DELEGATE",
		"NEGATE GLOBAL",
		"PAUSE (AND)",
		"EMBEDDED MATCH",
		"EMBEDDED EQUAL"
	};
	protected static final String BUNDLE_NAME = "com.ibm.talent.fstSymbols.FstSymbols_Messages";
	protected Type uimaType;
	protected Feature uimaFeature;
	/**
	 * Stays tUNKNOWN until a subclass constructor or setBaseVars sets it.
	 */
	protected int testType = tUNKNOWN;
	protected boolean negated = false;
	protected boolean ascend = false;
	protected boolean descend = false;
	protected boolean delegate = false;
	protected boolean noAdvance = false;
	protected boolean empty = false;
	protected boolean preceding = false;
	protected int numRegexGroups = 0;
	protected String strImage;
	/**
	 * Leaves type and feature null and gives the test a placeholder image.
	 */
	public MiniTest() {
		testType = tUNKNOWN;
		this.strImage = "_unknown_";
	}
	/**
	 * Copies the kind, type, feature, flags, group count and image of mt.
	 */
	public MiniTest( MiniTest mt ) {
		testType 		= mt.testType;
		uimaType 		= mt.uimaType;
		uimaFeature 	= mt.uimaFeature;
		negated 		= mt.negated;
		ascend 			= mt.ascend;
		descend 		= mt.descend;
		delegate 		= mt.delegate;
		noAdvance 		= mt.noAdvance;
		empty 			= mt.empty;
		numRegexGroups 	= mt.numRegexGroups;
		strImage 		= mt.strImage;
	}
	/**
	 * Leaves strImage null and testType at tUNKNOWN.
	 */
	public MiniTest( Type _uimaType, Feature _uimaFeature ) {
		uimaType = _uimaType;
		uimaFeature = _uimaFeature;
	}
	/**
	 * This overloads rather than overrides Object.equals, so it applies only when the argument's
	 * static type is MiniTest. It compares kind, feature, group count and the flags other than
	 * preceding; type and image play no part. On the first difference it prints that field's name
	 * to standard output.
	 */
	public boolean equals( MiniTest mt ) {
		if ( testType != mt.testType )
			{System.out.println( "TESTTYPE" ); return false;}
		if ( !java.util.Objects.equals( this.uimaFeature, mt.uimaFeature ))
			{System.out.println( "UIMAFEATURE" );return false;}
		if ( this.negated != mt.negated )
			{System.out.println( "NEGATED" );return false;}
		if ( this.ascend != mt.ascend )
			{System.out.println( "ASCEND" );return false;}
		if ( this.descend != mt.descend )
			{System.out.println( "DESCEND" );return false;}
		if ( this.delegate != mt.delegate )
			{System.out.println( "DELEGATE" );return false;}
		if ( this.noAdvance != mt.noAdvance )
			{System.out.println( "NOADVANCE" );return false;}
		if ( this.numRegexGroups != mt.numRegexGroups )
			{System.out.println( "REGEX GROUPS: " + this.numRegexGroups );return false;}
		if ( this.empty != mt.empty )
			{System.out.println( "EMPTY" );return false;}
		return true;
	}
	/**
	 * Escapes quotes and backslashes so the string can sit inside a generated Java literal. For
	 * example, a"b becomes a\"b.
	 */
	public static String protectQuoteInString( String str ) {
		String xString = str;
		for ( int i = 0; i < xString.length(); i++ ) {
			if ( xString.charAt( i ) == '"' || xString.charAt( i ) == '\\' ) {
				xString = xString.substring( 0, i ) + '\\' + xString.substring( i );
				// The insertion shifts the original character to i+1, so skipping it stops the
				// same character from being escaped again without end.
				i++;
			}
		}
		return xString;
	}
	public String getPrintString() {
		String str = this.strImage + "\n";
		str += "testType=" + testType 
			+ " uimaType=" + ( uimaType == null ? "null" : uimaType.getName() )
			+ " uimaFeature=" + ( uimaFeature == null ? "null" : uimaFeature.getName() )
			+ " negated=" + negated
			+ " ascend=" + ascend
			+ " descend=" + descend
			+ " delegate=" + delegate
			+ " noAdvance=" + noAdvance
			+ " numRegexGroups=" + numRegexGroups
			+ " empty=" + empty;
		return str;
	}
	/**
	 * Writes a setBaseVars call whose arguments follow that method's parameter order. Type and
	 * feature are looked up by name when the generated code runs, and a null is written as the
	 * literal null.
	 */
	public void generateCode( PrintWriter pw, String varName ) {
		pw.println( "\t\t" + varName + ".setBaseVars(" 
				+ testType + ", "
				+ ( uimaType == null ? "null" : "typeSystem.getType(" + "\"" + uimaType.getName() + "\"" + ")" ) + ", "
				+ ( uimaFeature == null ? "null" : "typeSystem.getFeatureByFullName(\"" + uimaFeature.getName() + "\"" + ")") + ", " 
				+ "\n\t\t\t" + negated + ", "
				+ ascend + ", "
				+ descend + ", "
				+ delegate + ", "
				+ noAdvance + ", "
				+ numRegexGroups + ", "
				+ empty + ");" 
		);
	}
	public void generateCode( PrintWriter pw ) {
		pw.println( "From MiniTest base class!" );
	}
	public void setBaseVars( int testType, Type uimaType, Feature uimaFeature,
			boolean negated, boolean ascend, boolean descend, boolean delegate,
			boolean noAdvance, int numRegexGroups, boolean empty ) {
		this.testType = testType;
		this.uimaType = uimaType;
		this.uimaFeature = uimaFeature;
		this.negated = negated;
		this.ascend = ascend;
		this.descend = descend;
		this.delegate = delegate;
		this.noAdvance = noAdvance;
		this.numRegexGroups = numRegexGroups;
		this.empty = empty;
	}
	public final String getStringImage() {
		return strImage;
	}
	public void setStringImage( String strImage ) {
		this.strImage = strImage;
	}
	public Type getFSType() {
		return uimaType;
	}
	public final boolean isNegated() {
		return negated;
	}
	/**
	 * Each call wraps the image again. For example, " [op x ] ;" becomes " [negate locally [op x ]
	 * ;] ;", and a second call wraps that once more while negated stays true.
	 */
	public void setNegated() {
		negated = true;
		strImage = " [negate locally" + strImage + "] ;";
	}
	public final boolean isAscend() {
		return ascend;
	}
	public final boolean isDescend() {
		return descend;
	}
	public final boolean isDelegate() {
		return delegate;
	}
	
	public final boolean isNoAdvance() {
		return noAdvance;
	}
	public final boolean isEmpty() {
		return empty;
	}
	/**
	 * Return whether this pattern element is a "preceding" type.
	 */
	public final boolean isPreceding() {
		return preceding;
	}
	public final int getNumRegexGroups() {
		return numRegexGroups;
	}
	/**
	 * Does nothing in the base class.
	 */
	public void pop() {
		
	}
	public abstract boolean test( FeatureStructure fs ) throws FSTRunTimeException;
	/**
	 * Count the number of open parentheses in the input string, excluding escaped
	 * parens (left with "\").
	 */
	protected int countOpenParens( String str ) {
		int count = 0;
		for ( int i = 0; i < str.length(); i++ ) {
			// A parenthesis counts unless the character just before it is a backslash. For
			// example, "(a)\(b)(c" gives 2.
			if ( str.charAt( i ) == '(' && ( i == 0 || str.charAt( i - 1 ) != '\\' ) )
				count++;
		}
		return count++;
	}
}
