/*
 * A control test for an ascend step. It sets the ascend flag, clears no-advance and accepts every
 * structure. generateCode writes the image as a comment, then a constructor call after the prolog.
 */
package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.FeatureStructure;

public class MiniTestAscend extends MiniTest {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	public MiniTestAscend() {
		testType = tASCEND;
		strImage = " [op ascend ] ;";
		ascend = true;
		noAdvance = false;
	}
	public void generateCode( PrintWriter pw, String prolog ) {
		pw.println( "// " + strImage );
		pw.println( "\t\t" + prolog + "new MiniTestAscend();" );
	}
	public boolean test( FeatureStructure fs ) {
		return true;
	}
}
