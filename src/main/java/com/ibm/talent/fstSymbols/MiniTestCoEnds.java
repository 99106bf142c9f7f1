package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.cas.text.AnnotationIndex;

/**
 * Passes when the symbol accepts an annotation of its type that ends where fs ends. Only the first
 * such annotation found gets tested.
 */
public class MiniTestCoEnds extends MiniTest {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	MSymbol symbolValue;
	Type searchType;
	
	public MiniTestCoEnds( Object _value ) {
		super();
		symbolValue = (MSymbol) _value;
		searchType = symbolValue.getFSType();
	}

	public boolean test( FeatureStructure fs ) throws FSTRunTimeException {
		boolean result = false;
		CAS tCAS = fs.getCAS();
		// Re-read on every call, so the current type of the symbol is what gets searched.
		this.searchType = symbolValue.getFSType();
		AnnotationIndex<AnnotationFS> index = tCAS.getAnnotationIndex( this.searchType );
		FSIterator<AnnotationFS> iterator = index.iterator();
		iterator.moveTo( fs );
		//After the moveTo, we need to walk through the following elements until we
		//find one ending where fs ends. If we run out, we need to try again
		//backwards.
		//First, go forward.
		while ( iterator.isValid() ) {
			AnnotationFS coEnder = iterator.get();
			if ( coEnder.getEnd() == ((AnnotationFS)fs).getEnd() ) {
				result = symbolValue.test( coEnder );
				return negated ^ result;
			}
			else if ( coEnder.getBegin() >= ((AnnotationFS)fs).getEnd() ) { // gone too far
				break;
			}
			iterator.moveToNext();
		}
		// Didn't find it going forward, so go backward
		iterator.moveTo( fs );
		// If fs sorts after every indexed annotation, start the backward walk from the last one.
		if ( !iterator.isValid() ) {
			iterator.moveToLast();
		}
		// The backward walk has no early stop and may scan to the start of the index.
		while ( iterator.isValid() ) {
			AnnotationFS coEnder = iterator.get();
			if ( coEnder.getEnd() == ((AnnotationFS)fs).getEnd() ) {
				result = symbolValue.test( coEnder );
				return negated ^ result;
			}
			iterator.moveToPrevious();
		}
		// Reached only when no annotation ends with fs, so a negated test passes here.
		return negated ^ result;
   }
}
