package com.ibm.talent.fstSymbols;

public abstract class MiniTestPreceding extends MiniTest 
{

	   static String getCopyright() {
			    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
			  }
	
	/**
	 * The end offset of the previous match, used as a lower bound by subclasses.
	 */
	protected int prevEnd;

    /**
     * Constructor. Marks the test as preceding, with no previous match end yet.
     */
	public MiniTestPreceding ()
	{
		 super();
		 preceding = true;
	     // MAX_VALUE is the "no previous match" value. With it, MiniTestPrecedingFSType stops at
	     // once and MiniTestLTPreviousMatchedEnd can never pass.
	     prevEnd = Integer.MAX_VALUE;
	}
  

    /**
     * Sets previous match end.
     * @param endPos previous match end
     */
   public void setPreviousMatchEnd(int endPos)
    {
    	// Must be called before test for the bound to take effect.
    	prevEnd = endPos; 
    } 
	  
	 
}
