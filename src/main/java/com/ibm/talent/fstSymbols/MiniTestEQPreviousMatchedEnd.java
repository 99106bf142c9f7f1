/*
 * Tests whether an integer feature equals prevEnd, a value inherited from MiniTestPreceding.
 */
package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;

public class MiniTestEQPreviousMatchedEnd extends MiniTestPreceding{
  
	static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }
	
	
	/**
	 * 
	 * @param feature
	 */
	public MiniTestEQPreviousMatchedEnd(Feature feature) {
	  this.uimaFeature = feature;
	  // build Image of the Feature structure
	  strImage = 
	    "[test equal [expr: (["
	    + "feat: "
	    + uimaFeature.getName()
	    + "])] ["
	    + "expr: ("
	    + "["
	    + "ltrl: "
	    + prevEnd
	    + "])]"
	    + "]";
	  
	}
	
	public boolean test(FeatureStructure fs) throws FSTRunTimeException {
	  int target = fs.getIntValue(uimaFeature);
	  // prevEnd is read at call time, while the image built in the constructor holds the value
	  // prevEnd had then. Since == binds tighter than ^, negation flips the comparison.
	  return (target == prevEnd ^ negated);
	}
  
}
