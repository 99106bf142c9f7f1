/*
 * Adds nothing to GetValue: it takes a feature structure type and a feature and passes both up.
 */
package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;

public class GetFloatValue extends GetValue {

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  public GetFloatValue(Type _fsType, Feature _feat) {
    super(_fsType, _feat);
  }
}
