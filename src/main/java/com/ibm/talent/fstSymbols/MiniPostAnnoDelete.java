package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;

/**
 * Marks the matched annotation for deletion: the post type tells the transducer to remove it
 * from the indexes; the remaining posts of the symbol apply to it.
 */
public class MiniPostAnnoDelete extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	}

	public MiniPostAnnoDelete() {
		// 3 is "DELETE ANNOTATION" in typeText.
		postType = 3;
		strImage = "[post [delete]]";
	}

	/**
	 * Returns the structure unchanged; the removal itself is done by the caller because of
	 * postType 3.
	 */
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) {
		return fs;
	}
}
