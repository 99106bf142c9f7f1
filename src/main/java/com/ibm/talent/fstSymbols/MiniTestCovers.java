package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.cas.text.AnnotationIndex;

/**
 * Class that implements a symbol check for the "covers" type test. 
 *
 */
public class MiniTestCovers extends MiniTest {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	MSymbol symbolValue;
	Type searchType;
	
	/**
	 * Constructor
	 * @param _value: the MSymbol that the fs under test must cover for success
	 */
	public MiniTestCovers( Object _value ) {
		super();
		symbolValue = (MSymbol) _value;
		// Only an initial value; test re-reads the type from the symbol on every call.
		searchType = symbolValue.getFSType();
	}

	/**
	 * Test whether fs covers an annotation of the symbol's type that the symbol matches.
	 */
	public boolean test( FeatureStructure fs ) throws FSTRunTimeException {
		boolean result = false;
		CAS tCAS = fs.getCAS();
		this.searchType = symbolValue.getFSType();
		AnnotationIndex<AnnotationFS> index = tCAS.getAnnotationIndex( this.searchType );
		FSIterator<AnnotationFS> iterator = index.iterator();
		// The walk starts at fs's position in the index, so annotations beginning before fs are
		// never visited.
		iterator.moveTo( fs );
		//After the moveTo, we need to walk through the following elements until
		//we pass the end of fs. Each element ending within fs needs to
		//be tested
		//If we're at end of index, there's not a thing we can do.
		if ( !iterator.isValid() )
			return negated ^ result;
		
		boolean pastCoveringAnno = false;
		// Stops at the first covered annotation the symbol accepts.
		while ( !result && !pastCoveringAnno && iterator.isValid() ) {
			AnnotationFS covered = iterator.get();
			// The index is sorted by begin, so once one annotation begins at or past fs's end, no
			// later one can lie inside fs.
			if ( covered.getBegin() >= ((AnnotationFS)fs).getEnd() ) {
				pastCoveringAnno = true;
			}
			else if ( covered.getEnd() <= ((AnnotationFS)fs).getEnd() ) {
				result = symbolValue.test( covered );
			}
			iterator.moveToNext();
		}
		return negated ^ result;
   }
}
