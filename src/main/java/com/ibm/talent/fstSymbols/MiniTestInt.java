package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestInt extends MiniTest {

  /**
   * 
   * This class represents a token test that an SBA integer value is equal
   * to a specific value. 
   * <br>
   * Example: [test value_cm = '30']
   *
   */
  
  static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }

    private int intValue;		// the value that's supposed to match
    
    /**
	 * copy constructor
	 * @param mt
	 * 
	 */
	public MiniTestInt(MiniTestInt mt) {
		super(mt);
		this.intValue = mt.intValue;
	}

	/**
     * @param uimaType UIMA type
     * @param uimaFeature UIMA feature
     * @param value the integer value to compare with
     * 
     */
    public MiniTestInt(Type uimaType, Feature uimaFeature, Object value) {
      super(uimaType, uimaFeature);
      // Unboxing: null throws NullPointerException and any non-Integer value throws
      // ClassCastException.
      this.intValue = (Integer) value;
    }
    
    public boolean equals(MiniTestInt mt) {
      if (!super.equals(mt)) {
        return false;
      }
      if (intValue != mt.intValue) {
        return false;
      }
      return true;
    }

  public boolean test(FeatureStructure fs) { 
      // == binds tighter than ^, so this is negated XOR (feature == intValue). With intValue 30,
      // only 30 matches.
      return (negated ^ fs.getIntValue(uimaFeature) == intValue);
      }
 
}
