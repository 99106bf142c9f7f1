/*
 * Accepts every feature structure; the no-arg constructor sets noAdvance, so this step acts as a
 * pause.
 */
package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.FeatureStructure;

public class MiniTestPause extends MiniTest {

	
	   static String getCopyright() {
			    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
			  }
	  /**
	   * Constructor.
	   * 
	   * @param mt
	   *            MiniTest to copy
	   */
	  public MiniTestPause(MiniTest mt) {
	    super(mt);
	  }

	  public MiniTestPause() {
		    super();
		    testType = tPAUSE;
		    strImage = " [op pause ] ;";
		    noAdvance=true;
		  }

	/**
	 * Ignores fs and never fails, even when negated is set.
	 */
	public boolean test(FeatureStructure fs) {
		return true;
	}

	 }
