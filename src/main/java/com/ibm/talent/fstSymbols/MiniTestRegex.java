/*
 * Matches a string feature against a regular expression that is compiled once in the constructor.
 * On success it writes each captured group into the pool variable named $1, $2 and so on. pop
 * removes one value from each of those variables.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.Variable;
import com.ibm.talent.jfst.VariablePool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/**
 * Tests a feature's string value against a regular expression, storing the
 * matched groups in the variables $1..$n.
 */
public class MiniTestRegex extends MiniTest {

	private String stringValue;

	private Pattern p;

	VariablePool variables;

	Type stringType;

	  static String getCopyright() {
		    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
		  }

	public MiniTestRegex() {
		super();
	}

	public MiniTestRegex(MiniTest mt) {
		super(mt);
	}

	public MiniTestRegex(Type _type, Feature _feature, String _value, VariablePool variables, Type stringtype) {
			uimaType = _type;
			uimaFeature = _feature;
		stringValue = _value;
		testType = tMATCH;
		strImage = "[regex [expr: (" + "[feat: " + uimaFeature.getName()
				+ "])] [qstr: " + stringValue + "]]";
		// Pattern.compile throws PatternSyntaxException for a malformed expression.
		p = Pattern.compile(_value);
		stringType = stringtype;
		this.variables = variables;
		
		this.numRegexGroups = this.countOpenParens(this.stringValue);

	}

	@Override
	  public void pop()  // pop the matched group strings off the variable stacks
	  {
	   // Pops one entry from each variable $1 through $n, where n is getNumRegexGroups(),
	   // mirroring the group values that test stores.
	   if (this.getNumRegexGroups() > 0)
	    {
	     for (int i = 1; i <= this.getNumRegexGroups(); i++)
	      {
	       this.variables.get("$"+i).pop();
	      }
	     }
	   }

	public boolean test(FeatureStructure fs2) {
	
	boolean result = negated;
	String temp = fs2.getStringValue(uimaFeature);
	// Because result starts as negated, a negated test returns true in this case.
	if (temp == null)
		return result; // an unset feature matches nothing
  Matcher m = p.matcher(temp);
	
	// find searches for the pattern anywhere in the value, so pattern b matches "abc"; a full
	// match is not required.
	if (m.find() == false)
		result ^= false;
	
	else{
	  if (m.groupCount() > 0) {
       // For the pattern (\d+)-(\d+) on "12-34", $1 becomes "12" and $2 becomes "34"; a group that
       // took no part in the match gives null from group(j).
       for (int j = 1; j <= m.groupCount(); j++) {
        String name = "$" + j;
        Variable variable = null;
        try {
          variable = this.variables.get(name, this.stringType);
        }
        catch (SymbolCompileException e) {
          e.printStackTrace();
        }
        variable.setValue(m.group(j));
       }
       result ^= true;
      }
      else
	      result ^= true;
	}
	return result;
}

	
}
