/*
 * A post action that does nothing: post returns the given feature structure untouched, and only
 * the image string marks it as empty.
 */
package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;

public class MiniPostEmpty extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	}
	
	public MiniPostEmpty() {
		strImage = "[post [empty]]"; 
	}

	public MiniPostEmpty(MiniPostEmpty mp) { super(mp); }
	
	public boolean equals(MiniPostEmpty mp) { 
		if (!super.equals(mp)) return false;
		return true;
	}

	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {

		return fs;
	}

}
