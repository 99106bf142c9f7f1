package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/**
 * 
 * This class represents a token test that a specific UIMA feature of type String is equal to the value of
 * another specific UIMA feature of type String. 
 * <br>
 * Example: [test is [feat: maxlen] [feat: n]]
 *
 */
public class MiniTestEQStringFeat extends MiniTest {

  static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }

    private Feature value;  /** the value that is supposed to match */
    
    /**
	 * copy constructor
	 * @param mt
	 * 
	 */
	public MiniTestEQStringFeat(MiniTestEQStringFeat mt) {
		super(mt);
		this.value = mt.value;
	}

	/**
     * 
     * @param uimaType UIMA type
     * @param uimaFeature UIMA feature
     * @param value_ feature value
     */
    public MiniTestEQStringFeat(Type uimaType, Feature uimaFeature, Feature value_ ) {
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
    public boolean equals(MiniTestEQStringFeat mt) {
      if (!super.equals(mt)) {
        return false;
      }
      if (!value.equals(mt.value)) {
        return false;
      }
      return true;
    }
    
    public boolean test(FeatureStructure fs) {
      // Objects.equals makes two null values equal and a single null unequal. So two unset string
      // features match, and a negated test rejects them.
      return (negated ^ java.util.Objects.equals(fs.getStringValue(uimaFeature), fs.getStringValue(value)));
      
    }

  }
