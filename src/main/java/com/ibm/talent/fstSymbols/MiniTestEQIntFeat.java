package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/**
 * 
 * This class represents a token test that a specific UIMA annotation integer feature is equal to the value of
 * another specific integer a feature. 
 * <br>
 * Example: [test is [feat: group] [feat: n]]
 *
 */
public class MiniTestEQIntFeat extends MiniTest {

  static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }

    private Feature value;  /** the value that is supposed to match */
    
    public MiniTestEQIntFeat(MiniTestEQIntFeat mt) {
  		super(mt);
  		this.value = mt.value;
  	}
    
    /**
     * 
     * @param uimaType UIMA type
     * @param uimaFeature UIMA feature
     * @param value_ feature value
     */
    public MiniTestEQIntFeat(Type uimaType, Feature uimaFeature, Feature value_ ) {
      super(uimaType, uimaFeature);
      this.value = value_;
      testType = tEQUAL;
      // build Image of the Feature structure
      strImage = "[test equal [expr: (["
        + "feat: "
        + uimaFeature.getName()
        + "])] ["
        + "feat: "
        + value_.getName()
        + "]"
        + "]";
    }
    
    /**
     * Equal only when the base test matches and both compare against the same second feature.
     * value must be non-null, or this throws.
     */
    public boolean equals(MiniTestEQIntFeat mt) {
      if (!super.equals(mt)) {
        return false;
      }
      if (!value.equals(mt.value)) {
        return false;
      }
      return true;
    }
    
    /**
     * Both int features are read from the same structure. For example, group 2 and n 2 match, and
     * the match becomes false when negated.
     */
    public boolean test(FeatureStructure fs) {
      return (negated ^ (fs.getIntValue(uimaFeature) 
                        == fs.getIntValue(value)));
      
    }

  }
