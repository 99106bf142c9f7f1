package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/** MiniTest class for unify test. */
public class MiniTestUnify extends MiniTest {
  MSymbol symbolValue;
  
  /** copyright fuction */
  static String getCopyright() { return "\n\n(C) Copyright Example Company 2007, 2010.\n\n"; }
  
  /** copy constructor.  Does a shallow copy. 
    Need to add or change anything, call the super class constructor
    then the appropriate field setters */
  public MiniTestUnify(MiniTestUnify mt) {
    super(mt);
    // The copy shares the same MSymbol instance with mt.
    this.symbolValue = mt.symbolValue; 
  }

  public MiniTestUnify(Type _type, Feature _feature, Object _value) {
    super(_type, _feature);
    // The cast fails with ClassCastException unless _value is an MSymbol, even though any Object
    // is accepted here.
    symbolValue = (MSymbol)_value;
  }

  /** tests the values for equality with another instance of this class */
  public boolean equals(MiniTestUnify mt) {
    if (!(super.equals(mt))) {
      return false;
    }
    if (!(symbolValue.equals(mt.symbolValue))) { // test the symbol value
      return false;
    }
    return true;
  }
  
  public boolean test(FeatureStructure fs) throws FSTRunTimeException {
    // XOR with negated inverts the symbol result for a negated test. The feature value is passed
    // on unchecked, so a null value reaches the symbol test.
    return (negated^symbolValue.test(fs.getFeatureValue(uimaFeature)));
  }

}
