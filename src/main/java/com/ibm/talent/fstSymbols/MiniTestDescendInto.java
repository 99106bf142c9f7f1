/*
 * A descend test that also names the feature to descend into and a defaults flag. Both are fixed
 * at construction and read through getters, and the descend settings come from the parent
 * constructor. The generated code looks the feature up by full name, or passes null when none was
 * given.
 */
package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.Feature;

public class MiniTestDescendInto extends MiniTestDescend {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	final Feature feature;
	final boolean defaults;
	
	public MiniTestDescendInto( Feature feature, boolean defaults ) {
		super();
		this.feature = feature;
		this.defaults = defaults;
	}
	public Feature getDescendInto() {
		return feature;
	}
   public boolean getDefaults() {
		return defaults;
	}
	public void generateCode( PrintWriter pw, String prolog ) {
		pw.println( "// " + strImage );
		pw.println( "\t\t" + prolog + "new MiniTestDescendInto(" 
				+ ( feature == null ? "null" : "typeSystem.getFeatureByFullName(\"" + feature.getName() + "\")" )
				+ ", " + defaults + ");" );
	}
}
