package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.MiniPost;

import java.io.PrintWriter;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;

/**
	The following classes are the implementation of the FST mini-atn data structure for Variables
*/
public abstract class MiniVSet extends MiniPost {
	static String getCopyright() { return "\n\n(C) Copyright Example Org 2007, 2010.\n\n"; }
 	public static final int vUNKNOWN = 0;
	
	public static final int vASSIGN = 6;				// Assign a variable a value (only strings and int)
	public static final int vBOOLEAN = 7;				// Set the value of a boolean variable
	public static final int vSET = 8;					// Set the value of a boolean variable to true
	public static final int vUNSET = 9;				// Set the value of a boolean variable to false
	
	public static final int vINCREMENT = 10;
	public static final int vDECREMENT = 11;
	
	public static final int vASSIGN_DELAYED = 15;		// Delayed assignment
	
	/**
	 * The array is indexed by the v constants above. The blank slots keep textType[15] at
	 * ASSIGN_DELAYED, so a new constant needs its label at the same index.
	 */
	public static final String[] textType = {"UNKNOWN","","","","","","VARIABLE ASSIGN","BOOLEAN VARIABLE","VARIABLE SET (BOOLEAN)","VARIABLE UNSET (BOOLEAN)","INCREMENT VARIABLE","DECREMENT VARIABLE","","","","ASSIGN_DELAYED" };
	
	protected Variable variable;						// The variable being set
	protected Type type;
	protected Feature feature;
	protected boolean alternativesNeeded = false;

	public MiniVSet() {}
	
	/**
	 * The copy shares the same variable, type and feature objects. alternativesNeeded keeps its
	 * default of false in the copy.
	 */
	public MiniVSet(MiniVSet mv) {
		this.variable = mv.variable;
		this.type     = mv.type;
		this.feature  = mv.feature;
	}
	
	/**
	 * Variables are matched by name only. Type and feature are matched by identity.
	 */
	public boolean equals(MiniVSet mp) {
		if (!this.variable.getName().equals(mp.variable.getName()))
			return(false);
		
		if (this.type != mp.type)
			return(false);
		
		if (this.feature != mp.feature)
			return(false);
		
		return(true); // All is as it should be
	}
	
	/**
	 * generateCode
	 * 
	 * Used to create the code that will run the mini-vset.
	 */
	public void generateCode(PrintWriter pw) {
		
	}
	
	/**
	 * Undoes this set when backtracking by popping the variable's value stack.
	 */
	public void pop() {
		variable.pop();
	}

	public boolean alternativesNeeded() {
		return alternativesNeeded;
	}	
	
} // class
