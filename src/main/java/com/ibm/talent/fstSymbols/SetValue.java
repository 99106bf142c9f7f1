package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/**
 * "Set feature value" instruction for one feature of a feature structure type. Subclasses
 * implement the assignment for a specific feature range.
 *
 */
public class SetValue {

  /**
   * fsType and feat are fixed at construction. Subclasses compare the incoming structure's type
   * with fsType before writing feat.
   */
  protected Type fsType;
  protected Feature feat;
  protected Object compiledValue; // value will not change in the compile
  /**
   * Resource bundle for the message keys used in subclass exceptions, such as wrong_type_name and
   * other_range_type.
   */
  protected static final String BUNDLE_NAME = "com.ibm.talent.fstSymbols.FstSymbols_Messages";

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  public SetValue(Type _fsType, Feature _feat) {
    fsType = _fsType;
    feat = _feat;
  }

  /**
   * Assigns the given value to the feature. Does nothing here; subclasses override it.
   *
   * @param fs references the feature structure whose features are modified
   * @param _value the value to assign
   * @throws FSTRunTimeException
   */
  public void post(FeatureStructure fs, Object _value)
          throws FSTRunTimeException {
  }

  /**
   * Assigns the compiled value to the feature. Does nothing here; subclasses override it.
   *
   * @param fs references the feature structure whose features are modified
   * @throws FSTRunTimeException
   */
  public void post(FeatureStructure fs)
          throws FSTRunTimeException {
  }
}
