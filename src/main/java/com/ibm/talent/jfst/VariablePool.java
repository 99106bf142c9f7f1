/*
 * Holds one Variable per name and creates it on first lookup, so later lookups of the same name
 * return the same object until the pool is discarded. The typed get picks the Variable class from
 * the range's type name and checks that later requests use the same range. The untyped get only
 * creates dollar-digit locals. clearVariable resets the values but keeps every entry.
 */
package com.ibm.talent.jfst;

import com.ibm.talent.fstSymbols.SymbolCompileException;
import com.ibm.talent.fstVariables.ArrayFSVariable;
import com.ibm.talent.fstVariables.BooleanVariable;
import com.ibm.talent.fstVariables.FSVariable;
import com.ibm.talent.fstVariables.FloatVariable;
import com.ibm.talent.fstVariables.IntVariable;
import com.ibm.talent.fstVariables.LocalVariable;
import com.ibm.talent.fstVariables.StringVariable;
import com.ibm.talent.fstVariables.Variable;

import java.util.HashMap;

import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

public final class VariablePool {
	final HashMap<String, Variable> variables;
	final Type stringRange;
	
	static String getCopyright() {
		return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	}

	public VariablePool(TypeSystem typeSystem){
		stringRange = typeSystem.getType("uima.cas.String");
		variables = new HashMap<String, Variable>();
	}
	
	public void clearVariable(){
		 for (Variable var :  variables.values()) {
			 var.reset();
		 }
	}
	
	public Variable get(String name){
		Variable vs = variables.get(name);
		// Only names like "$" or "$3" are created here, as string-range LocalVariable; any other
		// unknown name returns null and is not registered.
		if (vs == null && name.matches("^\\$[0-9]*$")){
			vs = new LocalVariable(name, stringRange);
			variables.put(name, vs);
		}
		return vs;
	}
	
	public Variable get(String name, Type range) throws SymbolCompileException {
		Variable vs = variables.get(name);
		if (vs == null) {
			if ("uima.cas.String".equals(range.getName())) {
				if (name.matches("^\\$[0-9]*$"))
					vs = new LocalVariable(name, range);
				else
					vs = new StringVariable(name, range);
			} else if ("uima.cas.Integer".equals(range.getName())) {
				vs = new IntVariable(name, range);
			} else if ("uima.cas.Float".equals(range.getName())) {
				vs = new FloatVariable(name, range);
			} else if ("uima.cas.Boolean".equals(range.getName())) {
				// FIXME: Should boolean vars be local?
				vs = new BooleanVariable(name, range);
			} else if ("uima.cas.FSArray".equals(range.getName())) {
				vs = new ArrayFSVariable(name, range);	
			} else {
				// Any range not matched above, including other annotation types, becomes an
				// FSVariable.
				vs = new FSVariable(name, range);
			}
			variables.put(name, vs);
		} else {
			// A name asked for with a different range raises variable_type_mismatch, so each name
			// keeps its first range.
			if (!vs.getRange().equals(range))
			throw new SymbolCompileException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "variable_type_mismatch", new Object[]{name, vs.getRange().getName(), range});
		}
		return vs;
	}

	private static final String BUNDLE_NAME = "com.ibm.talent.fstSymbols.FstSymbols_Messages";	 
}
