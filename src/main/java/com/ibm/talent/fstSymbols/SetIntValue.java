/*
 * Writes an int into one feature of a feature structure, as the int-range form of the set-value
 * instruction. Both post overloads first require the structure's type to equal fsType. They then
 * accept only an Integer, either passed in or held in compiledValue. Any mismatch throws
 * FSTRunTimeException with a message key from BUNDLE_NAME.
 */
package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class SetIntValue extends SetValue {

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  public SetIntValue(Type _fsType, Feature _feat) {
    super(_fsType, _feat);
  }

  @Override
  public void post(FeatureStructure fs, Object value)
          throws FSTRunTimeException {
    if (!fs.getType().equals(fsType)) {
      throw new FSTRunTimeException(BUNDLE_NAME, "wrong_type_name",
              new Object[] { fsType.getName(), fs.getType().getName() });
    }
    // Null fails this test as well, so the unboxing in setIntValue never receives null.
    if (value instanceof Integer) {
      Integer v = (Integer) value;
      fs.setIntValue(feat, v);
    } else {
      throw new FSTRunTimeException(BUNDLE_NAME, "other_range_type",
              new Object[] { "int", feat.getName() });
    }
  }

  @Override
  public void post(FeatureStructure fs)
          throws FSTRunTimeException {
    if (!fs.getType().equals(fsType)) {
      throw new FSTRunTimeException(BUNDLE_NAME, "wrong_type_name",
              new Object[] { fsType.getName(), fs.getType().getName() });
    }
    if (compiledValue instanceof Integer) {
      fs.setIntValue(feat, (Integer) compiledValue);
    } else {
      throw new FSTRunTimeException(BUNDLE_NAME, "other_range_type",
              new Object[] { "int", feat.getName() });
    }
  }
}
