package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.cas.text.AnnotationIndex;

/**
 * Passes when the symbol accepts an annotation of searchType beginning where fs begins. Only the
 * element at the moveTo position and the one just before it are examined.
 */
public class MiniTestCoStarts extends MiniTest {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	MSymbol symbolValue;
	Type searchType;
	
	public MiniTestCoStarts( Object _value ) {
		super();
		symbolValue = (MSymbol) _value;
		// searchType is fixed here; test does not re-read it from the symbol.
		searchType = symbolValue.getFSType();
	}

	public boolean test( FeatureStructure fs ) throws FSTRunTimeException {
		boolean result = false;
		CAS tCAS = fs.getCAS();
		AnnotationIndex<AnnotationFS> index = tCAS.getAnnotationIndex( this.searchType );
		FSIterator<AnnotationFS> iterator = index.iterator();
		iterator.moveTo( fs );
		AnnotationFS costarter;
		// If we're at the end of the iterator, the only guy who could possibly match is the
		// last guy.
		if ( !iterator.isValid() ) {
			iterator.moveToLast();
			if ( iterator.isValid() ) {
				costarter = iterator.get();
				if ( costarter.getBegin() == ((AnnotationFS)fs).getBegin() )
					result = symbolValue.test( costarter );
			}
		}
		else {
			costarter = iterator.get();
			//We might be sitting at a costarter. If we're there, test it
			if ( costarter.getBegin() == ((AnnotationFS)fs).getBegin() )
				result = symbolValue.test( costarter );
			// We might be sitting past a cluster of costarters. So move to the previous
			// element and, if it's a costarter, test it. 
			else {
				iterator.moveToPrevious();
				if ( iterator.isValid() ) {
					costarter = iterator.get();
					if ( costarter.getBegin() == ((AnnotationFS)fs).getBegin() )
						result = symbolValue.test( costarter );
				}
			}
		}
		// With no co-starting annotation, result stays false and a negated test passes.
		return negated ^ result;
    }
}
