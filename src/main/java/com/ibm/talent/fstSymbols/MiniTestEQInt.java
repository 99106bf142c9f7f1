/*
 * Tests whether an integer feature of a feature structure equals a fixed integer, with the result
 * flipped when the test is negated.
 */
package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestEQInt extends MiniTest  {
  
  static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }


  private int intValue;   // val against which Cas Feature is compared


  public MiniTestEQInt() {}

  /**
	 * copy constructor
	 * @param mt
	 * 
	 */
	public MiniTestEQInt(MiniTest mt) {
		super(mt);
		// When mt is some other MiniTest, the inherited fields are still copied but intValue stays
		// at its default of 0.
		if (mt instanceof MiniTestEQInt) intValue = ((MiniTestEQInt) mt).intValue;
	}

public MiniTestEQInt(Type t, Feature f, int val) {
    uimaType = t;
    uimaFeature = f;
    intValue = val;
    this.testType = tEQUAL;

    // build Image of the Feature structure
    strImage = 
      "[test equal [expr: (["
        + "feat: "
        + uimaFeature.getName()
        + "])] ["
        + "expr: ("
        + "["
        + "ltrl: "
        + intValue
        + "])]"
        + "]";
  }

  public boolean test(FeatureStructure buf) {
    // Parsed as negated ^ (value == intValue): feature value 5 against intValue 5 gives true, or
    // false when negated.
    return (negated ^ buf.getIntValue(uimaFeature) == intValue);
  }
}
