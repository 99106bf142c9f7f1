package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/**
 * 
 * This class represents a token test that a specific UIMA annotation integer feature is greater than or equal to the value of
 * another specific UIMA integer feature. 
 * <br>
 * Example: [test greater_than_equal [feat: n] [feat: group]]
 *
 */
public class MiniTestGEIntFeat extends MiniTest {

	static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }

    private Feature value;  /** the value that is supposed to match */

    public MiniTestGEIntFeat(MiniTestGEIntFeat mt) {
  		super(mt);
  		this.value = mt.value;
  	}
    
    /**
     * 
     * @param uimaType UIMA type
     * @param uimaFeature UIMA feature on the left side of the comparison
     * @param value_ UIMA feature on the right side of the comparison
     */
    public MiniTestGEIntFeat(Type uimaType, Feature uimaFeature, Feature value_ ) {
      super(uimaType, uimaFeature);
      this.value = value_;
      testType = tGREATER_OR_EQUAL;
      // build Image of the Feature structure
      strImage = "[test greater_than_equal [expr: (["
        + "feat: "
        + uimaFeature.getName()
        + "])] ["
        + "feat: "
        + value_.getName()
        + "]"
        + "]";
    }
    
    /**
     * Equal only when the base test matches and both compare against the same right-hand feature.
     * value must be non-null, or this throws.
     */
    public boolean equals(MiniTestGEIntFeat mt) {
      if (!super.equals(mt)) {
        return false;
      }
      if (!value.equals(mt.value)) {
        return false;
      }
      return true;
    }
    
    public boolean test(FeatureStructure fs) {
      // Both features are read from the same structure. For example, n 3 with group 3 matches, and
      // n 2 does not.
      return (negated ^ (fs.getIntValue(uimaFeature) 
                        >= fs.getIntValue(value)));
      
    }
	
  }
