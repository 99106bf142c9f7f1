/*
 * Compares two string features on the same feature structure, ignoring case; for example, "Smith"
 * and "SMITH" give true.
 */
package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestMatchStringFeat extends MiniTest {

	   static String getCopyright() {
			    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
			  }
	  // feature value
	  private Feature value;

	  /**
	   * Constructor.
	   * 
	   * @param mt
	   *            MiniTestMatchStringFeat to copy
	   */
	  public MiniTestMatchStringFeat(MiniTestMatchStringFeat mt) {
	    super(mt);
	    value = mt.value;
	   } 


	  /**
	   * Constructor.
	   * 
	   * @param _type
	   *            fs type
	   * @param _feature
	   *            feature to compare
	   * @param _value
	   *            feature holding the comparison value
	   */
	  public MiniTestMatchStringFeat(Type _type, Feature _feature, Feature _value) {
	    super(_type, _feature);  
	    value = _value;
	    // The test is recorded as an equality test, although the comparison below ignores case.
	    testType = tEQUAL;
	    strImage = "[test equal [expr: (" + "[feat: " + uimaFeature.getName()
	        + "])] [feat: " + _value.getName() + "]]";
	  }

	  public boolean equals(MiniTestMatchStringFeat mt) {
	    if (!super.equals(mt))
	      return false;
	    if (!value.equals(mt.value))
	      return false;
	   	    return true;
	  }

	  @SuppressWarnings("boxing")
	public boolean test(FeatureStructure fs) { 
	      // Two null values count as equal, while a null first value with a set second value gives
	      // false before negation.
	      if (fs.getStringValue(uimaFeature) == null){
	        return negated ^ (fs.getStringValue(value) == null);
	      }
	      else{
	        // equalsIgnoreCase returns false when the second feature is null, so a set first value
	        // never matches an unset second one.
	        return negated ^ (fs.getStringValue(uimaFeature).equalsIgnoreCase(fs.getStringValue(value)));
	      }
	  }
	}
