package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;

/**
 * "Get feature value" accessor for one feature of a feature structure type, the counterpart of
 * SetValue. Subclasses stand for a specific feature range.
 *
 */
public class GetValue {

  protected Type fsType;
  protected Feature feat;

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  /**
   * Neither argument is checked, so a null type or feature is kept as given.
   */
  public GetValue(Type _fsType, Feature _feat) {
    fsType = _fsType;
    feat = _feat;
  }
}
