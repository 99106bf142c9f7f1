package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

public class MiniTestFind extends MiniTest {
  /**
   * 
   * This class represents an FST token test that at least one element of an
   * array-valued feature satisfies the given symbol.
   *
   */


	static String getCopyright() {
       return "\n\n(C) Copyright Example Org. 2003, 2010.\n\n";
     }
	
	MSymbol symbolValue;


    public MiniTestFind (MiniTestFind mt) {
	  super(mt);
	  this.symbolValue = mt.symbolValue;
	}

	/**
	 * 
	 * @param uimaType UIMA type
	 * @param uimaFeature UIMA feature
	 * @param value symbol the array elements are tested against
	 */
	public MiniTestFind(Type uimaType, Feature uimaFeature, Object value) {
		super(uimaType, uimaFeature);
		// value must be an MSymbol or the cast throws. equals() also needs it to be non-null.
		this.symbolValue = (MSymbol) value;
  }


	public boolean equals(MiniTestFind mt) {
	  if (!super.equals(mt)) {
	    return false;
	  }
	  if (!symbolValue.equals(mt.symbolValue)) {
	    return false;
	  }
	  return true;
	}


    @Override
	public boolean test(FeatureStructure fs) throws FSTRunTimeException {
      boolean result = false;
      // The feature must hold an ArrayFS. A null value throws on size().
      ArrayFS arr = (ArrayFS) fs.getFeatureValue(uimaFeature);
      // Stops at the first element the symbol accepts. An empty array gives false, or true when
      // negated.
      for (int i=0; i<arr.size(); ++i) {
        if (symbolValue.test(arr.get(i))) {
          result = true;
          break;
        }
      }
      return(negated ^ result); 
    }
}
