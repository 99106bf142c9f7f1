package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/** MiniTest class for string matching test on the tag feature of a unilex feature. */
public class MiniTestUnilexString extends MiniTest {
  protected Feature fTag;
  protected String stringValue;
  
  /** copy constructor.  Does a shallow copy. 
    Need to add or change anything, call the super class constructor
    then the appropriate field setters */
  public MiniTestUnilexString(MiniTestUnilexString mt) {
    super(mt);
    this.fTag = mt.fTag; 
    this.stringValue = mt.stringValue;
    this.strImage = mt.strImage;
  }
  
  public MiniTestUnilexString(Type _type, Feature _tagFeature, String _string) {
    // The tag feature also serves as the feature of the base MiniTest.
    super(_type, _tagFeature);
    fTag = _tagFeature;
    stringValue = _string;
    strImage = "[test match [expr: ([feat: unilex])] [qstr: \"" + _string + "\"]]";
  }

  /** copyright fuction */
  static String getCopyright() { return "\n\n(C) Copyright Example Company 2007, 2010.\n\n"; }
  
  public boolean test(FeatureStructure fs) throws FSTRunTimeException {
    if (fTag != null) {
      String tag = fs.getFeatureValueAsString(fTag);
      if (tag != null) {
        // An exact, case-sensitive comparison of the whole tag.
        return (negated^tag.equals(stringValue));
      } 
    }
    // A negated test therefore returns true when there is no tag.
    return (negated^false); // if there is no tag, the input cannot match
  }

  /** tests the values for equality with another instance of this class */
  public boolean equals(MiniTest mt) {
    // A subclass such as MiniTestUnilexRegexString passes this check, and only the type, string
    // and tag are compared.
    if (!(mt instanceof MiniTestUnilexString)) {
      return false;
    }
    MiniTestUnilexString obj = (MiniTestUnilexString) mt;
    if (!(super.equals(obj))) {
      return false;
    }
    // stringValue and fTag must be non-null here, or this throws NullPointerException.
    if (!(stringValue.equals(obj.stringValue))) { // test the string value
      return false;
    }
    if (!(fTag.equals(obj.fTag))) { // test the value of tagFeature
      return false;
    }
    return true;
  }
  
  /**
   * Writes Java source that rebuilds this test through the three-argument constructor. The runtime
   * class name is used, so subclasses emit their own class. The generated code expects a variable
   * named typeSystem.
   */
  public void generateCode(PrintWriter pw) { 
    pw.print("\t\t\tnew " + this.getClass().getName()); 
    pw.print("(\n\t\t\t\t");
    pw.print("typeSystem.getType(\"");
    pw.print(uimaType.getName());
    pw.print("\"), \n\t\t\t\t");
    pw.print("typeSystem.getFeatureByFullName(\"");
    // getName gives the full feature name that getFeatureByFullName expects.
    pw.print(fTag.getName()); 
    pw.print("\"), \n\t\t\t\t");
    pw.print("\""+protectQuoteInString(stringValue)+"\"");
    pw.println(")"); 
  }
}
