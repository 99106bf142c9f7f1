/*
 * A control test for a descend step. It sets both descend and no-advance and accepts every
 * structure. generateCode writes the image as a comment, then a constructor call after the prolog.
 */
package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.FeatureStructure;

public class MiniTestDescend extends MiniTest {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	public MiniTestDescend() {
		testType = tDESCEND;
		strImage = " [op descend ] ;";
		descend = true;
		noAdvance = true;
	}

	public void generateCode( PrintWriter pw, String prolog ) {
		pw.println( "// " + strImage );
		pw.println( "\t\t" + prolog + "new MiniTestDescend();" );
	}
	
	public boolean test( FeatureStructure fs ) {
		return true;
	}
}
