package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestGTInt extends MiniTest {
  /**
   * 
   * This class represents a token test to see if the value of a UIMA feature
   * object is greater than the specified constant integer
   * <br>
   * Example: [test gt [feat: num] [expr: ('90')]]
   *
   */

	static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }

  private int intValue;    // val against which Cas Feature is compared

  public MiniTestGTInt() {
     super();
  }
  
  /**
	 * copy constructor
	 * @param mt
	 * 
	 */
	public MiniTestGTInt(MiniTest mt) {
		super(mt);
		// intValue is copied only from another MiniTestGTInt; any other source leaves it at 0.
		if (mt instanceof MiniTestGTInt) intValue = ((MiniTestGTInt) mt).intValue;
	}

  /**
   * 
   * @param t UIMA type
   * @param f UIMA feature
   * @param val comparison integer value
   */
  public MiniTestGTInt(Type t, Feature f, int val) {
    uimaType = t;
    uimaFeature = f;
    intValue = val;

    testType = tGREATER_THAN;
    
    strImage = 
      "[test greater than [expr: ("
      + "["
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
    // Strictly greater: with intValue 90, a feature of 90 fails and 91 matches. ^ binds looser
    // than >, so negated inverts the whole comparison.
    return (negated ^ buf.getIntValue(uimaFeature) > intValue);
  }

}
