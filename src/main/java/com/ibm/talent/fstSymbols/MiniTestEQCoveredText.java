/*
 * Tests whether the text an annotation covers equals a fixed string, and can print itself as Java
 * source that rebuilds it. No feature is read, so the constructor clears uimaFeature. generateCode
 * passes only the string to the one-argument constructor, which rebuilds the type, image and
 * string.
 */
package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.text.AnnotationFS;

public class MiniTestEQCoveredText extends MiniTest {
  /**
   * 
   * represents FST Feature = StringExpr test, with value as string expression.
   * Becomes "*"
   * 
   */

  static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }

  private String stringValue; // string value
  
  /**
   * copy constructor
   * @param mt
   * 
   */
  public MiniTestEQCoveredText(MiniTestEQCoveredText mt) {
		super(mt);
		this.stringValue = mt.stringValue;
	}
  /**
   * @param value the text the covered text must equal
   */
  public MiniTestEQCoveredText(String value) {
    super();
    this.uimaFeature = null;
    this.stringValue = value;
    testType = tEQUAL;
    strImage = "[test equal [expr: (["
      + "feat: "
      + "*"
      +"])] ["
      + "qstr: "
      + stringValue
      + "]]";
  }

 public boolean equals(MiniTestEQCoveredText mt) {
    if (!super.equals(mt)) {
      return false;
    }
    if (!stringValue.equals(mt.stringValue)) {
      return false;
    }
    return true;
  }
  
   public boolean test(FeatureStructure fs) {
     // Because == binds tighter than ^, this is negated XOR (texts equal): covered text "dog"
     // against value "dog" gives true, or false when negated. An fs that is not an AnnotationFS
     // throws ClassCastException at the cast.
     return (negated
       ^ ((AnnotationFS) fs).getCoveredText().compareTo(stringValue) == 0);
  }
  
  @Override
  public void generateCode(PrintWriter pw) {
    pw.println("\t\t\t"
      + "new " + this.getClass().getName()
      + "("
      + "\"" + protectQuoteInString(stringValue) + "\"" 
      + ")");
  }
}
