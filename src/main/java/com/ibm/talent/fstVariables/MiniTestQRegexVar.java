package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.FSTRunTimeException;
import com.ibm.talent.fstSymbols.MiniTest;
import com.ibm.talent.fstSymbols.SymbolCompileException;
import com.ibm.talent.jfst.VariablePool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/*
 * This testing agent tests if a (single value) variable matches a quoted
 * regex.
 * 
 * Syntax:
 * 
 * [test match [expr: <Variable>] [qstring: value]] eg: [test match [expr: ([var:
 * a_variable])] [qstring: "pattern"]] - will test 'a_variable' against
 * "pattern" to see if there is a match. The pattern can contain regexes. Only
 * conducted on Variables that are strings.
 * 
 * Each match within a parenthetical grouping within the quoted pattern is added
 * to the variable space as $1, $2, etc.
 */
public class MiniTestQRegexVar extends MiniTest {
	protected static String getCopyright() {
		return "\n\n(C) Copyright Example Org 2007, 2010.\n\n";
	}

	protected StringVariable value; // The variable whose value is matched
	protected Pattern p; // The compiled pattern
	protected VariablePool variables; // The global variable pool used for
										// resolving the variable references
	protected String stringPattern; // The text of the pattern
	protected Type stringType;

	public MiniTestQRegexVar(MiniTestQRegexVar mt) {
		super(mt);
		value = new StringVariable(mt.value);
		// The copy gets a new StringVariable and a pattern compiled from the stored text. The
		// variable pool is shared with the source.
		p = Pattern.compile(mt.stringPattern);
		variables = mt.variables;
		stringPattern = mt.stringPattern;
		stringType = mt.stringType;
	}

	// This constructor works in the case that the value to be matched is a variable
	public MiniTestQRegexVar(
			Variable value, 
			String quotedText, 
			VariablePool variables,
			Type stringType)
	{
		super();
		testType = tMATCH;
		this.value = (StringVariable) value;
		this.stringPattern = quotedText;
		this.variables = variables;
		this.p = Pattern.compile(stringPattern);
		this.stringType = stringType;
		// pop() releases one $n variable per counted group, so this count has to agree with the
		// number of groups test() fills.
		this.numRegexGroups = this.countOpenParens(this.stringPattern);
	} // constructor

	public boolean equals(MiniTestQRegexVar mt) {
		if (!super.equals(mt))
			return (false);

		if (!this.value.equals(mt.value))
			return (false);

		if (!this.stringPattern.equals(mt.stringPattern))
			return (false);

		return (true); // All is as it should be
	}

	@Override
	public void pop() {
		// Undoes the $1..$n values that test() set, one pop per counted group. Each $i is expected
		// to be present in the pool.
		if (this.getNumRegexGroups() > 0) {
			// Group variables are numbered from $1, as set in test()
			for (int i = 1; i <= this.getNumRegexGroups(); i++) {
				Variable varToPop = variables.get("$" + i);
				varToPop.pop();
			}
		}
	}

	/**
	 * Test to see if the regular expression pattern matches the variable value. As
	 * a side effect, marker variables ($1, $2) are added to the variable pool so
	 * that the matches occurring within the pattern can be accessed by the code.
	 */
	public boolean test(FeatureStructure fs) throws FSTRunTimeException {
		// find() accepts a match anywhere in the value, not only across the whole string. Pattern
		// "b+" matches "abbc" and sets no variables; "a(b+)" sets $1 to "bb".
		Matcher m = p.matcher(value.getStringValue());
		if (!m.find()) {
			return (negated ^ false);
		}

		if (m.groupCount() > 0) {
			// We need to add the values to variables within the variable
			// pool and then untrack them upon "pop"ing out of the arc traversal.
			for (int j = 1; j <= m.groupCount(); j++) {
				final String name = "$" + j;
				Variable variable = null;
				try {
					// Each $j is fetched or created as a string-typed variable. A lookup failure
					// is rethrown as a runtime exception so that test() keeps its declared
					// exception.
					variable = variables.get(name, stringType);
				} catch (SymbolCompileException e) {
					throw new FSTRunTimeException(e);
				}
				// An optional group that took no part in the match gives null here. pop() removes
				// these values when the arc is left.
				variable.setValue(m.group(j));
			} // for
			// Any successful find passes, whether or not groups were captured.
			return (!negated); // Matched, and we set at least one variable to the
								// stack

		} else
			// Matched, but we won't set any variables
			return (!negated);

	}

} // class
