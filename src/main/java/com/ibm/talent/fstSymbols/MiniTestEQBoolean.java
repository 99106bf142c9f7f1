package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/**
 * Class that implements a MiniTest for checking some boolean-valued FS feature against
 * some passed-in boolean value.
 *
 */
public class MiniTestEQBoolean extends MiniTest {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	private boolean flag;

	public MiniTestEQBoolean() {
		super();
	}
	/**
	 * flag is copied only from another MiniTestEQBoolean; from any other MiniTest it stays false.
	 */
	public MiniTestEQBoolean( MiniTest mt ) {
		super( mt );
		if ( mt instanceof MiniTestEQBoolean ) flag = ( (MiniTestEQBoolean) mt ).flag;
	}
   /**
    * _feature must not be null, since its name is read for the string image.
    */
   public MiniTestEQBoolean( Type _type, Feature _feature, boolean _value ) {
		super();
		uimaType = _type;
		uimaFeature = _feature;
		this.flag = _value;
		testType = tEQUAL;
		strImage = "[test equal "
			+ "[expr: ([feat: " + uimaFeature.getName() + "])] "
			+ "[expr: ([ltrl: " + String.valueOf( flag ) + "])]]";
	}
	/**
    * Tests fs's boolean feature value for equality with the value given at ctor time.
    */
	public boolean test( FeatureStructure fs ) {
		// Negation flips the comparison: with flag true, a feature value of true and negated set,
		// the test fails.
		return negated ^ ( fs.getBooleanValue( uimaFeature ) == flag );
	}
}
