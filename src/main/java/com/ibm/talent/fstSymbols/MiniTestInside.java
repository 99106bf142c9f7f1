package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.cas.text.AnnotationIndex;

public class MiniTestInside extends MiniTest {

  /**
   * 
   * This class represents an FST token test that determines if the annotation 
   * at the current index lies inside a preceding annotation that satisfies a
   * given symbol. 
   */

	static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }
	
	MSymbol symbolValue;			// the test the "surrounding" annotation must satisfy
	Type searchType; 					// type of the "surrounding" annotation
	
	
  public MiniTestInside (Object value) {
    super();
    this.symbolValue = (MSymbol) value;
    searchType = symbolValue.getFSType();
      }

  @Override
  public boolean test(FeatureStructure fs) throws FSTRunTimeException {
    boolean result = false;
    AnnotationFS outside = null;
    CAS tCAS = fs.getCAS();
    // searchType is taken again from symbolValue on every call.
    searchType = symbolValue.getFSType();
    AnnotationIndex<AnnotationFS> index = tCAS.getAnnotationIndex(searchType);
    FSIterator<AnnotationFS> iterator = index.iterator();
    // moveTo lands on the first annotation of searchType that is not before fs in index order, or
    // leaves the iterator invalid if none exists.
    iterator.moveTo(fs);
 
    // No candidate sorts at or after fs, so only the last annotation can still enclose it. fs must
    // be an AnnotationFS for the casts below.
    if (!iterator.isValid()) {
      // fs lies past the end of the index: check the last annotation
      iterator.moveToLast();
      if (iterator.isValid()) {
        outside = iterator.get();
          if (outside.getEnd() >= ((AnnotationFS) fs).getEnd()) {
          result = symbolValue.test(outside);
        }
      }
      return (negated ^ result);
    }
      // An index entry equal to fs itself never counts as its surrounding annotation.
      if (iterator.get().equals(fs)) {
        result = false;         // both regions have the same boundaries. Don't match
        return (negated ^ result);
      }
        	// Walks back through annotations that sort before fs. The first whose end reaches fs's
        	// end decides the result, and earlier ones are never tried.
        	iterator.moveToPrevious();
        	while (iterator.isValid()) {
        		outside = iterator.get();
                if (outside.getEnd() >= ((AnnotationFS) fs).getEnd()) {
        			result = symbolValue.test(outside);
        			return (negated ^ result);
        		}
            	iterator.moveToPrevious();
        	}
              
      // No enclosing candidate was found, so the result is false, or true when negated.
      return (negated ^ result);    
  }
}
