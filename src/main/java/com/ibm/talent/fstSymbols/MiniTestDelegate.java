package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.FeatureStructure;

/**
 * Class that implements the delegate test. The test itself always succeeds.
 *
 */
public class MiniTestDelegate extends MiniTest {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	/**
	 * Takes testType and all flags from mt.
	 */
	public MiniTestDelegate( MiniTest mt ) {
		super( mt );
	}
	/**
	 * arg only appears in the string image; it has no effect on matching.
	 */
	public MiniTestDelegate( String arg ) {
		testType = tDELEGATE;
		strImage = " [op delegate + " + arg + " ] ;";
		delegate = true;
	}
	public boolean test( FeatureStructure fs ) {
		return true;
	}
}
