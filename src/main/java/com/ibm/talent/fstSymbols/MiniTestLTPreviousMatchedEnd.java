package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;

public class MiniTestLTPreviousMatchedEnd extends MiniTestPreceding {

	   static String getCopyright() {
			    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
			  }
	public MiniTestLTPreviousMatchedEnd(Feature feature) {
		super();
		uimaFeature = feature;
		// prevEnd is still Integer.MAX_VALUE here, and later setPreviousMatchEnd calls do not
		// update this image.
		strImage = "[test less_than [expr: (" + "[feat: " + uimaFeature.getName()
				+ "])] [expr: (" + "[ltrl: " + prevEnd + "])]]";

	}

	public boolean test(FeatureStructure fs) throws FSTRunTimeException {
		// get the value of the feature
		int target = fs.getIntValue(uimaFeature);
		// Until setPreviousMatchEnd is called, no int exceeds MAX_VALUE, so the result is just
		// negated.
		return (target > prevEnd ^ negated); // false if prevEnd is not below
												// the feature value
	}
}
