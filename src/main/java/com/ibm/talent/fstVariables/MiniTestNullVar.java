package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniTest;
import com.ibm.talent.jfst.VariablePool;

import org.apache.uima.cas.FeatureStructure;

/*
	Test is true if variable name is not on the stack or is null.
 */
public class MiniTestNullVar extends MiniTest {
	static String getCopyright() { return "\n\n(C) Copyright Example Org 2007, 2010.\n\n";}
	VariablePool  variables;
	String varName;

	public MiniTestNullVar(MiniTestNullVar mt) {
		super(mt);
		variables = mt.variables;
		varName = mt.varName;
	}

	/**
	 * Only the name and the pool are kept. The lookup happens at test time, so later changes to
	 * the pool are seen.
	 */
	public MiniTestNullVar(String varName, VariablePool variables) {
		this.variables = variables;
		this.varName   = varName;
	}

	public boolean equals(MiniTestNullVar mt) {
		if (!super.equals(mt))
			return(false);
		return(true);
	}

	/**
	 * Test to see if two mini-atns match.
	 */
	public boolean test(FeatureStructure fs) {
		// If the entire variable pool is not yet initialized, the lookup fails
		boolean nullFlag = false;
		// An absent pool, an unknown name and a null value all count as null. In each case the
		// test is true before negated is applied.
		if(variables == null){
			nullFlag = true; //the variable won't be found
		} else {
		//Is the variable on the stack?
        Variable var = variables.get(varName);
        if(var==null){
                //not on the stack -> test is true
               nullFlag = true;
        }else{
                //in the variable table, but is the value null?
                if(var.getValue()==null){
                        nullFlag = true;
                }
        }
		}
		return(negated ^ nullFlag);
	}
} // class
