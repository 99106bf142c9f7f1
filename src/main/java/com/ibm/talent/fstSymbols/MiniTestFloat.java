package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestFloat extends MiniTest   {

  /**
   * 
   * This class represents a test that float-value of the UIMA annotation
   * feature is equal to a constant float value. 
   * <br>
   * Example: [test is [feat: certainty] [expr: ("0.5"]
   *
   */

	static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }
	float floatValue;

    /**
	 * copy constructor
	 * @param mt
	 * 
	 */
	public MiniTestFloat(MiniTestFloat mt) {
		super(mt);
		this.floatValue = mt.floatValue;
	}

	/**
	 * 
	 * @param uimaType
	 * @param uimaFeature
	 * @param value_ the float value to compare with
	 */
	
	public MiniTestFloat(Type uimaType, Feature uimaFeature, Object value_) {
		super(uimaType, uimaFeature);
		// Unboxing: null throws NullPointerException and any non-Float value throws
		// ClassCastException.
		this.floatValue = (Float) value_;
	}

	public boolean equals(MiniTestFloat mt) {
		if (!super.equals(mt)) {
			return false;
		}
		// Floats are compared with !=, so a NaN value never equals itself and two such tests are
		// never equal.
		if (this.floatValue != mt.floatValue) {
			return false;
		}
		return true;
	}

	public boolean test(FeatureStructure fs) {
	  // Exact float equality: 0.5f matches only 0.5f, and NaN never matches unless negated.
	  return (negated ^ floatValue == fs.getFloatValue(uimaFeature));
	  }
    
}
