/*
 * Builds the compiled tests and actions of a finite-state rule matcher that works over a UIMA type
 * system. Each builder takes parsed arguments (RelArg values, operator codes and type symbols),
 * resolves type names through the TypeResolver and features by base name, and checks feature
 * ranges and operators. It then returns a MiniTest, MSymbol, TSymbol, MiniPost or GetValue, or
 * throws a SymbolCompileException keyed into a message bundle. Types looked up once by cInit
 * during construction are reused by the builders. The variable pool and the stack of open
 * annotations are handed to the variable-based and annotation-open/close objects. The general
 * mkMiniTest and mkMiniPost entry points sort their arguments by kind and delegate to specialised
 * builders, swapping operands and mirroring comparison operators when a literal comes before the
 * feature or variable.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.ArrayFSVariable;
import com.ibm.talent.fstVariables.BooleanVariable;
import com.ibm.talent.fstVariables.FSVariable;
import com.ibm.talent.fstVariables.FloatVariable;
import com.ibm.talent.fstVariables.IntVariable;
import com.ibm.talent.fstVariables.MiniPostFindToVariable;
import com.ibm.talent.fstVariables.MiniPostSetBooleanV;
import com.ibm.talent.fstVariables.MiniPostSetFSArrayV;
import com.ibm.talent.fstVariables.MiniPostSetFSV;
import com.ibm.talent.fstVariables.MiniPostSetIntV;
import com.ibm.talent.fstVariables.MiniPostSetStringV;
import com.ibm.talent.fstVariables.MiniPostVarDecInt;
import com.ibm.talent.fstVariables.MiniPostVarIncFS;
import com.ibm.talent.fstVariables.MiniPostVarIncFSAlt;
import com.ibm.talent.fstVariables.MiniPostVarIncInt;
import com.ibm.talent.fstVariables.MiniPostVarSetBoolean;
import com.ibm.talent.fstVariables.MiniPostVarSetFS;
import com.ibm.talent.fstVariables.MiniPostVarSetFSAlt;
import com.ibm.talent.fstVariables.MiniPostVarSetFloat;
import com.ibm.talent.fstVariables.MiniPostVarSetFromCoveredText;
import com.ibm.talent.fstVariables.MiniPostVarSetFromFSArray;
import com.ibm.talent.fstVariables.MiniPostVarSetFromLemma;
import com.ibm.talent.fstVariables.MiniPostVarSetInt;
import com.ibm.talent.fstVariables.MiniPostVarSetNull;
import com.ibm.talent.fstVariables.MiniPostVarSetString;
import com.ibm.talent.fstVariables.MiniPostVarSetVar;
import com.ibm.talent.fstVariables.MiniTestEQBoolean2Var;
import com.ibm.talent.fstVariables.MiniTestEQBooleanVar;
import com.ibm.talent.fstVariables.MiniTestEQCoveredTextFeat;
import com.ibm.talent.fstVariables.MiniTestEQCoveredTextVar;
import com.ibm.talent.fstVariables.MiniTestEQInt2Var;
import com.ibm.talent.fstVariables.MiniTestEQIntVar;
import com.ibm.talent.fstVariables.MiniTestEQLemmaVar;
import com.ibm.talent.fstVariables.MiniTestEQString2Var;
import com.ibm.talent.fstVariables.MiniTestEQStringVar;
import com.ibm.talent.fstVariables.MiniTestGEInt2Var;
import com.ibm.talent.fstVariables.MiniTestGEVar;
import com.ibm.talent.fstVariables.MiniTestGTInt2Var;
import com.ibm.talent.fstVariables.MiniTestGTVar;
import com.ibm.talent.fstVariables.MiniTestLEInt2Var;
import com.ibm.talent.fstVariables.MiniTestLEVar;
import com.ibm.talent.fstVariables.MiniTestLTInt2Var;
import com.ibm.talent.fstVariables.MiniTestLTVar;
import com.ibm.talent.fstVariables.MiniTestLiteralIntEQVar;
import com.ibm.talent.fstVariables.MiniTestLiteralIntGEVar;
import com.ibm.talent.fstVariables.MiniTestLiteralIntGTVar;
import com.ibm.talent.fstVariables.MiniTestLiteralIntLEVar;
import com.ibm.talent.fstVariables.MiniTestLiteralIntLTVar;
import com.ibm.talent.fstVariables.MiniTestMatchCoveredTextFeat;
import com.ibm.talent.fstVariables.MiniTestMatchCoveredTextVar;
import com.ibm.talent.fstVariables.MiniTestMatchLemmaVar;
import com.ibm.talent.fstVariables.MiniTestMatchString2Var;
import com.ibm.talent.fstVariables.MiniTestMatchStringVar;
import com.ibm.talent.fstVariables.MiniTestNullVar;
import com.ibm.talent.fstVariables.MiniTestQRegexVar;
import com.ibm.talent.fstVariables.MiniTestQStringEQVar;
import com.ibm.talent.fstVariables.MiniTestQStringMatchVar;
import com.ibm.talent.fstVariables.MiniVSet;
import com.ibm.talent.fstVariables.StringVariable;
import com.ibm.talent.fstVariables.Variable;
import com.ibm.talent.jfst.VariablePool;
import com.ibm.talent.jfst.type.TypeResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.util.Level;
import org.apache.uima.util.Logger;

public class FSTElementFactory 
{
	/**
	 * Regular expressions that mkMiniTestOrtho applies to covered text. UPPER accepts one or more
	 * uppercase letters and LOWER one or more lowercase letters. LUPPER needs an uppercase or
	 * titlecase first letter with a lowercase letter somewhere after it. ALPHA accepts letters
	 * only. MIXED needs a lowercase letter, digit or underscore first and an uppercase letter
	 * later. PUNC accepts punctuation only, and SWORD accepts letters, digits and underscores. For
	 * example "Hello" matches LUPPER, ALPHA and SWORD but not UPPER, and "aBc" matches MIXED.
	 */
	private static final String ORTH_UPPER_PATTERN = "^\\p{Lu}+$";
	private static final String ORTH_LOWER_PATTERN = "^\\p{Ll}+$";
	private static final String ORTH_LUPPER_PATTERN = "^[\\p{Lu}\\p{Lt}].*\\p{Ll}.*$";
	private static final String ORTH_ALPHA_PATTERN = "^\\p{L}+$";
	private static final String ORTH_MIXED_PATTERN = "^[\\p{Ll}0-9_].*\\p{Lu}.*$";
	private static final String ORTH_PUNC_PATTERN = "^\\p{P}+$";
	private static final String ORTH_SWORD_PATTERN = "^[\\p{L}0-9_]+$";

	// argument order flags
	private static final int reversedArgs = 1;
	/**
	 * The values are 1 and 0 so that mkMiniTestVariable can flip an order arithmetically with
	 * reversedArgs - inArgOrder (1 - 0 = 1, 1 - 1 = 0). A reversed order makes the ordering
	 * builders pick the mirrored operator, so < becomes >, <= becomes >=, and the reverse.
	 */
	private static final int noReversedArgs = 0;

	/**
	 * Base name of the resource bundle passed to every SymbolCompileException and
	 * UntypedVariableException thrown here; the second constructor argument is the message key and
	 * the array fills that message's parameters.
	 */
	private static final String BUNDLE_NAME = "com.ibm.talent.fstSymbols.FstSymbols_Messages";

	static
	String getCopyright ()
	{
		return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	}

	protected TypeSystem typeSystem;
	protected TypeResolver typeResolver;
	protected String lang;
	/**
	 * Set by cInit. rootAnnotationType is guaranteed non-null after construction, while tLemma
	 * stays null when the resolver knows no Lemma type, and fKeyString is only filled when it
	 * does; each _lemma path checks tLemma before building anything.
	 */
	protected Type rootAnnotationType;
	/**
	 * Scratch holder written by mkMiniTestType and read immediately after being set; each call
	 * overwrites it.
	 */
	protected List<?> subTypes;
	/**
	 * Resolved once by fully qualified name; the builders compare feature and variable ranges
	 * against these with equals, or with == in mkMiniTestCompareTwoVariables and the vSET/vUNSET
	 * variable checks.
	 */
	protected Type tInteger;
	protected Type tString;
	protected Type tArrayFS;
	protected Type tBoolean;
	protected Type tLemma;
	protected Feature fKeyString;
	
	/**
	 * One stack instance created in the constructor and handed to every open and close post this
	 * factory builds, so the open and close actions of all compiled rules work on the same stack.
	 */
	protected Stack<Object> openAnnotations;
	/**
	 * Pool consulted by every variable test and post; get(name) is used to look up a variable by
	 * name alone and is checked for null, while get(name, type) is given the range the variable
	 * must have.
	 */
	protected VariablePool variables;
	
	/**
	 * Optional. While it is null the missing-posTag warning for _unilex is skipped; lemma tests
	 * receive whatever value it has at the time they are built.
	 */
	protected Logger logger = null;
	
	/**
	 * The stack and the variable pool are created before cInit runs. cInit throws when the type
	 * system has no uima.tcas.Annotation, so construction fails rather than yielding a factory
	 * without a root type.
	 */
	public FSTElementFactory ( TypeSystem typeSystem, TypeResolver typeResolver
			, String lang) throws SymbolCompileException
	{
		this.openAnnotations = new Stack<Object> ();
		
		this.typeSystem = typeSystem;
		this.typeResolver = typeResolver;
		this.variables = new VariablePool (typeSystem);

		cInit ();
	}
		
	private
	void cInit () throws SymbolCompileException
	{
		// The root annotation type is mandatory because covered-text tests, ortho tests and
		// variable assignments from the current annotation all check or use it.
		this.rootAnnotationType = this.typeSystem.getType("uima.tcas.Annotation");
		if ( this.rootAnnotationType == null )
		{
			throw new SymbolCompileException ( BUNDLE_NAME
					, "invalid_base_annotation_type"
					, new Object[] { "uima.tcas.Annotation" } );
		}
		// Lemma is optional: when the resolver returns null, tLemma and fKeyString both stay null
		// and later _lemma requests throw needs_lemma_type. The key feature is looked up by base
		// name only on a found Lemma type.
		this.tLemma = this.typeResolver.findLocalizedTypeForSymbol("Lemma");
		if ( this.tLemma != null )
		{
			this.fKeyString = this.tLemma.getFeatureByBaseName("key");
		}
		// These lookups are not null-checked; a type system lacking one of them leaves that field
		// null.
		this.tInteger = this.typeSystem.getType("uima.cas.Integer");
		this.tString = this.typeSystem.getType("uima.cas.String");
		this.tBoolean = this.typeSystem.getType("uima.cas.Boolean");
		this.tArrayFS = this.typeSystem.getType("uima.cas.FSArray");
	}
	
	public
	void setLogger ( Logger logger )
	{
		this.logger = logger;
	}
	
	// Variable
	public
	VariablePool getVariables ()
	{
		return this.variables;
	}

	/**
	 * Later builder calls use the new pool; tests and posts built earlier were given the previous
	 * pool reference.
	 */
	public
	void setVariables ( VariablePool variables )
	{
		this.variables = variables;
	}

	/*
	 * MACRO
	 */
	
	public MiniTestFSType mkMiniTestType
			( RelArg arg1 ) throws SymbolCompileException
	{
		// Turns a type-symbol argument into a type test. Any other argument kind, or a name the
		// resolver cannot map, is rejected with a SymbolCompileException.
		if ( arg1.getType() != RelArg.tFS_TYPE ) {
			throw new SymbolCompileException (BUNDLE_NAME
					, "feature_structure_type_expected"
					, new Object[] { arg1.getStringImage() } );
		}
		Type type = this.typeResolver.findLocalizedTypeForSymbol(arg1.getValString());
		if ( type != null ) {
			// The root Annotation type gets a wildcard test instead of a type test.
			if ( type.equals(this.rootAnnotationType) )	// test only at top
				return new MiniTestFSWildCard(type);
			// A type whose direct subtype list is non-null and empty gets the exact
			// MiniTestFSType. Otherwise, including a null list, MiniTestFSTypeSub is used. For
			// example, a leaf type with no subtypes yields MiniTestFSType, while a type with two
			// direct subtypes yields MiniTestFSTypeSub.
			this.subTypes = this.typeSystem.getDirectSubtypes(type);
			if ( this.subTypes != null && this.subTypes.size() <= 0 )
				return new MiniTestFSType(type);
			else
				return new MiniTestFSTypeSub(type);
		} else {
			throw new SymbolCompileException (BUNDLE_NAME
					, "invalid_fs_type"
					, new Object[] { arg1.getValString() } );
		}
	}
		
	/*
	 * Empty test macro
	 */
	public MSymbol mkMiniTestEmpty()
	{
		return new MiniTestEmpty();
	}

	public MSymbol mkMiniTestEmptyDown()
	{
		return new MiniTestEmptyDown();
	}

	public MSymbol mkMiniTestEmptyUp()
	{
		return new MiniTestEmptyUp();
	}
	/*
	 * MULTI TEST SYMBOL
	 */
	public MSymbol mkMultiTest( ArrayList<MiniTest> tests )
	{
		// Groups the given mini tests into one MSymbol. mkMiniTestNegateGlobal builds the same
		// grouping but passes true as the extra constructor flag.
		return new MSymbol(tests);
	}

	public MSymbol mkMiniTestNegateGlobal( ArrayList<MiniTest> tests )
	{
		return new MSymbol(tests, true);
	}

	/*
	 * MINI TEST
	 */
	public MiniTestDescend mkMiniTestDescend()
	{
		return new MiniTestDescend();
	}

	public MiniTestDescend mkMiniTestDescendInto( RelArg _thisType
    											, RelArg feature, boolean defaults) 
		throws SymbolCompileException
	{
		// A null feature argument yields a plain descend test with no type or feature resolution.
		// Otherwise the type symbol must resolve and must own a feature with the given base name,
		// and that feature is stored together with the defaults flag.
		if ( feature == null ) {
	    	return new MiniTestDescend();
		}
		Type thisFSType = this.typeResolver.
    		findLocalizedTypeForSymbol ( _thisType.getValString() );
		if ( thisFSType == null ) {
			throw new SymbolCompileException (BUNDLE_NAME
					, "invalid_type_name"
					, new Object[] { _thisType.getValString() } );
    	}
	    String featureName = feature.getValString();
	    Feature FSfeature = thisFSType.
	    	getFeatureByBaseName(featureName);
	    if ( FSfeature == null ) {
	    	throw new SymbolCompileException (BUNDLE_NAME
	    			, "no_such_feature"
	    			, new Object[] { featureName, thisFSType.getName() } );
	    }
	    return new MiniTestDescendInto(FSfeature, defaults);
	}

	public MiniTestAscend mkMiniTestAscend()
	{
		return new MiniTestAscend();
	}

	public MiniTestPause mkMiniTestPause()
	{
		return new MiniTestPause ();
	}

	public MiniTestDelegate mkMiniTestDelegate(String arg)
	{
		return new MiniTestDelegate(arg);
	}

	/*
	 Handle a 'Literal from Lemma or String comparison'.
	 */
	public MiniTest mkMiniTestPseudoFeat ( Type thisType
	        , int operatorType, RelArg arg1, RelArg arg2, int reversed) 
		throws SymbolCompileException
	{
		// a special termnal MiniTest ActionHandler for getting covered text
		// ASSUMPTION: thisType is a subtype of annotation
		String pseudoFeatureName = arg1.getValString();
		// arg1 carries the pseudo feature name, such as _string, _lemma or _unilex. A variable in
		// arg2 is delegated at once with the caller's order flag, which is used nowhere else in
		// this method. Then come the pseudo-versus-pseudo case, literal unquoting, and a branch
		// per pseudo feature. Any case that returns nothing falls to the final no_such_feature
		// error.
		if ( arg2.getType() == RelArg.tVAR_NAME )
		{
			return mkMiniTestVariable(thisType, operatorType, arg1, arg2, reversed);
		}
		
		// Two pseudo features can only be compared with equality or match, and only as a
		// _lemma/_string pair in either order.
		if (arg2.getType() == RelArg.tPSEUDO_FEATURE )	// compare two pseudo features
		{
			
			if (operatorType != MiniTest.tMATCH && operatorType != MiniTest.tEQUAL)		//only support COMPARISON and MATCHES
			{
				throw new SymbolCompileException (BUNDLE_NAME
						, "wrong_operator_for_lemma"
						, new Object[] {});
			}
			// The lemma tests here get null as their literal value, where the literal _lemma
			// branch below passes the unquoted string. Every other pair, for example _string with
			// _string, reaches the two_pseudo_features error.
			if ((arg2.getValString().equals("_lemma") && (pseudoFeatureName.equals("_string"))) ||
					(arg2.getValString().equals("_string") && (pseudoFeatureName.equals("_lemma"))))
			{
				if (tLemma == null)
				{
					throw new SymbolCompileException (BUNDLE_NAME
							, "needs_lemma_type"
							, new Object[] {});
				}
				// A type needs either a lemmaEntries feature or a single lemma feature. Both are
				// passed on as found, so one of them may be null.
				Feature fLemmaEntries = thisType.getFeatureByBaseName("lemmaEntries");
				Feature fSingleLemma = thisType.getFeatureByBaseName("lemma");
				if (fLemmaEntries == null && fSingleLemma == null)
				{
					throw new SymbolCompileException(BUNDLE_NAME,
							"needs_lemmaEntries_or_lemma",
							new Object[] {
								thisType.getName(), "_lemma" });
				}
				if (operatorType == MiniTest.tEQUAL)
				{
					return new MiniTestLemmaString(typeSystem, fLemmaEntries, fSingleLemma, fKeyString, null, logger);
				}
				else if (operatorType == MiniTest.tMATCH)
				{
					return new MiniTestMatchLemmaString(typeSystem, fLemmaEntries, fSingleLemma, fKeyString, null, logger);
				}
			}
			throw new SymbolCompileException(BUNDLE_NAME,
					"two_pseudo_features",
					new Object[] { pseudoFeatureName, arg2.getValString() });
		}
		// Regex strings lose surrounding quotes only when both ends have one, while quoted strings
		// must have both or compilation fails. For example, "\"ab\"" becomes ab in either case, an
		// unquoted regex ab stays ab, and an unquoted Q string ab throws
		// invalid_test_string_needs_quotes. Other argument kinds keep their text unchanged.
		String valString = arg2.getValString();
		if ( arg2.getType() == RelArg.tRX_STRING )
		{
			if ( valString.startsWith("\"") && valString.endsWith("\"") )
			{
				valString = valString.substring
					( 1, valString.length() - 1 );
			}	
		}
		else if ( arg2.getType() == RelArg.tQ_STRING  )
		{
			// must have quotes!
			if ( ! ( arg2.getValString().startsWith("\"")
			      && arg2.getValString().endsWith("\"")  ) )
			{
				throw new SymbolCompileException (BUNDLE_NAME
		    			, "invalid_test_string_needs_quotes"
		    			, new Object[] { valString } );
			}
			valString = valString.substring
				( 1, valString.length() - 1 );
		}
		// support MatchedText
		if ( pseudoFeatureName.equals("_string") )
		{
			// Covered text only exists for annotations, so the tested type must be Annotation or
			// one of its subtypes.
			if ( ! this.typeSystem.subsumes ( rootAnnotationType, thisType) )
			{
				throw new SymbolCompileException (BUNDLE_NAME
		    			, "covered_text_invalid"
		    			, new Object[] { thisType.getName() } );
			}
			// Equality compares the covered text with the literal. A match uses a regex test,
			// which also receives the variable pool and the String type, when the argument was a
			// regex literal, and a plain match test otherwise. Any other operator builds nothing
			// here and ends at the final no_such_feature throw.
			if ( operatorType == MiniTest.tEQUAL)
			{
				return new MiniTestEQCoveredText(valString);
			}
			else if ( operatorType == MiniTest.tMATCH)
			{
				if ( arg2.getType() == RelArg.tRX_STRING )
				{
					return new MiniTestRegexCoveredText
						( this.variables, valString, this.tString );
				}
				else
				{
					return new MiniTestMatchCoveredText(valString);
				}
			}	
		}
		else if ( pseudoFeatureName.equals("_unilex") )
		{
			// A missing posTag feature is not fatal: at most a warning is logged, and the test is
			// built with a null feature.
			Feature fPOSTag = thisType.getFeatureByBaseName ( "posTag" );
			if ( fPOSTag == null && this.logger != null )
			{
				this.logger.log ( Level.WARNING
						, FSTMessages.getFormattedMessage
							( "needs_posTag"
						    , new Object[] { thisType.getName() } ) );	
			}
			
			// A regex argument with the match operator gets the regex variant. Equality, or a
			// match against a quoted string, uses MiniTestUnilexString.
			if ( operatorType == MiniTest.tEQUAL || operatorType == MiniTest.tMATCH) {
				if ( operatorType == MiniTest.tMATCH
				  && arg2.getType() == RelArg.tRX_STRING )
				{
					return new MiniTestUnilexRegexString 
						( thisType, fPOSTag, valString );
				}
				return new MiniTestUnilexString( thisType, fPOSTag, valString );
			}
			else
			{
				throw new SymbolCompileException (BUNDLE_NAME
						, "wrong_operator_for_unilex"
						, new Object[] {});
			}
		}
		else if ( pseudoFeatureName.equals("_lemma") )
		{
			// Checks run in a fixed order: first a Lemma type must exist, then the operator must
			// be equality or match, then the tested type must carry lemmaEntries or lemma.
			if ( this.tLemma == null )
			{
				throw new SymbolCompileException (BUNDLE_NAME
	    				, "needs_lemma_type"
	    				, new Object[] {} );
			}
			if ( operatorType != MiniTest.tEQUAL 
			  && operatorType != MiniTest.tMATCH)
			{
				throw new SymbolCompileException (BUNDLE_NAME
						, "wrong_operator_for_lemma"
						, new Object[] {});
			}
			Feature fLemmaEntries = thisType.getFeatureByBaseName("lemmaEntries");
			Feature fSingleLemma = thisType.getFeatureByBaseName("lemma");
			if ( fLemmaEntries == null && fSingleLemma == null )
			{
				throw new SymbolCompileException ( BUNDLE_NAME, "needs_lemmaEntries_or_lemma",
						new Object[] { thisType.getName(), "_lemma" } );
			}
			// Unlike _string, _lemma accepts only a quoted string literal. A regex literal is
			// rejected here even with the match operator.
			if (arg2.getType() != RelArg.tQ_STRING)
			{
				throw new SymbolCompileException ( BUNDLE_NAME, "needs_stringarg",
						new Object[] { arg2.getStringImage() });
			}
			if ( operatorType == MiniTest.tEQUAL )
			{
				return new MiniTestLemmaString(typeSystem,fLemmaEntries, fSingleLemma, fKeyString, valString, logger);
			}
			else if ( operatorType == MiniTest.tMATCH )
			{
				return new MiniTestMatchLemmaString(typeSystem,fLemmaEntries, fSingleLemma, fKeyString, valString, logger);
			}
		}
		// Reached for unknown pseudo feature names and for _string used with an operator other
		// than equality or match.
		throw new SymbolCompileException (BUNDLE_NAME
				, "no_such_feature"
				, new Object[] { pseudoFeatureName, thisType.getName() } );
	}


	public MiniTest mkMiniTest( int operatorType ) throws SymbolCompileException 
	{
	    // Only the three argument-less operators are supported; every other code throws
	    // unsupported_op_type.
	    switch ( operatorType )
        {
	    case MiniTest.tDESCEND:	// descend
	        return this.mkMiniTestDescend();
	    case MiniTest.tASCEND:	// ascend
	        return mkMiniTestAscend();
        case MiniTest.tPAUSE:	// pause
            return this.mkMiniTestPause();
        }
	    throw new SymbolCompileException (BUNDLE_NAME
	    		, "unsupported_op_type"
	    		, new Object[] {} );
	}
	
	//! MiniTest:= [TYPE,EQ,TYPE]
	public MiniTest mkMiniTest( RelArg _thisType, int operatorType
	        							, RelArg arg1) 
		throws SymbolCompileException
	{
		// Unary tests such as true/false on a feature. The feature is looked up before the
		// argument kind is checked, so a non-feature argument whose text is not a feature name
		// fails with no_such_feature, not feature_name_expected.
		Type thisFSType = this.typeResolver.
			findLocalizedTypeForSymbol ( _thisType.getValString() );
		if ( thisFSType == null ) {
			throw new SymbolCompileException (BUNDLE_NAME
					, "invalid_type_name"
					, new Object[] { _thisType.getValString() } );
		}
	    String featureName = arg1.getValString();
	    Feature feature = thisFSType.getFeatureByBaseName(featureName);
	    if ( feature == null )
	    {
	        throw new SymbolCompileException (BUNDLE_NAME
	    			, "no_such_feature"
	    			, new Object[] { featureName, _thisType.getValString() } );
	    }

		if (arg1.getType() == RelArg.tFTR_NAME)
	    {
	    	String rangeTypeName = feature.getRange().getName();
	        switch ( operatorType )
	        {
	        // A true test on a Boolean feature compares with true, and on an Integer feature
	        // compares with 1; false uses false and 0. For any other range the true case runs on
	        // into the false case's checks, which fail the same way, and control reaches the
	        // unsupported_unary_operator_type throw.
	        case MiniTest.tTEST_TRUE:	// true
	            if ( rangeTypeName.equals( "uima.cas.Boolean" ) )
	        		return new MiniTestEQBoolean(thisFSType, feature, true);
	            if ( rangeTypeName.equals( "uima.cas.Integer" ) )
	        		return new MiniTestEQInt(thisFSType, feature, 1);
	        case MiniTest.tTEST_FALSE:	// false
	            if ( rangeTypeName.equals( "uima.cas.Boolean" ) )
	        		return new MiniTestEQBoolean(thisFSType, feature, false);
	            if ( rangeTypeName.equals( "uima.cas.Integer" ) )
	        		return new MiniTestEQInt(thisFSType, feature, 0);
        }
   	    throw new SymbolCompileException (BUNDLE_NAME
   	    		, "unsupported_unary_operator_type"
   	    		, new Object[] {} );
	    }
	    else 
        {
	        throw new SymbolCompileException (BUNDLE_NAME
	    			, "feature_name_expected"
	    			, new Object[] { arg1.getStringImage() } );
        }
	}

	//! MTest:= [TYPE,EQ,TYPE]
	public MiniTest mkMiniTest( RelArg _thisType, int operatorType
			 				  , RelArg arg1, RelArg arg2) 
		throws SymbolCompileException
	{
		// Binary tests. The type symbol must resolve first, and then argument kinds decide the
		// builder in a fixed priority.
		Type thisFSType = this.typeResolver.findLocalizedTypeForSymbol ( _thisType.getValString() );
		if ( thisFSType == null )
		{
			throw new SymbolCompileException (BUNDLE_NAME
					, "invalid_type_name"
					, new Object[] { _thisType.getValString() } );			
    	}
		
		// Variables take precedence over every other kind: if either side is a variable,
		// mkMiniTestVariable decides the order itself.
		if ( arg1.getType() == RelArg.tVAR_NAME || arg2.getType() == RelArg.tVAR_NAME)
		{
			return mkMiniTestVariable(thisFSType, operatorType, arg1, arg2,
					noReversedArgs);
		}
		// A pseudo feature compared with an ortho designator goes to mkMiniTestOrtho before the
		// generic pseudo-feature handling below could claim it.
		if ( arg1.getType() == RelArg.tPSEUDO_FEATURE 
				&& arg2.getType() == RelArg.tORTHO_TST )
		{
			return mkMiniTestOrtho(thisFSType, operatorType, arg1, arg2,
					noReversedArgs);
		}
	    // A feature on the left keeps the order. A feature only on the right is swapped into first
	    // place and flagged reversed, so that "5 < begin" reaches mkMiniTestFeature as begin with
	    // value 5 and builds MiniTestGTInt, that is begin > 5.
	    if ( arg1.getType() == RelArg.tFTR_NAME )
		{
			return mkMiniTestFeature(thisFSType, operatorType, arg1, arg2,
					noReversedArgs);
		}
		else if ( arg2.getType() == RelArg.tFTR_NAME )
		{
			// reverse the order.
			return mkMiniTestFeature(thisFSType, operatorType, arg2, arg1,
					reversedArgs);
		}
		else if ( arg1.getType() == RelArg.tPSEUDO_FEATURE )
		{
			return mkMiniTestPseudoFeat(thisFSType, operatorType, arg1,
					arg2, noReversedArgs);
		}
		else if ( arg2.getType() == RelArg.tPSEUDO_FEATURE )
		{
			// A pseudo feature on the right is swapped to the front but keeps noReversedArgs,
			// because the pseudo-feature tests built later do not depend on operand order.
			return mkMiniTestPseudoFeat(thisFSType, operatorType, arg2,
					arg1, noReversedArgs);
		}
		else
		{
			// The message parameters come from the name arrays indexed by the argument kinds and
			// the operator code.
			throw new SymbolCompileException (BUNDLE_NAME
					, "undefined_arg_combination"
					, new Object[] { RelArg.typeText[arg1.getType()]
						, MiniTest.typeText[operatorType]
					    , RelArg.typeText[arg2.getType()], "" } );
		}
	}

	//! MTest:= [TYPE,EQ,TYPE]
	public MiniTest mkMiniTest( RelArg _thisType, int operatorType
			 				  , RelArg feature, ArrayList<MiniTest> argSym) 
		throws SymbolCompileException
	{
		// Tests with an embedded list of tests. The _type pseudo feature, a >= against an array
		// feature, and =:= against a feature, pseudo feature or self each build a different
		// wrapper.
		Type thisFSType = this.typeResolver.findLocalizedTypeForSymbol ( _thisType.getValString() );
		if ( thisFSType == null ) {
			throw new SymbolCompileException (BUNDLE_NAME
					, "invalid_type_name"
					, new Object[] { _thisType.getValString() } );			
		}
	    String featureName = feature.getValString();
	    if ( feature.getType() == RelArg.tPSEUDO_FEATURE && "_type".equals(featureName) ) {	// _type = TEST
		    // The list may hold at most one test. An empty list passes this check, and the get(0)
		    // below then throws IndexOutOfBoundsException.
		    if ( argSym.size() > 1 ) {
				throw new SymbolCompileException (BUNDLE_NAME
						, "feature_structure_type_expected"
						, new Object[] { "" } );	    	
	        }
		    switch ( operatorType )	{
		    case MiniTest.tEMBEDDED_MATCH:
		    	// An embedded match returns the embedded test unchanged. An embedded equal keeps
		    	// only its type and builds an exact type test, so subtypes are no longer accepted.
		    	return argSym.get(0);
		    case MiniTest.tEMBEDDED_EQUAL:
		    	return new MiniTestFSType(argSym.get(0).getFSType());
			default:
				throw new SymbolCompileException (BUNDLE_NAME
						, "unsupported_op_type"
						, new Object[] { MiniTest.typeText[operatorType] } );	    	
		    }
        }
		else if ( operatorType == MiniTest.tGREATER_OR_EQUAL )
		{
			// With >=, the feature must be an array whose component type subsumes the embedded
			// symbol's type. For example, an FSArray of Annotation accepts a symbol over any
			// annotation subtype. The result searches the array elements for a match.
			MSymbol mSymbol = mkMultiTest ( argSym );
			if ( feature.getType() == RelArg.tFTR_NAME )
			{
				Feature feat = thisFSType.getFeatureByBaseName(featureName);
				if ( feat == null )
				{
					throw new SymbolCompileException (BUNDLE_NAME
							, "no_such_feature"
							, new Object[] { featureName, _thisType.getValString() } );
				}
			    Type tt = feat.getRange();
			    // be sure the range is compatible before we write the MiniTest.
			    if ( tt.isArray() 
			      && (this.typeSystem.subsumes
        			( tt.getComponentType(), mSymbol.getFSType() ) ) ) {
			    	return new MiniTestFind(thisFSType, feat, mSymbol );
			    }
		        throw new SymbolCompileException (BUNDLE_NAME
		    			, "embedded_feature_type_mismatch"
		    			, new Object[] { featureName, mSymbol.getFSType().getName() } );
			}
			// Pseudo features and other argument kinds are not supported with >=.
			throw new SymbolCompileException (BUNDLE_NAME
					, "unk_embedded_match"
					, new Object[] { RelArg.typeText [feature.getType()]
					               , featureName
					               , mSymbol.getFSType().getName() } );
	    }
	    else if ( operatorType == MiniTest.tEMBEDDED_MATCH ) {	// FEAT=:=TEST
		    // For =:=, a real feature's range must subsume the symbol's type before a unify test
		    // is built; a feature typed Annotation accepts a symbol over any of its subtypes.
		    MSymbol mSymbol = mkMultiTest ( argSym );
		    if ( feature.getType() == RelArg.tFTR_NAME ) { 
		    	Feature feat = thisFSType.getFeatureByBaseName(featureName);
		    	   if ( feat == null ) {
				        throw new SymbolCompileException (BUNDLE_NAME
				    			, "no_such_feature"
				    			, new Object[] { featureName, _thisType.getValString() } );
		    	    }
	    	    // be sure the range is compatible before we write the MiniTest.
	    	    if ( ( this.typeSystem.subsumes ( feat.getRange()
	    	    							, mSymbol.getFSType() ) ) 
	    	    	) {
	    	    	return new MiniTestUnify ( thisFSType, feat, mSymbol ); 
	    	     }  
		        throw new SymbolCompileException (BUNDLE_NAME
		    			, "embedded_feature_type_mismatch"
		    			, new Object[] { featureName, mSymbol.getFSType().getName() } );
	        } else if ( feature.getType() == RelArg.tPSEUDO_FEATURE ) { 
		    	// The positional pseudo features _costarts, _coends, _covers and _inside each wrap
		    	// the embedded symbol; _preceding carries a type name as its suffix.
		    	if ( featureName.equals("_costarts") ) { // embedded *CoStart
			    	return new MiniTestCoStarts ( mSymbol ); 	    	    	}
		    	else if ( featureName.equals("_coends") ) { // embedded *CoEnds
			    	return new MiniTestCoEnds ( mSymbol ); 	    	    	}
		    	else if ( featureName.equals("_covers") ) { // embedded *Covers
		    		return new MiniTestCovers ( mSymbol ); 	    	    	}
		    	else if ( featureName.equals("_inside") ) { // embedded *Inside
		    		return new MiniTestInside ( mSymbol ); 	    	    	}
		    	else if (featureName.startsWith("_preceding") ) {	// embedded *preceding
		    		// get the name of the preceding type
		    		int precedingStrLen = "_preceding".length();
		    		// The text after the prefix is resolved as a type name, so "_precedingToken"
		    		// looks up "Token". An empty suffix or an unknown name throws
		    		// invalid_type_name.
		    		String tname = featureName.substring(precedingStrLen);	// get postfix of feature == type name
				    Type preType = this.typeResolver.findLocalizedTypeForSymbol(tname);
					if ( preType == null ) {
						throw new SymbolCompileException (BUNDLE_NAME
								, "invalid_type_name"
								, new Object[] { tname } );			
			    	}
		        	return new MiniTestPrecedingFSType ( preType, mSymbol ); 
		    	}
		        throw new SymbolCompileException (BUNDLE_NAME
		    			, "emb_match_unk_pseudo_feature"
		    			, new Object[] { featureName, mSymbol.getFSType().getName() } );
	    
		    } else if ( feature.getType() == RelArg.tSELF_TFS )	{
		    	// Self-reference makes the whole embedded symbol the test, with no feature
		    	// involved.
		    	return mSymbol;
		    }
		    
			throw new SymbolCompileException (BUNDLE_NAME
					, "unk_embedded_match"
					, new Object[] { RelArg.typeText [feature.getType()]
					               , featureName
					               , mSymbol.getFSType().getName() } );
	    }
	    else 
	    {
			throw new SymbolCompileException (BUNDLE_NAME
		    		, "embedded_match_op_type_expected"
		    		, new Object[] { MiniTest.typeText [operatorType] } );
	    }
	}
	
	//! MiniTest:= FEATURE, EQ.,  feature
	public MiniTest mkMiniTestFeature(Type uimaType, int operatorType,
						RelArg featureArg, RelArg value, int argOrder)
		throws SymbolCompileException
	{
		// A variable value is delegated with the order flag it received. After that the feature
		// must exist, and its range, the operator and the value kind together select the test
		// class.
		if ( value.getType() == RelArg.tVAR_NAME)
		{
			return mkMiniTestVariable( uimaType, operatorType, featureArg, value,
					argOrder );
		}
		String featureName = featureArg.getValString();
		Feature feature = uimaType.getFeatureByBaseName(featureName);
		if ( feature == null )
		{
			throw new SymbolCompileException (BUNDLE_NAME
					, "no_such_feature"
					, new Object[] { featureName, uimaType.getName() } );
		}
		Type rangeType = feature.getRange();
		String rangeTypeName = rangeType.getName();
		
		//Check for *Prevend - check for previous matched test
		if ( value.getType() == RelArg.tPSEUDO_FEATURE  && value.getValString().equals("_prevend") )
		{
			// The _prevend pseudo value supports equality and match, which build the same test,
			// and less-than; every other operator throws.
			switch (operatorType )
			{
				case MiniTest.tMATCH:
				case MiniTest.tEQUAL:
					return new MiniTestEQPreviousMatchedEnd (feature);
				case MiniTest.tLESS_THAN:
					return new MiniTestLTPreviousMatchedEnd (feature);
				default:
					throw new SymbolCompileException (BUNDLE_NAME
							, "unsupported_op_type"
							, new Object[] { MiniTest.typeText [operatorType] } );
			}
		}
		//Check for string - check stem
		else if ( value.getType() == RelArg.tPSEUDO_FEATURE)
		{
			// Other pseudo values (_string, _lemma) are only allowed with equality or match, so
			// the inner switch on the operator cannot miss.
			if ( operatorType != MiniTest.tMATCH && operatorType != MiniTest.tEQUAL)
			{
				throw new SymbolCompileException (BUNDLE_NAME
						, "wrong_operator_for_lemma"
						, new Object[] {});
			}
			// Runs at most once and leaves by return, throw or break. _string builds a
			// covered-text-against-feature test, while _lemma is only validated and then breaks,
			// so every pseudo name other than _string ends at the exception below.
			for(;;)
			{
				if ( value.getValString().equals("_string"))
				{
					if ( ! this.typeSystem.subsumes ( rootAnnotationType, uimaType) )
					{
						throw new SymbolCompileException (BUNDLE_NAME
				    			, "covered_text_invalid"
				    			, new Object[] { uimaType.getName() } );
					}
					if ( operatorType == MiniTest.tEQUAL)
					{
						return new MiniTestEQCoveredTextFeat(uimaType,feature);
					}
					if ( operatorType == MiniTest.tMATCH)
					{
						return new MiniTestMatchCoveredTextFeat(uimaType,feature);
					}
					// don't understand so break
					break;
				}
				if ( value.getValString().equals("_lemma"))
				{
					if (tLemma == null)
					{
						throw new SymbolCompileException (BUNDLE_NAME
								, "needs_lemma_type"
								, new Object[] {});
					}
					Feature fLemmaEntries = uimaType.getFeatureByBaseName("lemmaEntries");
					if (fLemmaEntries == null)
					{
						throw new SymbolCompileException(BUNDLE_NAME, "needs_lemmaEntries",
								new Object[] { uimaType.getName(), "_lemma" });
					}
				}
				//Don't understand, break out
				break;
			}
			throw new SymbolCompileException (BUNDLE_NAME
					, ""
					, new Object[] { } );
			
		}
		// Each operator accepts only certain feature ranges: match needs String, equality accepts
		// Integer, String or Boolean, and the four ordering operators need Integer.
		switch ( operatorType ) {
		case MiniTest.tMATCH:	// matches - String
		    if ( rangeTypeName.equals("uima.cas.String")) {
		    	switch ( value.getType() ) {
		    	// A feature-to-feature comparison needs the second feature on the same type with
		    	// exactly the same range; a String compared with an Integer feature throws
		    	// need_same_range_type.
		    	case RelArg.tFTR_NAME:
				    String featureName2 = value.getValString();
		    	    Feature f2 = uimaType.getFeatureByBaseName(featureName2);
		    	    if ( f2 == null )
		    	        throw new SymbolCompileException (BUNDLE_NAME, "no_such_feature", new Object[] { featureName2, uimaType.getName() } );
		    	    Type r2 = f2.getRange();
		    	    if ( r2.equals(rangeType))
		    	    	return new MiniTestMatchStringFeat(uimaType,feature,f2);
					throw new SymbolCompileException (BUNDLE_NAME
								, "need_same_range_type"
								, new Object[] { feature.getName()
										, f2.getName() } );

            	case RelArg.tQ_STRING:
            	{
            		// Quoted and regex literals have surrounding quotes removed only when both are
            		// present before the test is built.
            		String valString = value.getValString();
            		if ( valString.startsWith("\"") && valString.endsWith("\"") )
            			valString = valString.substring(1,valString.length()-1);
            		return new MiniTestMatchString(uimaType,feature,valString);
            	}
				case RelArg.tRX_STRING: {
 	       		String valString = value.getValString();
	        	if ( valString.startsWith("\"") && valString.endsWith("\"") )
	        		valString = valString.substring(1,valString.length()-1);
	        	return new MiniTestRegex(
	        		uimaType, feature, valString
	        		, this.variables, this.tString);
				}
		        default:
					throw new SymbolCompileException (BUNDLE_NAME
							, "undefined_arg_combination"
							, new Object[] { RelArg.typeText[1]
							                 , MiniTest.typeText[operatorType]
								          	, RelArg.typeText[value.getType()]
								          	, rangeTypeName } );
		        }
		      }
			throw new SymbolCompileException (BUNDLE_NAME
						, "matches_op_incompatible"
						, new Object[] { rangeTypeName } );
		case MiniTest.tEQUAL:		// Integer / String / boolean
		    if ( rangeTypeName.equals("uima.cas.Integer") ) {
		    	switch ( value.getType() ) {
	    		case RelArg.tFTR_NAME:
				    String featureName2 = value.getValString();
		    	    Feature f2 = uimaType.getFeatureByBaseName(featureName2);
		    	    if ( f2 == null )
		    	        throw new SymbolCompileException (BUNDLE_NAME, "no_such_feature", new Object[] { featureName2, uimaType.getName() } );
		    	    Type r2 = f2.getRange();
		    	    if ( r2.equals(rangeType))
		    	    	return new MiniTestEQIntFeat(uimaType,feature,f2);
					throw new SymbolCompileException (BUNDLE_NAME
							, "need_same_range_type"
							, new Object[] { feature.getName()
									, f2.getName() } );
            	case RelArg.tINT_VALUE:
                {
            		// The literal text is parsed here; text that is not a valid int raises
            		// NumberFormatException rather than a SymbolCompileException.
            		int valInt = Integer.parseInt(value.getValString());
            		return new MiniTestEQInt
                		(uimaType, feature, valInt);
                }
		        default:
					throw new SymbolCompileException (BUNDLE_NAME
							, "undefined_arg_combination"
							, new Object[] { RelArg.typeText[1]
							                 , MiniTest.typeText[operatorType]
								          	, RelArg.typeText[value.getType()]
								          	, rangeTypeName } );
		        }
		      }
		    if ( rangeTypeName.equals("uima.cas.String")) {
		    	switch ( value.getType() ) {
	    		case RelArg.tFTR_NAME:
				    String featureName2 = value.getValString();
		    	    Feature f2 = uimaType.getFeatureByBaseName(featureName2);
		    	    if ( f2 == null )
		    	        throw new SymbolCompileException (BUNDLE_NAME, "no_such_feature", new Object[] { featureName2, uimaType.getName() } );
		    	    Type r2 = f2.getRange();
		    	    if ( r2.equals(rangeType))
		    	    	return new MiniTestEQStringFeat(uimaType,feature,f2);
					throw new SymbolCompileException (BUNDLE_NAME
							, "need_same_range_type"
							, new Object[] { feature.getName()
									, f2.getName() } );
            	case RelArg.tQ_STRING: {
            		String valString = value.getValString();
            		if ( valString.startsWith("\"") && valString.endsWith("\"") )
            			valString = valString.substring(1,valString.length()-1);
            		return new MiniTestEQString
                		(uimaType, feature, valString);
                }
		        default:
					throw new SymbolCompileException (BUNDLE_NAME
							, "undefined_arg_combination"
							, new Object[] { RelArg.typeText[1]
							                 , MiniTest.typeText[operatorType]
								          	, RelArg.typeText[value.getType()]
								          	, rangeTypeName } );
		        }
		      }
		    if ( rangeTypeName.equals("uima.cas.Boolean")) {
		    	switch ( value.getType() ) {
	    		case RelArg.tFTR_NAME:
				    String featureName2 = value.getValString();
		    	    Feature f2 = uimaType.getFeatureByBaseName(featureName2);
		    	    if ( f2 == null )
		    	        throw new SymbolCompileException (BUNDLE_NAME, "no_such_feature", new Object[] { featureName2, uimaType.getName() } );
		    	    Type r2 = f2.getRange();
		    	    if ( r2.equals(rangeType))
		    	    	return new MiniTestEQBooleanFeat(uimaType,feature,f2);
					throw new SymbolCompileException (BUNDLE_NAME
							, "need_same_range_type"
							, new Object[] { feature.getName()
									, f2.getName() } );
            	// Boolean literals map straight onto the Boolean test, with true and false as
            	// constants.
            	case RelArg.tBOOL_TRUE:
            		return new MiniTestEQBoolean
            		(uimaType, feature, true);
            	case RelArg.tBOOL_FALSE:        			
            		return new MiniTestEQBoolean
                		(uimaType, feature, false);
		        default:
					throw new SymbolCompileException (BUNDLE_NAME
							, "undefined_arg_combination"
							, new Object[] { 
					                RelArg.typeText[1]
						            , MiniTest.typeText[operatorType]
							      	, RelArg.typeText[value.getType()]
							      	, rangeTypeName
								    } );
		        }
		      }
			// Equality on a feature whose range is none of Integer, String or Boolean ends here.
			throw new SymbolCompileException (BUNDLE_NAME
						, "undefined_arg_combination"
						, new Object[] { 
			                RelArg.typeText[1]
				            , MiniTest.typeText[operatorType]
					      	, RelArg.typeText[value.getType()]
					      	, rangeTypeName
						    } );
		// With reversed order, a literal test mirrors the operator: the source "10 <= end" arrives
		// reversed and becomes MiniTestGEInt(end, 10), that is end >= 10. The feature pair case
		// mirrors the operator and also swaps the two features.
		case MiniTest.tLESS_OR_EQUAL:	// <=    Integer
		    if ( rangeTypeName.equals("uima.cas.Integer")) {
		    	switch ( value.getType() ) {
	    		case RelArg.tFTR_NAME:
				    String featureName2 = value.getValString();
		    	    Feature f2 = uimaType.getFeatureByBaseName(featureName2);
		    	    if ( f2 == null )
		    	        throw new SymbolCompileException (BUNDLE_NAME, "no_such_feature", new Object[] { featureName2, uimaType.getName() } );
		    	    Type r2 = f2.getRange();
		    	    if ( r2.equals(rangeType))
		    	    {
		    	    	if (argOrder == noReversedArgs )	//normal order
		    	    		return new MiniTestLEIntFeat(uimaType,feature,f2);
		    	    	else
		    	    		return new MiniTestGEIntFeat(uimaType,f2,feature);
		    	    }
					throw new SymbolCompileException (BUNDLE_NAME
							, "need_same_range_type"
							, new Object[] { feature.getName()
									, f2.getName() } );
            	case RelArg.tINT_VALUE:
                {
            		int valInt = Integer.parseInt(value.getValString());
            		if (argOrder == noReversedArgs )
	            		return new MiniTestLEInt
	                		(uimaType, feature, valInt );
            		else
                		return new MiniTestGEInt(uimaType, feature, valInt);
                }
		        default:
					throw new SymbolCompileException (BUNDLE_NAME
							, "undefined_arg_combination"
							, new Object[] { RelArg.typeText[1]
							                 , MiniTest.typeText[operatorType]
								          	, RelArg.typeText[value.getType()]
								          	, rangeTypeName } );
		        }
		      }
			throw new SymbolCompileException (BUNDLE_NAME
						, "undefined_arg_combination"
						, new Object[] { RelArg.typeText[1]
						                 , MiniTest.typeText[operatorType]
							          	, RelArg.typeText[value.getType()]
							          	, rangeTypeName } );
		// Mirror of the <= case: reversed order turns a literal test into MiniTestLEInt and swaps
		// the feature pair into MiniTestLEIntFeat.
		case MiniTest.tGREATER_OR_EQUAL: // >=        Integer
		    if ( rangeTypeName.equals("uima.cas.Integer")) {
		    	switch ( value.getType() ) {
	    		case RelArg.tFTR_NAME:
				    String featureName2 = value.getValString();
		    	    Feature f2 = uimaType.getFeatureByBaseName(featureName2);
		    	    if ( f2 == null )
		    	        throw new SymbolCompileException (BUNDLE_NAME, "no_such_feature", new Object[] { featureName2, uimaType.getName() } );
		    	    Type r2 = f2.getRange();
		    	    if ( r2.equals(rangeType))
		    	    {
		    	    	if (argOrder == noReversedArgs )	//normal order
		    	    		return new MiniTestGEIntFeat(uimaType,feature,f2);
		    	    	else
		    	    		return new MiniTestLEIntFeat(uimaType,f2,feature);
		    	   }
				throw new SymbolCompileException (BUNDLE_NAME
						, "need_same_range_type"
						, new Object[] { feature.getName()
								, f2.getName() } );
            	case RelArg.tINT_VALUE:
                {
            		int valInt = Integer.parseInt(value.getValString());
            		if (argOrder == noReversedArgs )
						return new MiniTestGEInt
							(uimaType, feature, valInt);
            		else
						return new MiniTestLEInt
							(uimaType, feature, valInt);
                }
		        default:
					throw new SymbolCompileException (BUNDLE_NAME
							, "undefined_arg_combination"
							, new Object[] { RelArg.typeText[1]
							                 , MiniTest.typeText[operatorType]
								          	, RelArg.typeText[value.getType()]
								          	, rangeTypeName } );
		        }
		      }
			throw new SymbolCompileException (BUNDLE_NAME
						, "undefined_arg_combination"
						, new Object[] { RelArg.typeText[1]
						                 , MiniTest.typeText[operatorType]
							          	, RelArg.typeText[value.getType()]
							          	, rangeTypeName } );
		// Strict less-than mirrors to greater-than under reversal, so "3 < size" becomes
		// MiniTestGTInt(size, 3).
		case MiniTest.tLESS_THAN: // <        Integer
		    if ( rangeTypeName.equals("uima.cas.Integer") ) {
		    	switch ( value.getType() )
		    	{
	    		case RelArg.tFTR_NAME:
				    String featureName2 = value.getValString();
		    	    Feature f2 = uimaType.getFeatureByBaseName(featureName2);
		    	    if ( f2 == null )
		    	        throw new SymbolCompileException (BUNDLE_NAME, "no_such_feature", new Object[] { featureName2, uimaType.getName() } );
		    	    Type r2 = f2.getRange();
		    	    if ( r2.equals(rangeType))
		    	    {
		    	    	if (argOrder == noReversedArgs)
		    	    		return new MiniTestLTIntFeat(uimaType,feature, f2);
		    	    	else
		    	    		return new MiniTestGTIntFeat(uimaType, f2, feature);
		    	    }
					throw new SymbolCompileException (BUNDLE_NAME
							, "need_same_range_type"
							, new Object[] { feature.getName()
									, f2.getName() } );
            	case RelArg.tINT_VALUE:
                {
            		int valInt = Integer.parseInt(value.getValString());
            		if (argOrder == noReversedArgs)
                		return new MiniTestLTInt
                		(uimaType, feature, valInt);
	        		else
	            		return new MiniTestGTInt(uimaType, feature, valInt);
                }
		        default:
					throw new SymbolCompileException (BUNDLE_NAME
							, "undefined_arg_combination"
							, new Object[] { RelArg.typeText[1]
							                 , MiniTest.typeText[operatorType]
								          	, RelArg.typeText[value.getType()]
								          	, rangeTypeName } );
		        }
			}
			throw new SymbolCompileException (BUNDLE_NAME
						, "undefined_arg_combination"
						, new Object[] { RelArg.typeText[1]
						                 , MiniTest.typeText[operatorType]
							          	, RelArg.typeText[value.getType()]
							          	, rangeTypeName } );
		// Strict greater-than mirrors to less-than under reversal, in the same way as the cases
		// above.
		case MiniTest.tGREATER_THAN: // >        Integer
		    if ( rangeTypeName.equals("uima.cas.Integer") ) {
	        	switch ( value.getType() ) {
	    		case RelArg.tFTR_NAME:
				    String featureName2 = value.getValString();
		    	    Feature f2 = uimaType.getFeatureByBaseName(featureName2);
		    	    if ( f2 == null )
		    	        throw new SymbolCompileException (BUNDLE_NAME, "no_such_feature", new Object[] { featureName2, uimaType.getName() } );
		    	    Type r2 = f2.getRange();
		    	    if ( r2.equals(rangeType))
		    	    {
		    	    	if (argOrder == noReversedArgs)
		    	    		return new MiniTestGTIntFeat(uimaType,feature, f2);
		    	    	else
		    	    		return new MiniTestLTIntFeat(uimaType, f2, feature);
		    	    }
					throw new SymbolCompileException (BUNDLE_NAME
							, "need_same_range_type"
							, new Object[] { feature.getName()
									, f2.getName() } );
            	case RelArg.tINT_VALUE:
                {
            		int valInt = Integer.parseInt(value.getValString());
            		if (argOrder == noReversedArgs)
	            		return new MiniTestGTInt
	                		(uimaType, feature, valInt);
            		else
                		return new MiniTestLTInt(uimaType, feature, valInt);
                }
		        default:
					throw new SymbolCompileException (BUNDLE_NAME
							, "undefined_arg_combination"
							, new Object[] { RelArg.typeText[1]
							                 , MiniTest.typeText[operatorType]
								          	, RelArg.typeText[value.getType()]
								          	, rangeTypeName } );
		        }
		      }
			throw new SymbolCompileException (BUNDLE_NAME
						, "undefined_arg_combination"
						, new Object[] { RelArg.typeText[1]
						                 , MiniTest.typeText[operatorType]
							          	, RelArg.typeText[value.getType()]
							          	, rangeTypeName } );
		}
		// Operators not listed in the switch, such as descend or ascend, end here.
		throw new SymbolCompileException (BUNDLE_NAME
					, "undefined_arg_combination"
					, new Object[] { RelArg.typeText[1]
					                 , MiniTest.typeText[operatorType]
						          	, RelArg.typeText[value.getType()]
						          	, rangeTypeName } );
	}
	
	/**
	 * makeTFVMiniTest - Build a MiniTest comparing a type's feature with a literal value.
	 */
	public MiniTest makeTFVMiniTest(String sType, String sFeature,
									String sValue)
		throws SymbolCompileException
	{
		// Builds a literal comparison from plain strings, without RelArg kinds. The feature's
		// range alone decides the test: Integer, Float or String. Any other range throws
		// no_range_type_supported.
		Type type = this.typeResolver.findLocalizedTypeForSymbol( sType );
		if ( type == null )
		{
			throw new SymbolCompileException (BUNDLE_NAME
					, "no_such_type"
					, new Object[] { sType } );
		}
		Feature feature = type.getFeatureByBaseName(sFeature);
		if ( feature == null )
		{
			throw new SymbolCompileException (BUNDLE_NAME
					, "no_such_feature"
					, new Object[] { sFeature, type } );
		}
		Type rangeType = feature.getRange();
		if ( rangeType.getName().equals("uima.cas.Integer"))
		{
			// Integer.valueOf and Float.valueOf throw NumberFormatException on text that does not
			// parse; it is not turned into a SymbolCompileException.
			return new MiniTestInt ( type, feature, Integer.valueOf(sValue) );
		}
		if (rangeType.getName().equals("uima.cas.Float"))
		{
			return new MiniTestFloat ( type, feature, Float.valueOf(sValue) );
		}
    	if ( rangeType.getName().equals("uima.cas.String"))
		{
    		String quote = "\"";
    		// Surrounding quotes are stripped only when both are present, so "\"x\"" and x both
    		// compare against x.
    		if ( sValue.startsWith(quote) && sValue.endsWith(quote) )
    		{
    			String nValue = sValue.substring(1,sValue.length()-1);
    			return new MiniTestEQString ( type, feature, nValue);
    		}
			return new MiniTestEQString ( type, feature, sValue);
		}
		throw new SymbolCompileException (BUNDLE_NAME
					, "no_range_type_supported"
					, new Object[] { rangeType.getName(), feature.getName() } );
	}
	
	/**
	 * mkMiniTestVariable - Builds a MiniTest for comparing a variable to a given value.
	 * @param uimaType
	 * @param operatorType
	 * @param argA
	 * @param argB
	 * @param inArgOrder - either noReversedArgs or reversedArgs depending on
	 * 		argA/argB mapping to their origins.  The two argument mapping to type/value
	 * 		may already have been reversed.
	 * @return
	 * @throws SymbolCompileException
	 */

	public MiniTest mkMiniTestVariable ( Type uimaType, int operatorType,
			RelArg argA, RelArg argB, int inArgOrder)
		throws SymbolCompileException
	{
		// Normalises the operands so that arg1 is the variable and arg2 the other side, and then
		// switches on the kind of the other side.
		RelArg arg1;
		RelArg arg2;
		int argOrder;
		//If Variable is in A, just use normal order,
		if ( argA.getType() != RelArg.tVAR_NAME )
		{
			arg1 = argB;
			arg2 = argA;
			// Moving the variable to the front flips the incoming order. For "5 < $x", arg1
			// becomes $x and arg2 becomes 5, and with an incoming 0 the order becomes 1 - 0 = 1.
			// The int-literal branch then builds MiniTestLiteralIntGTVar, keeping the meaning $x >
			// 5. An already reversed input flips back to 0.
			argOrder = reversedArgs - inArgOrder;
		}
		else			//Otherwise, depend on whether we already reversed the order from the original source 
		{
			arg2 = argB;
			arg1 = argA;
			argOrder = inArgOrder;
		}
		switch (arg2.getType() )
		{
			case RelArg.tFTR_NAME:	//Var to Feature
			{
				String featureName2 = arg2.getValString();
	    	    Feature feature2 = uimaType.getFeatureByBaseName(featureName2);
	    	    if ( feature2 == null )
	    	    {
	    	        throw new SymbolCompileException (BUNDLE_NAME
	    	    			, "no_such_feature"
	    	    			, new Object[] { featureName2, uimaType.getName() } );
	    	    }
	    	    Type rangeType = feature2.getRange();
	    	    String rangeTypeName = rangeType.getName();
				// The variable is requested with the feature's range; the casts below assume the
				// pool returns a variable class matching that range.
				Variable var = this.variables.get(arg1.getValString(), rangeType);
				if ( rangeTypeName.equals( "uima.cas.Integer" ) )
				{
					// Integer features support all four ordering operators, mirrored under
					// reversal, plus equality. Other operators fall out of the switch to the error
					// below.
					switch ( operatorType )
					{
					case MiniTest.tLESS_OR_EQUAL:	// <=    Integer
							if (argOrder== noReversedArgs)
									return new MiniTestLEVar(uimaType,feature2,(IntVariable)var);
								else
									return new MiniTestGEVar(uimaType,feature2,(IntVariable)var);
					case MiniTest.tGREATER_OR_EQUAL: // >=        Integer
							if (argOrder== noReversedArgs)
									return new MiniTestGEVar(uimaType,feature2,(IntVariable)var);
								else
									return new MiniTestLEVar(uimaType,feature2,(IntVariable)var);
					case MiniTest.tLESS_THAN: // <        Integer
							if (argOrder == noReversedArgs)
									return new MiniTestLTVar(uimaType,feature2, (IntVariable)var);
								else
					    	    	return new MiniTestGTVar(uimaType, feature2, (IntVariable)var);
					case MiniTest.tGREATER_THAN: // >     Integer
							if (argOrder == noReversedArgs)
									return new MiniTestGTVar(uimaType,feature2, (IntVariable)var);
								else
									return new MiniTestLTVar(uimaType, feature2, (IntVariable)var);
					case MiniTest.tEQUAL:
						return new MiniTestEQIntVar(uimaType,feature2, (IntVariable)var);
					}
				}
				else if ( rangeTypeName.equals("uima.cas.String"))
				{
					switch ( operatorType ) 
					{
						case MiniTest.tEQUAL:
							return new MiniTestEQStringVar(uimaType,feature2, (StringVariable)var);
						case MiniTest.tMATCH:
							return new MiniTestMatchStringVar(uimaType,feature2, (StringVariable)var);
					}
				}
				else if ( rangeTypeName.equals("uima.cas.Boolean"))
				{
					switch ( operatorType )
					{
						case MiniTest.tEQUAL:
				    	    return new MiniTestEQBooleanVar(uimaType,feature2, (BooleanVariable)var);
					}
				}
		        // Reached for unsupported operator and range pairs, for example match on an
		        // Integer feature or < on a Boolean feature.
		        throw new SymbolCompileException (BUNDLE_NAME
		    			, "undefined_arg_combination"
		    			, new Object[] { RelArg.typeText[argA.getType()]
		    					, MiniTest.typeText[operatorType]
		    					, RelArg.typeText[argB.getType()]
		    					, rangeTypeName } );
			}
			case RelArg.tVAR_NAME:	// Var to Var
			{
			   // Variable-to-variable comparisons need the type of at least one side; see
			   // mkMiniTestCompareTwoVariables.
			   return mkMiniTestCompareTwoVariables (this.variables, operatorType, arg1, arg2,
			   		argOrder);
			}
			case RelArg.tQ_STRING:
			{
				// A quoted string is handed over as its raw argument text. Equality and match get
				// their own tests, and every other operator continues into the regex case below.
				StringVariable var = (StringVariable)this.variables.get(arg1.getValString());
				if ( operatorType == MiniTest.tEQUAL )
				{
					return new MiniTestQStringEQVar(var,arg2.getValString());
				}
				else if ( operatorType == MiniTest.tMATCH)
				{
					return new MiniTestQStringMatchVar(var, arg2.getValString());
				}
				// any other operator is handled as a regular expression test
			}
			case RelArg.tRX_STRING:
			{
				StringVariable var = (StringVariable)this.variables.get(arg1.getValString());
				return new MiniTestQRegexVar(var, arg2.getValString(), this.variables, this.tString);
			}
			case RelArg.tINT_VALUE:
			{
				// The variable is treated as an integer. The literal is parsed with parseInt, so
				// malformed text raises NumberFormatException.
				IntVariable var =(IntVariable)this.variables.get(arg1.getValString());
				int valInt = Integer.parseInt(arg2.getValString() );
				switch ( operatorType )
				{
					case MiniTest.tLESS_OR_EQUAL:	// <=    Integer
						// The check here is "not reversed", so any order value other than
						// reversedArgs counts as the normal order.
						if (argOrder != reversedArgs)
 								return new MiniTestLiteralIntLEVar(var,valInt );
 							else
 								return new MiniTestLiteralIntGEVar(var, valInt);
					case MiniTest.tGREATER_OR_EQUAL: // >=        Integer
						if (argOrder != reversedArgs)
								return new MiniTestLiteralIntGEVar(var, valInt);
							else
								return new MiniTestLiteralIntLEVar(var, valInt);
					case MiniTest.tLESS_THAN: // <        Integer
						if (argOrder != reversedArgs)
								return new MiniTestLiteralIntLTVar(var, valInt);
							else
				    	    	return new MiniTestLiteralIntGTVar( var, valInt);
					case MiniTest.tGREATER_THAN: // >     Integer
						if (argOrder != reversedArgs)
								return new MiniTestLiteralIntGTVar(var, valInt);
							else
								return new MiniTestLiteralIntLTVar(var, valInt);
					case MiniTest.tEQUAL:
						return new MiniTestLiteralIntEQVar(var,valInt);
				}
		        throw new SymbolCompileException (BUNDLE_NAME
		    			, "undefined_arg_combination"
		    			, new Object[] { RelArg.typeText[argA.getType()]
		    					, MiniTest.typeText[operatorType]
		    					, RelArg.typeText[argB.getType()]
		    					, "uima.cas.Integer" } );        
			}
			// Boolean literals against a variable are compiled as integer comparisons with 1 for
			// true and 0 for false.
			case RelArg.tBOOL_TRUE:
			{
				IntVariable var =(IntVariable)this.variables.get(arg1.getValString());
				return new MiniTestLiteralIntEQVar(var, 1);
			}
			case RelArg.tBOOL_FALSE:
			{
				IntVariable var =(IntVariable)this.variables.get(arg1.getValString());
				return new MiniTestLiteralIntEQVar(var, 0);
			}
			
			case RelArg.tPSEUDO_FEATURE:
			{
				String pseudoFeatureName = arg2.getValString();
				// The variable is requested as a String for both pseudo features, since lemma and
				// covered text are string-valued.
				StringVariable var = (StringVariable)this.variables.get(arg1.getValString(), this.tString);
				if (pseudoFeatureName.equals("_lemma") )
				{
					if (tLemma == null)
					{
						throw new SymbolCompileException (BUNDLE_NAME
								, "needs_lemma_type"
								, new Object[] {});
					}
					Feature fLemmaEntries = uimaType.getFeatureByBaseName("lemmaEntries");
					Feature fSingleLemma = uimaType.getFeatureByBaseName("lemma");

					if (fLemmaEntries == null && fSingleLemma == null)
					{
						throw new SymbolCompileException(BUNDLE_NAME,
								"needs_lemmaEntries_or_lemma",
								new Object[] {
									uimaType.getName(), pseudoFeatureName });
					}
					// Only equality and match are supported with _lemma; other operators throw
					// with the String type named in the message.
					switch (operatorType)
					{
					case MiniTest.tEQUAL:
						return new MiniTestEQLemmaVar(typeSystem, fLemmaEntries, fSingleLemma, fKeyString, var);
					case MiniTest.tMATCH:
						return new MiniTestMatchLemmaVar(typeSystem, fLemmaEntries, fSingleLemma, fKeyString, var);

					}
					throw new SymbolCompileException ( BUNDLE_NAME,
							"undefined_arg_combination",
							new Object[] {
								RelArg.typeText[arg1.getType()],
								MiniTest.typeText[operatorType],
								RelArg.typeText[arg2.getType()],
								this.tString.getName() } );
				}
				else if (pseudoFeatureName.equals("_string") )
				{
					switch (operatorType)
					{
					case MiniTest.tEQUAL:
						return new MiniTestEQCoveredTextVar(var);
					case MiniTest.tMATCH:
						return new MiniTestMatchCoveredTextVar(var);
					default:
						throw new SymbolCompileException ( BUNDLE_NAME,
								"undefined_arg_combination",
								new Object[] {
									RelArg.typeText[arg1.getType()],
									MiniTest.typeText[operatorType],
									RelArg.typeText[arg2.getType()],
									this.tString.getName() } );
					}
				}
				//Don't understand, throw exception
				throw new SymbolCompileException ( BUNDLE_NAME,
						"undefined_arg_combination",
						new Object[] {
							RelArg.typeText[argA.getType()],
							MiniTest.typeText[operatorType],
							RelArg.typeText[argB.getType()],
							"", } );
			}	
			// A null literal builds a null test that receives the variable by name together with
			// the whole pool, not a resolved variable.
			case RelArg.tNULL_VALUE:
			{
				return new MiniTestNullVar(arg1.getValString(), this.variables);
			}
		}
        // Argument kinds without a case above, such as a self reference, end here.
        throw new SymbolCompileException (BUNDLE_NAME
    			, "undefined_arg_combination"
    			, new Object[] { RelArg.typeText[argA.getType()]
    					, MiniTest.typeText[operatorType]
    					, RelArg.typeText[argB.getType()]
    					, "" } );
	}
	
	/**
	 * mkMiniTestCompareTwoVariables - Builds a MiniTest for comparing two variables.
	 * 	Variable types must be determinable.
	 * @param _variables
	 * @param operatorType
	 * @param arg1
	 * @param arg2
	 * @param argOrder
	 * @return MiniTest for comparing two variables.
	 * @throws SymbolCompileException
	 */
	public MiniTest mkMiniTestCompareTwoVariables( VariablePool _variables, 
			int operatorType, RelArg arg1, RelArg arg2, int argOrder ) throws SymbolCompileException
	{
		// The type is inferred from whichever variable the pool already knows. If the second is
		// unknown, the first must be known and the second is requested with the first's range. If
		// neither is known, UntypedVariableException is thrown, which callers may treat as "not
		// yet typed".
		Variable variable1 = null;
		Variable variable2 = _variables.get(arg2.getValString());
		if ( variable2 == null )
		{
	    	variable1 = _variables.get(arg1.getValString());
	    	if (variable1 == null)
	    	{
		    	throw new UntypedVariableException (BUNDLE_NAME
		    			, "untyped_variable"
		    			, new Object[] { arg1.getValString() + " " + arg2.getValString() } ); 
	    	}
	    	variable2 = _variables.get(arg2.getValString(), variable1.getRange() );
			
		}
		else
		{
	    	// With the second variable known, the first is requested with the second's range, and
	    	// a null answer is reported as incompatible variable types.
	    	variable1 = _variables.get(arg1.getValString(), variable2.getRange() );
	    	if (variable1 == null)
	    	{
		    	throw new SymbolCompileException (BUNDLE_NAME
		    			, "variable_types_incompatible"
		    			, new Object[] { arg1.getValString()
		    					, MiniTest.typeText[operatorType]
		    					, RelArg.typeText[arg2.getType()]
		    					, variable2.getRange() } );
	    	}
		}
				
		// Ranges are compared by identity with the types cached in cInit. Integer supports
		// ordering and equality, mirrored under reversal; String supports equality and match;
		// Boolean supports equality only. Every other combination throws.
		Type variableType = variable1.getRange(); 
		if ( variableType == this.tInteger )
		{
			switch ( operatorType )
			{
				case MiniTest.tLESS_OR_EQUAL:	// <=    Integer
					if (argOrder== noReversedArgs)
							return new MiniTestLEInt2Var(variable1,variable2);
						else
							return new MiniTestGEInt2Var(variable1,variable2);
				case MiniTest.tGREATER_OR_EQUAL: // >=        Integer
					if (argOrder== noReversedArgs)
							return new MiniTestGEInt2Var(variable1,variable2 );
						else
							return new MiniTestLEInt2Var(variable1,variable2 );
				case MiniTest.tLESS_THAN: // <        Integer
					if (argOrder == noReversedArgs)
							return new MiniTestLTInt2Var(variable1,variable2);
						else
			    	    	return new MiniTestGTInt2Var(variable1, variable2);
				case MiniTest.tGREATER_THAN: // >     Integer
					if (argOrder == noReversedArgs)
							return new MiniTestGTInt2Var(variable1, variable2);
						else
							return new MiniTestLTInt2Var(variable1, variable2);
				case MiniTest.tEQUAL:
					return new MiniTestEQInt2Var(variable1,variable2 );
			}
		}
		else if ( variableType == this.tString )
		{
			switch ( operatorType ) 
			{
				case MiniTest.tEQUAL:
					return new MiniTestEQString2Var(variable1,variable2 );
				case MiniTest.tMATCH:
					return new MiniTestMatchString2Var(variable1,variable2);
			}
		}
		else if ( variableType == this.tBoolean )
		{
			switch ( operatorType )
			{
				case MiniTest.tEQUAL:
					return new MiniTestEQBoolean2Var(variable1,variable2);
			}
		}
        throw new SymbolCompileException (BUNDLE_NAME
    			, "undefined_arg_combination"
    			, new Object[] { RelArg.typeText[arg1.getType()]
    					, MiniTest.typeText[operatorType]
    					, RelArg.typeText[arg2.getType()]
    					, variableType.getName() } );
	}

	/**
	 * mkMiniTestOrtho - Build a MiniTest from a
	 * 	TYPE ==: *ORTHO   designator.
	 * 
	 * @param uimaType
	 * @param operatorType
	 * @param arg1
	 * @param arg2
	 * @param reversed
	 * @return new MiniTest
	 * 
	 * @throws SymbolCompileException
	 */
	public MiniTest mkMiniTestOrtho(Type uimaType, int operatorType,
			RelArg arg1, RelArg arg2, int reversed)
			throws SymbolCompileException {
		// Maps each ortho designator either to an exact covered-text comparison with a single
		// character or to a covered-text regex built from the class patterns. An unknown
		// designator throws. The operator and the reversal flag do not affect which test is built.
		String orthoType = arg2.getValString();
		if (orthoType.equals("*ODQ")) {
			return new MiniTestEQCoveredText("\"");
		} else if (orthoType.equals("*CDQ")) {
			return new MiniTestEQCoveredText("\"");
		} else if (orthoType.equals("*DDQ")) {
			return new MiniTestEQCoveredText("\"");
		} else if (orthoType.equals("*COMMA")) {
			return new MiniTestEQCoveredText(",");
		} else if (orthoType.equals("*PERIOD")) {
			return new MiniTestEQCoveredText(".");
		} else if (orthoType.equals("*DOT")) {
			return new MiniTestEQCoveredText(".");
		} else if (orthoType.equals("*OSQ")) {
			return new MiniTestEQCoveredText("'");
		} else if (orthoType.equals("*CSQ")) {
			return new MiniTestEQCoveredText("'");
		} else if (orthoType.equals("*LPAREN")) {
			return new MiniTestEQCoveredText("(");
		} else if (orthoType.equals("*RPAREN")) {
			return new MiniTestEQCoveredText(")");
		} else if (orthoType.equals("*UPPER")) {
			// The regex tests built here receive only the pattern, not the variable pool or String
			// type that the covered-text regex in mkMiniTestPseudoFeat is given.
			return new MiniTestRegexCoveredText(ORTH_UPPER_PATTERN);
		} else if (orthoType.equals("*LOWER")) {
			return new MiniTestRegexCoveredText(ORTH_LOWER_PATTERN);
		} else if (orthoType.equals("*LUPPER")) {
			return new MiniTestRegexCoveredText(ORTH_LUPPER_PATTERN);
		} else if (orthoType.equals("*MIXED")) {
			return new MiniTestRegexCoveredText(ORTH_MIXED_PATTERN);
		} else if (orthoType.equals("*PUNC")) {
			return new MiniTestRegexCoveredText(ORTH_PUNC_PATTERN);
		} else if (orthoType.equals("*SWORD")) {
			return new MiniTestRegexCoveredText(ORTH_SWORD_PATTERN);
		} else if (orthoType.equals("*HYPHEN")) {
			return new MiniTestEQCoveredText("-");
		} else if (orthoType.equals("*ALPHA")) {
			return new MiniTestRegexCoveredText(ORTH_ALPHA_PATTERN);
		} else {
			throw new SymbolCompileException (BUNDLE_NAME
		    		, "undefined_ortho_combination"
		    		, new Object[] { arg1.getValString(),
		    				 MiniTest.typeText[operatorType],
		    				 arg2.getValString() });
		}
	}
	

	/**
	 * makeGetValue - return a GetValue assessor from TYPE ^.: FEATURE syntax
	 * @param sType - the type to return
	 * @param sFeature - the feature in that type to examine
	 * @return an GetValue object
	 * @throws SymbolCompileException
	 */
	public GetValue makeGetValue(String sType, String sFeature)
			throws SymbolCompileException {
		// Builds a value reader for a type's feature, chosen by its range: Integer, Float, String
		// or StringArray. Unknown types or features throw.
		Type type = this.typeResolver.findLocalizedTypeForSymbol(sType);
		if (type == null)
	    {
	    	throw new SymbolCompileException (BUNDLE_NAME
	    			, "no_such_type"
	    			, new Object[] { sType } );
	    }
		Feature feature = type.getFeatureByBaseName(sFeature);
		if ( feature == null )
	    {
	        throw new SymbolCompileException (BUNDLE_NAME
	    			, "no_such_feature"
	    			, new Object[] { sFeature, type.getName() } );
	    }
		Type rangeType = feature.getRange();
		if ( rangeType.getName().equals("uima.cas.Integer"))
		{
			return new GetIntValue(type,feature);
		}
		else if (rangeType.getName().equals("uima.cas.Float"))
		{
			return new GetFloatValue(type,feature);
		}
		else if (rangeType.getName().equals("uima.cas.String"))
		{
			return new GetStringValue(type,feature);
		}
		else if (rangeType.getName().equals("uima.cas.StringArray"))
		{
			return new GetMultiStringValue(type, feature);
		}
		// Any other range yields null rather than an exception, so callers must check the result.
		return null;
	}

	public TSymbol mkTSymbol( ArrayList<MiniPost> posts )
	{
		return new TSymbol (posts);
	}

	public TSymbol mkTSymbol( MiniPost miniPost )
	{
		// Convenience form that wraps a single post in a new one-element list.
		ArrayList<MiniPost> posts = new ArrayList<MiniPost> ();
		posts.add(miniPost);
		return new TSymbol (posts);
	}

	public MiniPost mkMiniPost( int postType, RelArg newType ) 
		throws SymbolCompileException
	{
		// The post code selects the annotation action; only codes 1 to 4 are handled, and the
		// delete action ignores the type argument.
		switch ( postType ) {
		case 1:	// open annotation
			return mkMiniPostAnnoOpen ( newType.getValString() );
		case 2:	// close annotation
			return mkMiniPostAnnoClose ( newType.getValString() );
		case 3:	// delete annotation
			return mkMiniPostAnnoDelete ();
		case 4:	// promote annotation
			return mkMiniPostAnnoPromote ( newType.getValString() );
		}
		throw new SymbolCompileException (BUNDLE_NAME
				, "unsupported_post_operation"
				, new Object[] { MiniPost.typeText[postType] } );
	}

	public MiniPost mkMiniPost( int operatorType, RelArg _thisType
								,RelArg arg1, RelArg arg2) throws SymbolCompileException
	{
		// A variable on the left makes this a variable assignment. If the variable's type cannot
		// be determined yet, the UntypedVariableException is caught and null is returned in place
		// of a post.
		if ( arg1.getType() == RelArg.tVAR_NAME)
		{
			MiniPost mp;
			try {
				mp = mkMiniPostToVariable (operatorType, _thisType, arg1, arg2);
			} catch (UntypedVariableException e) {
				return null;
			}
			return mp;
		}
	    Type thisFSType = this.typeResolver.findLocalizedTypeForSymbol(_thisType.getValString());
	    if ( thisFSType == null ) {
	    	throw new SymbolCompileException (BUNDLE_NAME
	    			, "no_such_type"
	    			, new Object[] { _thisType.getValString() } );
	    }
		// The only non-feature target allowed is the _unilex pseudo feature, which needs a posTag
		// feature on the type and a quoted value whose first and last characters are dropped.
		if ( arg1.getType() != RelArg.tFTR_NAME ) {
			if ( arg1.getType() != RelArg.tPSEUDO_FEATURE || ! arg1.getValString().equals("_unilex") ) {
				throw new SymbolCompileException (BUNDLE_NAME
						, "feature_name_expected"
						, new Object[] { arg1.getStringImage() } );
			}
		    Feature fPOSTag = thisFSType.getFeatureByBaseName("posTag");
		    if (fPOSTag == null)
		    {
		    	throw new SymbolCompileException (BUNDLE_NAME
		    			, "needs_posTag"
		    			, new Object[] { thisFSType.getName() } );				    	
		    }
		    if (arg2.getType() == RelArg.tQ_STRING)
		    {
			    String argString = arg2.getValString();
				argString = argString.substring (1, argString.length()-1);
			    return new MiniPostSetPOSTag(typeSystem,thisFSType, fPOSTag, argString);
		    }
		}
		// A _unilex target with a value that is not a quoted string continues here and is looked
		// up as an ordinary feature named _unilex.
		String featureName = arg1.getValString();
	    Feature feature = thisFSType.getFeatureByBaseName(featureName);
	    if ( feature == null )
	    {
	        throw new SymbolCompileException (BUNDLE_NAME
	    			, "no_such_feature"
	    			, new Object[] { featureName, _thisType.getValString() } );
	    }
	    Type r = feature.getRange();
	    // The operator and the feature's range decide the post. Assignments accept literals,
	    // variables and pseudo features depending on the range; set, unset, increment and
	    // decrement need an Integer feature.
	    switch ( operatorType )
        {
        case MiniVSet.vASSIGN:
        case MiniVSet.vASSIGN_DELAYED:
        	// Integer features accept an int literal, the boolean literals through
        	// MiniPostSetBoolean, or a variable requested with the Integer range. The operator
        	// code is passed on so the variable post can tell plain from delayed assignment.
        	if (r.equals(this.tInteger)) {
        		if ( arg2.getType() == RelArg.tINT_VALUE )
        		{
            		int valInt = Integer.parseInt(arg2.getValString());
           	   		return new MiniPostSetInt( thisFSType, feature, valInt);
        		}
        		else if ( arg2.getType() == RelArg.tBOOL_TRUE )
        			return new MiniPostSetBoolean( thisFSType, feature, true );
         		else if (arg2.getType() == RelArg.tBOOL_FALSE )
        			return new MiniPostSetBoolean (thisFSType, feature, false);
        		else if ( arg2.getType() == RelArg.tVAR_NAME )
    			{
        			Variable var = this.variables.get(arg2.getValString(), r);
	           		return new MiniPostSetIntV(thisFSType, feature, (IntVariable)var,operatorType);
    			}
        	}
	        else if ( r.equals(this.tBoolean) )
        	{
         		if ( arg2.getType() == RelArg.tBOOL_TRUE )
        			return new MiniPostSetBoolean( thisFSType, feature, Boolean.TRUE.booleanValue() );
        		else if ( arg2.getType() == RelArg.tBOOL_FALSE )
        			return new MiniPostSetBoolean( thisFSType, feature, Boolean.FALSE.booleanValue() );
        		else if ( arg2.getType() == RelArg.tVAR_NAME )
        		{
        			Variable var = this.variables.get(arg2.getValString(), r);
	           		return new MiniPostSetBooleanV(thisFSType, feature, (BooleanVariable)var, operatorType);   			
        		}
        	}
	        else if ( r.equals(this.tString) )
        	{
         		// String features accept a quoted literal, with its first and last characters
         		// dropped, a string variable, covered text through _string, or a lemma through
         		// _lemma. The _lemma case needs the Lemma type and a lemmaEntries or lemma
         		// feature.
         		if ( arg2.getType() == RelArg.tQ_STRING )
        		{
             		String valString = arg2.getValString();
             		valString = valString.substring
                		(1,valString.length()-1); // unquote it
           	   		return new MiniPostSetString
                		( thisFSType, feature, valString );
            	}
        		else if ( arg2.getType() == RelArg.tVAR_NAME )
        		{
        			Variable var = this.variables.get(arg2.getValString(), r);
	           		return new MiniPostSetStringV(thisFSType, feature, (StringVariable)var, operatorType);   			
        		}
        		else if ( arg2.getType() == RelArg.tPSEUDO_FEATURE )
        		{
        			String argString = arg2.getValString();
        			if (argString.equals("_string"))
        			{
           	   			return new MiniPostSetStringFromCoveredText( thisFSType, feature);
        			}
        			if (argString.equals("_lemma"))
        			{
    					if (tLemma == null)
    					{
    						throw new SymbolCompileException (BUNDLE_NAME
    								, "needs_lemma_type"
    								, new Object[] {});
    					}
    					Feature fLemmaEntries = thisFSType.getFeatureByBaseName("lemmaEntries");
    					Feature fSingleLemma = thisFSType.getFeatureByBaseName("lemma");
    					if (fLemmaEntries == null && fSingleLemma == null)
    					{
    						throw new SymbolCompileException(BUNDLE_NAME,
    								"needs_lemmaEntries_or_lemma",
    								new Object[] {
    									thisFSType.getName(), featureName });
    					}
    					return new MiniPostSetStringFromLemma (this.typeSystem, 
        					thisFSType, feature,
        					tLemma, fLemmaEntries, fSingleLemma, fKeyString);
        			}
        		}
        	}
        	else switch ( arg2.getType() ) {
        	    // The kind switch is only reached for ranges other than Integer, Boolean and
        	    // String, which means feature-structure ranges.
        	    case RelArg.tVAR_NAME:
        	    case RelArg.tEMBEDDED_TFS: {
        	    	// A known variable must have a range subsumed by the feature's range; an
        	    	// Annotation variable into a feature of a subtype is rejected. An unknown
        	    	// variable is requested with the feature's range.
        	    	Variable variable = this.variables.get ( arg2.getValString() );
        	    	if (variable != null)
        	    	{
        	    		if ( ! typeSystem.subsumes(r,  variable.getRange() ))
        	    		{
    	        	        throw new SymbolCompileException (BUNDLE_NAME
    	        	    			, "variable_type_mismatch"
    	        	    			, new Object[] { arg2.getValString(), variable.getRange().getName(), r } );
        	    		}
        	    	}
        	    	else
        	    	{
	        	    	variable = this.variables.get( arg2.getValString(), r );
        	    	}
	        		return new MiniPostSetFSV ( thisFSType, feature, (FSVariable)variable, operatorType);
        	    }
        		case RelArg.tSELF_TFS:
        			return new MiniPostSetFS(thisFSType, feature);
        		case RelArg.tNULL_VALUE:
        		{
        			return new MiniPostSetNull(thisFSType, feature);
        		}
        		case RelArg.tSELF_ALT:
        		{
        			return new MiniPostSetFSAlt(thisFSType, feature);
        		}
        		case RelArg.tARRAY_VALUE:	// list of variables
        		{
            		// Every listed name must already be a known variable; the first unknown name
            		// throws. The target feature must be an FSArray.
            		List<RelArg> args = arg2.getChildren();
            		List<FSVariable> vars = new ArrayList<FSVariable>(args.size());
            		for (RelArg arg:  args)
            		{
	    				FSVariable var = (FSVariable)this.variables.get(arg.getValString());
	    				if (var != null)
	    				{
	    					vars.add(var);	
	    				}
	    				else
	    				{
	        	    		throw new SymbolCompileException (BUNDLE_NAME
	    	    	    			, "posttype_incompatible"
	    	    	    			, new Object[] { arg.getValString()
	    	    	    					, MiniPost.typeText[operatorType]
	    	    	    					, RelArg.typeText[arg2.getType()]
	    	    	    					, "NULL" } );	    					
	    				}
            		}
            		if (r.getName().equals("uima.cas.FSArray"))
            		{
            			return new MiniPostSetFSArrayV(thisFSType, feature, vars, operatorType);
            		}
    	    		throw new SymbolCompileException (BUNDLE_NAME
	    	    			, "posttype_incompatible"
	    	    			, new Object[] { featureName
	    	    					, MiniPost.typeText[operatorType]
	    	    					, RelArg.typeText[arg2.getType()]
	    	    					, r.getName() } );	    					
        		}
        	}
	        // Integer, Boolean and String features whose value kind is not handled above end here.
	        throw new SymbolCompileException (BUNDLE_NAME
	    			, "posttype_incompatible"
	    			, new Object[] { featureName
	    					, MiniPost.typeText[operatorType]
	    					, RelArg.typeText[arg2.getType()]
	    					, r.getName() } );
        // Set and unset write the constants 1 and 0 and are only allowed on Integer features.
        case MiniVSet.vSET:
        	if (r.equals(this.tInteger))
        	{
        		int valInt = 1;
           	   	return new MiniPostSetInt( thisFSType, feature, valInt);
        	}
	        throw new SymbolCompileException (BUNDLE_NAME
	    			, "posttype_incompatible"
	    			, new Object[] { featureName
	    					, MiniPost.typeText[operatorType]
	    					, ""
	    					, r.getName() } );
        case MiniVSet.vUNSET:
        	if (r.equals(this.tInteger))
        	{
        		int valInt = 0;
           	   	return new MiniPostSetInt( thisFSType, feature, valInt);
        	}
	        throw new SymbolCompileException (BUNDLE_NAME
	    			, "posttype_incompatible"
	    			, new Object[] { featureName
	    					, MiniPost.typeText[operatorType]
	    					, ""
	    					, r.getName() } );
        // The step is taken from the int literal; a null or empty literal text leaves the default
        // step of 1. A literal of 3 adds 3 to the feature.
        case MiniVSet.vINCREMENT:	// increment
        	if (r.equals(this.tInteger) && (arg2.getType() == RelArg.tINT_VALUE))
        	{
        		int valInt = 1;
        		if (arg2.getValString() != null && arg2.getValString().length() > 0)
        		{
        			valInt = Integer.parseInt (arg2.getValString());
        		}
           	   	return new MiniPostIncInt( thisFSType, feature, valInt);
        	}
	        throw new SymbolCompileException (BUNDLE_NAME
	    			, "posttype_incompatible"
	    			, new Object[] { featureName
	    					, MiniPost.typeText[operatorType]
	    					, RelArg.typeText[arg2.getType()]
	    					, r.getName() } );
        // Same rules as increment, but the step is subtracted.
        case MiniVSet.vDECREMENT:	// decrement
        	if (r.equals(this.tInteger) && (arg2.getType() == RelArg.tINT_VALUE))
        	{
        		int valInt = 1;
        		if (arg2.getValString() != null && arg2.getValString().length() > 0)
        			valInt = Integer.parseInt (arg2.getValString());
        		return new MiniPostDecInt (thisFSType, feature, valInt);
        	}
	        throw new SymbolCompileException (BUNDLE_NAME
	    			, "posttype_incompatible"
	    			, new Object[] { featureName
	    					, MiniPost.typeText[operatorType]
	    					, RelArg.typeText[arg2.getType()]
	    					, r.getName() } );
        default:
	        throw new SymbolCompileException (BUNDLE_NAME
	    			, "unsupported_op_type"
	    			, new Object[] { MiniPost.typeText[operatorType]} );
        }
	}
	
	public MiniPost mkMiniPost( int operatorType, RelArg _thisType ,RelArg arg1, RelArg arg2, 
								ArrayList symSpec) throws SymbolCompileException
	{
		// Only code 16 is handled. The target feature named by arg2 must be an array, and its
		// component type is what the source in arg1 must fit.
		switch ( operatorType )
		{
			case 16:	// unify
			{
				// The symbol is built before the type and feature are checked, so it exists even
				// on the error paths.
				MSymbol sym = mkMultiTest (symSpec);
			    Type thisFSType = this.typeResolver.
			    	findLocalizedTypeForSymbol(_thisType.getValString());
			    if ( thisFSType == null ) {
			        throw new SymbolCompileException (BUNDLE_NAME
			    			, "no_such_type"
			    			, new Object[] { _thisType.getValString() } );
			    }
				String featureName = arg2.getValString();
		        Feature feature = thisFSType.getFeatureByBaseName(featureName);
			    if ( feature == null )
	    	    {
			        throw new SymbolCompileException (BUNDLE_NAME
				    			, "no_such_feature"
				    			, new Object[] { 
				    					featureName, _thisType.getValString() } );
				}
			    Type tt = feature.getRange();
			    if ( ! tt.isArray() )
	    	    {
			        throw new SymbolCompileException (BUNDLE_NAME
				    			, "no_such_feature"
				    			, new Object[] { 
				    					featureName, _thisType.getValString() } );
				}
				tt = tt.getComponentType();
				
				// A feature source must exist and have a range subsumed by the array's component
				// type. A variable source is requested with the type system's top type. Any other
				// source kind leaves the switch and ends at unsupported_op_type.
				switch ( arg1.getType() )
				{
					case RelArg.tFTR_NAME:
					{
						featureName = arg1.getValString();
						Feature arrfeature = thisFSType.getFeatureByBaseName(featureName);
						if ( arrfeature == null || ! this.typeSystem.subsumes
								( tt, arrfeature.getRange() ) )
				    	{
					        throw new SymbolCompileException (BUNDLE_NAME
						    			, "no_such_feature"
						    			, new Object[] { 
						    					featureName, _thisType.getValString() }
							    		);
				    	}
						return new MiniPostFindToFeature (thisFSType, arrfeature, feature, sym);
					}
					case RelArg.tVAR_NAME:
					{
	        			FSVariable var = (FSVariable)this.variables.get( arg1.getValString(), this.typeSystem.getTopType() );
						return new MiniPostFindToVariable (thisFSType, var, feature, sym);
					}
				}
			}
		}
        throw new SymbolCompileException (BUNDLE_NAME
    			, "unsupported_op_type"
    			, new Object[] { MiniPost.typeText[operatorType]} );

	}
	
	/**
	 * Chooses the close-annotation variant. It starts true, and while it is true
	 * mkMiniPostAnnoClose builds MiniPostAnnoCloseWEmpty.
	 */
	boolean postEmpty = true;
	public MiniPost mkMiniPost( int directive ) {
		// Directive 13 selects the copy variant; any other value, including unrelated codes, gives
		// the delete variant.
		if ( directive == 13 )
			return new MiniPostLowerCopy();
		return new MiniPostLowerDelete();
	}
	
	
	/**
	 * mkMiniPostToVariable - Create the MiniPost that sets a variable
	 * when the named operational directive is present.
	 * 
	 * @param operatorType
	 * @param _thisType
	 * @param arg1		the variable
	 * @param arg2		the value
	 * @return new MiniPostVarSet for variable statements and the like
	 * @throws SymbolCompileException
	 */
	
	public MiniVSet mkMiniPostToVariable(int operatorType, RelArg _thisType, RelArg arg1, RelArg arg2)
		throws SymbolCompileException
	{
		// Builds the post that writes a variable. The operator selects assign, set, unset,
		// increment or decrement, and for assignment the value kind decides the source and the
		// type the variable is requested with.
		if (arg1.getType() != RelArg.tVAR_NAME)
		{
			throw new SymbolCompileException (BUNDLE_NAME
	    			, "variable_name_expected"
	    			, new Object[] { arg1.getStringImage() } );			
		}
		String variableName = arg1.getValString();
		switch (operatorType)
		{
			case MiniVSet.vASSIGN:	// assign
			{
				switch (arg2.getType())
				{
					// Copying a feature into a variable requests the variable with the feature's
					// range and picks the post by that range: Integer, String, Boolean, Float, or
					// otherwise a feature-structure post.
					case RelArg.tFTR_NAME:
					{
					    Type thisFSType = this.typeResolver.
					    	findLocalizedTypeForSymbol(_thisType.getValString());
					    if ( thisFSType == null ) {
					        throw new SymbolCompileException (BUNDLE_NAME
					    			, "no_such_type"
					    			, new Object[] { _thisType.getValString() } );
					    }
						Feature feature = thisFSType.getFeatureByBaseName(arg2.getValString());
						if (feature == null)
				        {
						    throw new SymbolCompileException (BUNDLE_NAME
							    			, "no_such_feature"
							    			, new Object[] { arg2.getStringImage(), _thisType.getValString() } );
				        }
						Variable variable = this.variables.get( variableName, feature.getRange());
						if (variable == null)
						{
							throw new SymbolCompileException (BUNDLE_NAME
									, "posttype_incompatible"
									, new Object[] { variableName, MiniPost.typeText[operatorType], arg2.getValString()
											, feature.getRange().getName() } );
						}
						if (feature.getRange().getName().equals("uima.cas.Integer"))
						{
							return new MiniPostVarSetInt ((IntVariable)variable, thisFSType, feature);
						}
						if (feature.getRange().getName().equals("uima.cas.String"))
						{
							return new MiniPostVarSetString ((StringVariable)variable, thisFSType, feature);							
						}
						if (feature.getRange().getName().equals("uima.cas.Boolean"))
						{
							return new MiniPostVarSetBoolean ((BooleanVariable)variable, thisFSType, feature);
						}
						if (feature.getRange().getName().equals("uima.cas.Float"))
						{
							return new MiniPostVarSetFloat ( (FloatVariable)variable, thisFSType, feature);
						}						
						return new MiniPostVarSetFS ((FSVariable)variable, thisFSType, feature);
					}
					// Variable-to-variable assignment infers types as
					// mkMiniTestCompareTwoVariables does. If neither variable is known,
					// UntypedVariableException is thrown, which mkMiniPost turns into a null post.
					case RelArg.tVAR_NAME:
					{
						Variable variable1 = null;
						Variable variable2 = this.variables.get(arg2.getValString());
						if (variable2 == null)
						{
					    	variable1 = this.variables.get(arg1.getValString());
					    	if (variable1 == null)
					    	{
						    	throw new UntypedVariableException (BUNDLE_NAME
						    			, "untyped_variable"
						    			, new Object[] { arg1.getValString() + " " + arg2.getValString() } );
					    	}
					    	variable2 = this.variables.get(arg2.getValString(), variable1.getRange() );
						}
						else
						{
					    	variable1 = this.variables.get(arg1.getValString(), variable2.getRange() );
					    	if (variable1 == null)
					    	{
						    	throw new SymbolCompileException (BUNDLE_NAME
						    			, "posttype_incompatible"
						    			, new Object[] { variableName, MiniPost.typeText[operatorType],
						    				RelArg.typeText[arg2.getType()], variable2.getRange() } );
					    	}
						}
						return new MiniPostVarSetVar(variable1, variable2);
					}
					// Literal assignments request the variable with the literal's type: Integer
					// for ints, Boolean for true and false, and String for quoted text.
					case RelArg.tINT_VALUE:
					{
	            		int valInt = Integer.parseInt(arg2.getValString());
						Variable variable = this.variables.get (variableName, this.tInteger);
						if (variable == null)
						{
							throw new SymbolCompileException (BUNDLE_NAME
									, "posttype_incompatible"
									, new Object[] { variableName, MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
										"uima.cas.Integer" } );
						}
						return new MiniPostVarSetInt ( (IntVariable)variable, valInt);
					}
					case RelArg.tBOOL_TRUE:
					{
						Variable variable = this.variables.get (variableName, this.tBoolean);
						if (variable == null)
						{
							throw new SymbolCompileException (BUNDLE_NAME
									, "posttype_incompatible"
									, new Object[] { variableName, MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
										"uima.cas.Boolean" } );
						}
						return new MiniPostVarSetBoolean ( (BooleanVariable)variable, true );
					}
					case RelArg.tBOOL_FALSE:
					{
						Variable variable = this.variables.get (variableName, this.tBoolean);
						if (variable == null)
						{
							throw new SymbolCompileException (BUNDLE_NAME
									, "posttype_incompatible"
									, new Object[] { variableName, MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
										"uima.cas.Boolean" } );
						}
						return new MiniPostVarSetBoolean ( (BooleanVariable)variable, false );
					}
					case RelArg.tQ_STRING:
					{
	             		String argString = arg2.getValString();
				 		// The quoted literal is assumed to carry its quotes; the first and last
				 		// characters are dropped without checking them.
				 		argString = argString.substring (1, argString.length()-1);
				 		Variable variable = this.variables.get (variableName, this.tString);
						if (variable == null)
						{
							throw new SymbolCompileException (BUNDLE_NAME
									, "posttype_incompatible"
									, new Object[] { variableName, MiniPost.typeText[operatorType], argString,
									"uima.cas.String" } );
						}
						return new MiniPostVarSetString ( (StringVariable)variable, argString );
					}
					// _string and _lemma fill a String variable from the covered text or the
					// lemma. Any other pseudo feature continues into the array case below.
					case RelArg.tPSEUDO_FEATURE:
					{
						String argString = arg2.getValString();
						Variable variable = null;
						if (argString.equals("_string"))
						{
							variable = this.variables.get( arg1.getValString(), this.tString );
							if (variable == null)
							{
								throw new SymbolCompileException (BUNDLE_NAME
										, "pseudo_variable_problem"
										, new Object[] { variableName, MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
										"NULL" } );
							}
							return new MiniPostVarSetFromCoveredText ((StringVariable)variable);
						}
						if (argString.equals("_lemma"))
						{
							variable = this.variables.get( arg1.getValString(), this.tString );
							if (variable == null)
							{
								throw new SymbolCompileException (BUNDLE_NAME
										, "pseudo_variable_problem"
										, new Object[] { variableName, MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
										"NULL" } );
							}
							if (tLemma == null)
							{
								throw new SymbolCompileException (BUNDLE_NAME
										, "needs_lemma_type"
										, new Object[] {});
							}
	    					return new MiniPostVarSetFromLemma ((StringVariable)variable, this.typeSystem, tLemma, fKeyString);
						}
						// other pseudo features are handled like a list
					}
					case RelArg.tARRAY_VALUE:	// list of variables
					{
						Variable container_var = null;
			    		List<RelArg> args = arg2.getChildren();
			    		List<FSVariable> vars = new ArrayList<FSVariable>(args.size());
	    				// The target is requested as an FSArray, and every listed element must
	    				// already be a known variable; the first unknown name throws with NULL as
	    				// the type.
	    				container_var = this.variables.get( arg1.getValString(), this.tArrayFS );
	    				if (container_var == null)
	    				{
							throw new SymbolCompileException (BUNDLE_NAME,
								"posttype_incompatible",
								new Object[] {
									arg1.getValString(), MiniPost.typeText[operatorType],
									RelArg.typeText[arg1.getType()],
									"NULL" } );
						}
			    		for (RelArg arg:  args)
			    		{
		    				FSVariable var = (FSVariable)this.variables.get(arg.getValString());
		    				if (var != null)
		    				{
		    					vars.add(var);	
		    				}
		    				else
		    				{
		        	    		throw new SymbolCompileException (BUNDLE_NAME
		    	    	    			, "posttype_incompatible"
		    	    	    			, new Object[] { arg.getValString()
		    	    	    					, MiniPost.typeText[operatorType]
		    	    	    					, RelArg.typeText[arg2.getType()]
		    	    	    					, "NULL" } );	    					
		    				}
			    		}
	            		return new MiniPostVarSetFromFSArray ((FSVariable)container_var, vars);
					}
					// The current annotation, in its plain or alternate form, is stored in a
					// variable requested with the root Annotation type. The type symbol is still
					// checked, even though only its existence matters here.
					case RelArg.tSELF_TFS:
					case RelArg.tSELF_ALT:
					{
						Type thisFSType = this.typeResolver.
					    	findLocalizedTypeForSymbol(_thisType.getValString());
						if ( thisFSType == null ) {
				        	throw new SymbolCompileException (BUNDLE_NAME
				    			, "no_such_type"
				    			, new Object[] { _thisType.getValString() } );
				    	}
						Variable variable = this.variables.get ( variableName, rootAnnotationType );
						if ( variable == null )
						{
							throw new SymbolCompileException (BUNDLE_NAME
									, "posttype_incompatible"
									, new Object[] { variableName, MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
										rootAnnotationType } );							
						}
						return arg2.getType() == RelArg.tSELF_ALT ? new MiniPostVarSetFSAlt ((FSVariable)variable)
									 : new MiniPostVarSetFS ((FSVariable)variable);
					}
					// A null value also requests the variable with the root Annotation type, so
					// only feature-structure variables can be cleared this way.
					case RelArg.tNULL_VALUE:
					{
						Variable variable = this.variables.get (variableName, rootAnnotationType);
						if (variable == null)
						{
							throw new SymbolCompileException (BUNDLE_NAME
									, "posttype_incompatible"
									, new Object[] { variableName, MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
										rootAnnotationType } );
						}
						return new MiniPostVarSetNull ((FSVariable)variable);
					}
					default:
						throw new SymbolCompileException (BUNDLE_NAME
								, "unsupported_variable_set_argument_type"
								, new Object[] { RelArg.typeText[arg2.getType()] } );
				}
			}
			// Set writes 1 and unset writes 0 to a variable requested as Integer; a variable that
			// comes back with another range is rejected with posttype_incompatible.
			case MiniVSet.vSET:	// set true
			{
				IntVariable variable = (IntVariable)this.variables.get(variableName, this.tInteger);
				if (variable == null)
				{
					throw new SymbolCompileException (BUNDLE_NAME
							, "posttype_incompatible"
							, new Object[] {
									"NULL", MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
									"NULL" } );
				}
				if (variable.getRange() != this.tInteger)
				{
					throw new SymbolCompileException (BUNDLE_NAME
							, "posttype_incompatible"
							, new Object[] {
								variable.getName(), MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
								variable.getRange() } );
				}
				return new MiniPostVarSetInt(variable, 1);
			}
			case MiniVSet.vUNSET:	// set false
			{
				IntVariable variable = (IntVariable)this.variables.get(variableName, this.tInteger);
				if (variable == null)
				{
					throw new SymbolCompileException (BUNDLE_NAME
							, "posttype_incompatible"
							, new Object[] {
									"NULL", MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
									"NULL" } );
				}
				if (variable.getRange() != this.tInteger)
				{
					throw new SymbolCompileException (BUNDLE_NAME
							, "posttype_incompatible"
							, new Object[] {
								variable.getName(), MiniPost.typeText[operatorType], RelArg.typeText[arg2.getType()],
								variable.getRange() } );
				}
				return new MiniPostVarSetInt(variable, 0);
			}
			// An unknown variable is created as an Integer. Integer variables accept only an int
			// literal as the step, defaulting to 1 when the text is null or empty.
			case MiniVSet.vINCREMENT:	// increment
			{
				Variable variable = this.variables.get(variableName);
				if ( variable == null )
				{
					variable = this.variables.get(variableName, this.tInteger);
				}
				if (variable.getRange().getName().equals("uima.cas.Integer"))
				{
					if ( arg2.getType() == RelArg.tINT_VALUE )
					{
						int valInt = 1;
						if (arg2.getValString() != null && arg2.getValString().length() > 0)
						{
							valInt = Integer.parseInt (arg2.getValString());
						}
						return new MiniPostVarIncInt ( (IntVariable)variable, valInt );
					}
				}
				else if (variable.getRange().getName().equals("uima.cas.FSArray"))
				{
					// An FSArray variable grows by a feature's value, a known feature-structure
					// variable, or the current annotation in plain or alternate form. A variable
					// argument that is unknown, or is not an FSVariable, falls through to adding
					// the current annotation.
					switch (arg2.getType())
					{
					case RelArg.tFTR_NAME:
			        {
					    Type thisFSType = this.typeResolver.findLocalizedTypeForSymbol(_thisType.getValString());
					    if ( thisFSType == null ) {
					        throw new SymbolCompileException (BUNDLE_NAME
					    			, "no_such_type"
					    			, new Object[] { _thisType.getValString() } );
					    }
						Feature feature = thisFSType.getFeatureByBaseName(arg2.getValString());
						if (feature == null)
				        {
						    throw new SymbolCompileException (BUNDLE_NAME
							    			, "no_such_feature"
							    			, new Object[] { arg2.getStringImage(), _thisType.getValString() } );
				        }
						return new MiniPostVarIncFS ((ArrayFSVariable)variable, thisFSType, feature);
			        }
					case RelArg.tVAR_NAME:
			        {
						Variable fabVar = this.variables.get(arg2.getValString());
						if (fabVar != null && fabVar instanceof FSVariable )
						{
							return new MiniPostVarIncFS ( (ArrayFSVariable)variable, (FSVariable)fabVar );
						}
						// otherwise add the current annotation
			        }
					case RelArg.tSELF_TFS:
			        {
						return new MiniPostVarIncFS ((ArrayFSVariable)variable);
			        }
					case RelArg.tSELF_ALT:
			        {
				    	return new MiniPostVarIncFSAlt ((ArrayFSVariable)variable);
			        }
					}
				}
				// Any other range, or an Integer variable with a non-literal step, is rejected
				// here.
				throw new SymbolCompileException (BUNDLE_NAME
						, "posttype_incompatible"
						, new Object[] {
							 variableName, MiniPost.typeText[operatorType],
							RelArg.typeText[arg2.getType()],
							variable.getRange() } );
			}
			case MiniVSet.vDECREMENT:	// decrement
			{
				// Decrement follows the same lookup as increment but supports only Integer
				// variables, with a default step of 1.
				Variable variable = this.variables.get(variableName);
				if ( variable == null )
				{
					variable = this.variables.get(variableName, this.tInteger);
				}
				if (variable.getRange().getName().equals("uima.cas.Integer"))
				{
					if ( arg2.getType() == RelArg.tINT_VALUE )
					{
						int valInt = 1;
						if (arg2.getValString() != null && arg2.getValString().length() > 0)
						{
							valInt = Integer.parseInt(arg2.getValString());
						}
						return new MiniPostVarDecInt ((IntVariable)variable, valInt);
					}
				}
				throw new SymbolCompileException (BUNDLE_NAME
								, "posttype_incompatible"
								, new Object[] {
									variable.getName(),
									MiniPost.typeText[operatorType],
									RelArg.typeText[arg2.getType()],
									variable.getRange() } );
			}
		default:
			throw new SymbolCompileException (BUNDLE_NAME
							,"unsupported_op_type"
							,new Object[] { MiniPost.typeText[operatorType] } );
		}
	}

	public MiniPost mkMiniPostAnnoOpen ( String typeString ) 
		throws SymbolCompileException
	{
		// The new annotation type must resolve; the post shares this factory's open-annotation
		// stack with the close posts.
		Type newAnnoType = this.typeResolver.findLocalizedTypeForSymbol ( typeString );
		if (newAnnoType == null ) {
			throw new SymbolCompileException (BUNDLE_NAME
	    			, "no_such_type"
	    			, new Object[] { typeString } );
		}
        return new MiniPostAnnoOpen (newAnnoType, this.openAnnotations);
	}
	
	public MiniPost mkMiniPostAnnoClose ( String typeString ) 
		throws SymbolCompileException
	{
		Type newAnnoType = this.typeResolver.findLocalizedTypeForSymbol ( typeString );
		if (newAnnoType == null ) {
			throw new SymbolCompileException (BUNDLE_NAME
	    			, "no_such_type"
	    			, new Object[] { typeString } );
		}
        // postEmpty picks between the two close variants. Both receive the same shared stack that
        // the open posts push onto.
        return postEmpty 
        	? new MiniPostAnnoCloseWEmpty (newAnnoType, this.openAnnotations) 
        	: new MiniPostAnnoClose (newAnnoType, this.openAnnotations);
	}
	
	public MiniPost mkMiniPostAnnoPromote ( String typeString ) 
		throws SymbolCompileException
	{
		Type newAnnoType = this.typeResolver.findLocalizedTypeForSymbol ( typeString );
		if (newAnnoType == null ) {
			throw new SymbolCompileException (BUNDLE_NAME
	    			, "no_such_type"
	    			, new Object[] { typeString } );
		}
        // Promotion only needs the resolved target type and no stack.
        return new MiniPostAnnoPromote (newAnnoType);
	}

	public MiniPost mkMiniPostAnnoDelete () 
	{
        return new MiniPostAnnoDelete ();
	}

}
