package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

/**
 * Tests whether an annotation of the given type that precedes the current one,
 * and begins at or after the previous match end, satisfies the given symbol.
 */
public class MiniTestPrecedingFSType extends MiniTestPreceding {
	  
	   static String getCopyright() {
			    return "\n\n(C) Copyright Acme Labs 2007, 2010.\n\n";
			  }
	// the mini test for this type
	private MSymbol msymbol;
	  

    public MiniTestPrecedingFSType(Type type, MSymbol symbol)
    {  
    	uimaType=type;
    	msymbol = symbol;
        strImage = "[test preceding_fsType is [type: " + uimaType.getName() + "] ]";
    }


    /**
     * Walks backward through the uimaType annotation index, starting just before fs. It returns
     * true on the first annotation that msymbol accepts. The scan stops at the first annotation
     * that begins before prevEnd.
     */
    public boolean test(FeatureStructure fs) throws FSTRunTimeException
    {  
      //Access the fs we are currently matching
    	CAS cas = fs.getCAS();

      //Iterator for fsType we care about
      FSIterator<AnnotationFS>itr = cas.getAnnotationIndex(uimaType).iterator();
      
      //Scroll back to the fs we are currently looking at
      itr.moveTo(fs);
  
    	//move iterator back one position
    	itr.moveToPrevious();
    	//go through  the previous fs of same type we are looking for
    	while(itr.isValid()){
          AnnotationFS anno = itr.get();

    		//Make sure the word just found "precedes" our word by offset, not token
    		if (anno.getBegin()<this.prevEnd)
    			break;
        
    		//Does the word just found match the minitest specification 
    		boolean result = msymbol.test(anno);
    		if (result)
    		{ 
    			  return result ^ negated;
    		}
    			
    		itr.moveToPrevious();

    	}

    	// Nothing in the range matched, so the result is just negated.
    	return false ^ negated;

	}

	

 }
