package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestEQString extends MiniTest {
  /**
   * 
   * This class represents a token test that the value of a UIMA annotation Feature is equal
   *  to a specific String 
   * <br>
   * Example: [test equal [expr: ([feat: anchor] []qstr: a)]]
   *
   */

	static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }

	
	/** the value that is supposed to match */
  private String value;  

  
  /**
	 * copy constructor
	 * @param mt
	 * 
	 */
	public MiniTestEQString(MiniTestEQString mt) {
		super(mt);
		this.value = mt.value;
	}

	/**
   * 
   * @param uimaType UIMA type
   * @param uimaFeature UIMA feature
   * @param value_   
   */
  
  public MiniTestEQString(Type uimaType, Feature uimaFeature, Object value_ ) {
    super(uimaType, uimaFeature);
    // A non-String value_ throws ClassCastException here. null passes, but equals() would then
    // throw.
    this.value = (String) value_;
    testType = tEQUAL;
    // build Image of the Feature structure
    strImage = "[test equal [expr: (["
      + "feat: "
      + uimaFeature.getName()
      + "])] ["
      + "qstr: "
      + value_
      + "]"
      + "]";
  }
  
  public boolean equals(MiniTestEQString mt) {
	  if (!super.equals(mt)) {
		  return false;
	  }
	  if (!value.equals(mt.value)) {
		  return false;
	  }
	  return true;
  }
  
  public boolean test(FeatureStructure fs) {
    String temp = fs.getStringValue(uimaFeature);
    // A null feature value never equals value. With negated set, an unset feature therefore counts
    // as a match.
    return (negated ^ (
    		temp != null && temp.equals(value)));
    
  }

  @Override
  public void generateCode(PrintWriter pw) {
    // The emitted call expects a typeSystem variable in scope and looks up the type and feature by
    // their names. The value is quoted after protectQuoteInString.
    pw.println("\t\t\t"
      + "new " + this.getClass().getName() + "("
      + "\n\t\t\t\t" 
      + "typeSystem.getType(" + "\"" + uimaType.getName() + "\"" + "), "
      + "\n\t\t\t\t" 
      + "typeSystem.getFeatureByFullName(" + "\"" + uimaFeature.getName() + "\"" + "), "
      + "\n\t\t\t\t" 
      + "\"" + protectQuoteInString(value) + "\""  
      + ")");
  }

}
