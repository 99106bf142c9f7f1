package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/** This class is used to assign a Float value to a Feature Path Assignment 

    Notes: This class *assumes* the syntax of SetValue currently
    - the TFS handler will pass up the substructure type and feature as separate objects
*/
public class SetFloatValue extends SetValue {

  /** copyright fuction */
  static String getCopyright() { return "\n\n(C) Copyright Example Company 2007, 2010.\n\n"; }

  
  public SetFloatValue(Type _fsType, Feature _feat) { 
    super(_fsType, _feat);
  }
  
  public void post(FeatureStructure fs, Object value) throws FSTRunTimeException {
    // Types must match exactly, so subtypes of fsType are rejected.
    if (!(fs.getType().equals(fsType))) {
      throw new FSTRunTimeException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "wrong_type_name", 
          new Object[] { fsType.getName(), fs.getType().getName() });
    } 
    // Only a Float is accepted. A Double such as 1.5, an Integer or null raises other_range_type.
    if (value instanceof Float) {
      Float v = (Float) value;
      fs.setFloatValue(feat, v.floatValue());
    } else {
      throw new FSTRunTimeException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "other_range_type", 
          new Object[] {"float", feat.getName()});
    }
  }

  /** post the value */
  public void post(FeatureStructure fs) throws FSTRunTimeException {
    if (!(fs.getType().equals(fsType))) {
      throw new FSTRunTimeException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "wrong_type_name", 
          new Object[] { fsType.getName(), fs.getType().getName() });
    }
    // Applies the compiledValue held by SetValue, with the same Float-only rule.
    if (compiledValue instanceof Float) {
      fs.setFloatValue(feat, ((Float) compiledValue).floatValue());
    } else {
      throw new FSTRunTimeException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "other_range_type", 
           new Object[] {  "float", feat.getName()  });
    }
  }
}
