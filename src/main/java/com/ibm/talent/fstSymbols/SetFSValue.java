package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/** This class is used to assign a UIMA Feature Structure to a Feature Path Assignment  */
public class SetFSValue extends SetValue {

  /** copyright fuction */
  static String getCopyright() { return "\n\n(C) Copyright Example Company 2007, 2010.\n\n"; }

  
  public SetFSValue(Type _fsType, Feature _feat) { 
    super(_fsType, _feat);
  }
  
  /** assign the Feature Structure Value to the StructuredTypeInstance Object */
  public void post(FeatureStructure fs, Object value) throws FSTRunTimeException {
    // Types must be equal, so a structure whose type is a subtype of fsType is rejected as well.
    if (!(fs.getType().equals(fsType))) {
      throw new FSTRunTimeException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "wrong_type_feature", 
          new Object[] { fsType.getName(), feat.getName(), fs.getType().getName() });
    } 
    // A null value fails this check and raises the value error rather than clearing the feature.
    if (value instanceof FeatureStructure ) {
      fs.setFeatureValue(feat, (FeatureStructure) value); 
    } else { 
      throw new FSTRunTimeException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "wrong_type_feature_value", 
          new Object[] {fsType.getName(), feat.getName()});      
    }
  }

  /** assign the Feature Structure Value to the Feature Structure */
  public void post(FeatureStructure fs) throws FSTRunTimeException {
    if (!(fs.getType().equals(fsType))) {
      throw new FSTRunTimeException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "wrong_type_feature", 
          new Object[] { fsType.getName(), feat.getName(), fs.getType().getName() });
    } 
    // Same checks as above, but the value is the compiledValue held by SetValue rather than a
    // value passed at run time.
    if (compiledValue instanceof FeatureStructure ) {
      fs.setFeatureValue(feat, (FeatureStructure) compiledValue); 
    } else { 
      throw new FSTRunTimeException("com.ibm.talent.fstSymbols.FstSymbols_Messages", "wrong_type_feature_value", 
          new Object[] {fsType.getName(), feat.getName()});      
    }
  }
}
