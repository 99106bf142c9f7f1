/*
 * Carries only the inherited lowerDelete flag: the constructor sets it and post returns its input
 * unchanged, so any effect depends on code that reads the flag.
 */
package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;

public class MiniPostLowerDelete extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	} 

	public MiniPostLowerDelete() {
		lowerDelete = true;
	}

	public MiniPostLowerDelete(MiniPostLowerDelete mp) { super(mp); }
	
	public boolean equals(MiniPostLowerDelete mp) { 
		return super.equals(mp);
	}
	
	public FeatureStructure post(CAS tCAS, FeatureStructure sourceAnno, ExtendedInfoExtractor extr) {

		return sourceAnno;
	}

}
