package com.ibm.talent.jfst;

import com.ibm.talent.fstSymbols.MiniTestDescendInto;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.LowLevelCAS;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.jcas.cas.FSList;
import org.apache.uima.jcas.cas.NonEmptyFSList;

/**
 * The MixedTypeSetSubIterator contains a TypeSetSubIterator to feed it and its own list of annotations as elements of the lists.
 * Its purpose is to provide a second independent iterator over annotations where the initial set of annotations is derived from
 * a typesetsubiteration.
 * <p>
 * Before its use it is initialized for a new root annotation by {@link #ll_collect} or {@link #collect}.
 * The methods to navigate this structure are derived from the fact that the typesubsetiteration is now integrated into it.
 */
class MixedTypeSetSubIterator {
	/**
	 * Read once when the class loads; only the exact value "1" of JFST.VERBOSE turns on tracing.
	 */
	private static final boolean VERBOSE = "1".equals(System.getProperty("JFST.VERBOSE"));

    // head of the list of annotations
    private AnnotationElement first;

	/** current position in the list */
	private AnnotationElement current;

	private CAS tCAS;

	/** cursor for the primary structure*/
	private TypeSetSubIterator subIt; // primaryCursor
	private TypeSetSubIterator descendSubIt; // descendCursor

	/** Temporary annotation structure: annotations are copied from the typesetiteration into this linked list. */
	private final AnnotationPath eList;

	/**
	 * Number of alternative groups appended by the last collect; each collect resets it to zero.
	 */
	private int countUsed = 0;

    /**
     * Static instance of marker object to designate an end of a subsequence of annotation with same start position.
     */
    static final AnnotationElement EmptyAE = new AnnotationElement();

	static String getCopyright() {
		return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
	}

    /**
     * resetScanFilter must run before ll_collect or collect, because tCAS and subIt start out
     * null.
     */
    MixedTypeSetSubIterator() {
    	super();
        eList = new AnnotationPath();
    }

    /**
     * Builds a fresh primary cursor and drops the descend cursor, so the next makeCASDown clones
     * it from the new filter.
     */
    public void resetScanFilter(CAS _tcas, Type[] _scanFilter, int[] _type_priority, int[] _type_classes) {
      	tCAS = _tcas;
      	subIt = new TypeSetSubIterator(_tcas, _scanFilter, _type_priority, _type_classes);
      	descendSubIt = null;
        if (VERBOSE) {
          System.out.print("ScanFilter is: ");
          if (_scanFilter != null) {
            for (int s=0; s < _scanFilter.length; s++) System.out.print(" "+_scanFilter[s].getName());
            System.out.println("!");
          }
          else System.out.println("No scan filter");
        }
    }

    /**
     * Same as collect, but the elements hold low-level CAS references taken from ll_get.
     */
    public MixedTypeSetSubIterator ll_collect(AnnotationFS _boundary) {
        if (VERBOSE) System.out.println("Getting new typesetsubiterator on : "+_boundary.getType().getName()+" from "+_boundary.getBegin()+"-"+_boundary.getEnd()+": "+_boundary.getCoveredText());
        first = null;
        countUsed=0;
        eList.clear();
        ll_collectAEs(_boundary); // eList gets refilled - current gives the current position to be used with get
        // Always holds, because EmptyAE is appended even when the boundary covers nothing.
        assert(current != null); // at least one element is available!
        assert(first != null);
        return this;
    }

    /**
     * Builds one list element per group. Example: if the cursor yields A, then B as its
     * alternative, then C, the list is A -> C -> EmptyAE, with A.alternative = B, B.alternative =
     * null and firstAlternative = A on both.
     */
    private void ll_collectAEs(AnnotationFS boundary) {
        AnnotationElement aE = null;
        AnnotationElement alt = null;
        // count dups, fill List, remember first
        subIt.advanceCoverAnno(boundary);
        countUsed=0;
        LowLevelCAS llCAS = tCAS.getLowLevelCAS();
        while (subIt.isValid()) {
         	int end = subIt.getEnd();
            aE = new AnnotationElement(subIt.ll_get(), end, llCAS);
            alt = aE;
         	// The outer loop never advances subIt itself, so this call must also move on when it
         	// returns false.
         	while (subIt.moveToAlternativeOrNext()) {
            	assert(end == subIt.getEnd()); // alternatives share the end position
            	AnnotationElement nae = new AnnotationElement(subIt.ll_get(), end, llCAS);
            	alt.setAlternative(nae);
             	alt.setFirstAlternative(aE);
             	alt = nae;
         	}
         	// Ends the alternative chain. For a group of one this also points the head's
         	// firstAlternative at itself.
         	alt.setAlternative(null);
          	alt.setFirstAlternative(aE);
            countUsed++;
            eList.add(aE);
        }
        // Terminator appended after all groups, so the list is never empty.
        eList.add(EmptyAE);
        current = first = eList.getFirst();
    }


    /**
     * Object-level variant of ll_collect; the elements hold the AnnotationFS returned by get.
     */
    public MixedTypeSetSubIterator collect(AnnotationFS _boundary) {
        if (VERBOSE) System.out.println("Getting new typesetsubiterator on : "+_boundary.getType().getName()+" from "+_boundary.getBegin()+"-"+_boundary.getEnd()+": "+_boundary.getCoveredText());
        first = null;
        countUsed=0;
        eList.clear();
        collectAEs(_boundary); // eList gets refilled - current gives the current position to be used with get
        assert(current != null); // at least one element is available!
        assert(first != null);
        return this;
    }

    private void collectAEs(AnnotationFS boundary) {
        AnnotationElement aE = null;
        AnnotationElement alt = null;
        // count dups, fill List, remember first
        subIt.advanceCoverAnno(boundary);
        countUsed=0;
        while ( subIt.isValid()) {
         	int end = subIt.getEnd();
            aE = new AnnotationElement(subIt.get(), end);
            alt = aE;
         	while ( subIt.moveToAlternativeOrNext()) {
            	assert(end == subIt.getEnd()); // alternatives share the end position
            	AnnotationElement nae = new AnnotationElement(subIt.get(), end);
            	alt.setAlternative(nae);
             	alt.setFirstAlternative(aE);
             	alt = nae;
         	}
         	alt.setAlternative(null);
          	alt.setFirstAlternative(aE);
            countUsed++;
            eList.add(aE);
        }
        eList.add(EmptyAE);
        current = first = eList.getFirst();
    }

    /**
     * Sets the head of the collection to the given element.
     * @param newFirst the new head
     */
	public void setFirst(AnnotationElement newFirst) {
		// Only changes where moveToFirst returns; the list itself is left as is.
		first = newFirst;
	}

	/**
     * Sets the head of the collection to current.
	 */
	public void setFirst() {
		first = current;
	}

	/**
     * Can be used to repeat iterating over a sub collection
	 */
	public void moveToFirst() {
		current = first;
	}

	@Deprecated
    public AnnotationFS get() {
        return current.get();
    }
	public boolean isValid() {
        // False at EmptyAE and at the tail elements added by linkUps.
        assert current != null;
		return current.isValid();
	}
    public void moveToNext() {
        // Follows next only, so alternatives of current are skipped. From a sublist tail this
        // leads to the element after the parent.
        current=current.getNext();
    }

    /**
     * Try to advance to the next alternative of current
     * @return false if current is at end of alternative list
     */
   	public boolean moveToAlternative() {
   		AnnotationElement aE = current.getAlternative();
   		if (aE==null) return false;
       	current = aE;
       	return true;
    }

   	/**
   	 * Moves to the first alternative of current.
   	 */
   	public void moveToFirstAlternative() {
   		AnnotationElement aE = current.getFirstAlternative();
       	current = aE;
   	}

   	/**
   	 * Materialize representation of annotations under current annotation element
   	 * and attach them to the list of current.getDown.
   	 * @return the first element below current, or null if there is none
   	 */
   	private AnnotationElement makeCASDown() {
	   	// A non-null down is reused. An empty result is not stored, so asking again for an element
	   	// with nothing below scans again.
	   	AnnotationElement down = current.getDown();
	   	if (down==null && current.isValid()) { // create sublist; nothing is under the end of a scan
		   	AnnotationPath _eList = new AnnotationPath();
	    	// Dives with its own cursor, not subIt, so the top-level cursor keeps its position.
	    	if (descendSubIt==null) descendSubIt= subIt.clone(); // cloned lazily
         	descendSubIt.diveUnder(current.get());
	        // count dups, fill List, remember first
	        while (descendSubIt.isValid()) {
	         	int end = descendSubIt.getEnd();
	            AnnotationElement aE = new AnnotationElement(descendSubIt.get(), end);
	            AnnotationElement alt = aE;
	         	while (descendSubIt.moveToAlternativeOrNext()) {
	            	assert(end == descendSubIt.getEnd()); // alternatives share the end position
	            	AnnotationElement nae = new AnnotationElement(descendSubIt.get(), end);
	            	alt.setAlternative(nae);
	             	alt.setFirstAlternative(aE);
	             	alt = nae;
	         	}
	         	alt.setAlternative(null);
	          	alt.setFirstAlternative(aE);
	            _eList.add(aE);
	        }
	        if (_eList.hasElements()) {
	        	// Sets current.down and appends a tail whose next is current's next. Leaving the
	        	// sublist therefore continues after current.
	        	_eList.linkLists(current);
	        	return _eList.getFirst();
	        }
	        return null;
	    }
	   	return down;
   	}
   	/**
   	 * Materialize representation of any annotation instances under current annotation element using the 
   	 * feature name and default behavior of descendInto and 
   	 * attach them to the list of current.getDown.
   	 * @param descendInto information on feature name and default behavior
   	 * @return the first element below current, or null if there is none
   	 */
   	public AnnotationElement makeDown(MiniTestDescendInto descendInto) {
   		// Without descend information the annotations are found by scanning the CAS.
   		if (descendInto == null) return makeCASDown();
        AnnotationPath _eList = new AnnotationPath();
	    // An ArrayFS yields one element per entry, and an entry that is itself an ArrayFS becomes
	    // an alternative group. An FSList is walked to its end. Any other value uses the CAS scan
	    // only if defaults are set, else returns null.
	    Object featureValue = current.get().getFeatureValue(descendInto.getDescendInto());
	    if (featureValue instanceof ArrayFS) {
	    	ArrayFS array = (ArrayFS) featureValue;
	    	int sz = array.size();
	    	for (int i=0; i < sz; i++ ) {
	    		AnnotationElement aE = makeAnnotationElement(array.get(i));
	    		// An empty inner array aborts the whole descent; elements built so far are
	    		// dropped.
	    		if (aE==null) return null;
                _eList.add(aE);
	    	}
	    }
	    else if (featureValue instanceof FSList) {
	      while (featureValue instanceof NonEmptyFSList) {
	        NonEmptyFSList nelist = (NonEmptyFSList) featureValue;
	        featureValue = nelist.getTail();
	        // List heads must be annotations; any other feature structure fails this cast.
	        AnnotationFS anno = (AnnotationFS) nelist.getHead();
	        AnnotationElement aE = makeAnnotationElement(anno);
	        if (aE==null) return null;
            _eList.add(aE);
	      }
	  	}
	    else if (descendInto.getDefaults()) {
           return makeCASDown();
	   	}
	    if (_eList.hasElements()) {
	   		// Only the tail is linked and current.down stays unset, so nothing is cached. The
	   		// caller must keep the returned element and pass it to moveDown.
	   		_eList.linkUps(current);
        	return _eList.getFirst();
	    }
	    return null;
   	}

   	private AnnotationElement makeAnnotationElement(FeatureStructure fs) {
        AnnotationElement aE;
    	if (fs instanceof ArrayFS) {
    		ArrayFS afs = (ArrayFS) fs; 
    		int asz = afs.size();
    		// An empty array gives no element; makeDown treats this as no descent.
    		if (asz<1)  return null;
    		AnnotationFS anno = (AnnotationFS) afs.get(0);
         	int end = anno.getEnd();
            aE = new AnnotationElement(anno, end);
            AnnotationElement alt = aE;
            for (int j=1; j < asz; j++) {
		        anno = (AnnotationFS) afs.get(j);
		        assert(end == anno.getEnd()); // alternatives share the end position
		        AnnotationElement nae = new AnnotationElement(anno, end);
		        alt.setAlternative(nae);
		        alt.setFirstAlternative(aE);
		        alt = nae;
		    }
		    alt.setAlternative(null);
		    alt.setFirstAlternative(aE);
    	}
    	else {
    		AnnotationFS anno = (AnnotationFS) fs;
    		// fs must be an annotation when it is not an array.
    		aE = new AnnotationElement(anno, anno.getEnd());
		}
    	return aE;
	}
   	
   	/**
   	 * Allow sub iteration under current position.
   	 * @param down has to be from the same Iterator object previously obtained by a call to {@link #makeDown}
   	 */
   	public void moveDown(AnnotationElement down) {
    	assert down != null;
   		current = down;
   	}

   	/**
   	 * Tests whether the current (or, if advance is set, the next) element is an
   	 * invalid tail element that links up to a following element.
   	 * @param advance whether to test the element after current
   	 * @return true if going up is possible
   	 */
   	public boolean hasUp(boolean advance){
   		// A sublist tail is invalid and has a next. An invalid element with no next ends the
   		// top-level list, so hasUp is false there.
   		AnnotationElement el = current;
   		if (advance) el = el.getNext();
   		return el != null && !el.isValid() && el.getNext() != null;
   	}
   	/**
   	 * Move to node just above the non valid current position.
   	 */
   	public void moveUp() {
   		// Lands on the element after the parent, not on the parent itself.
   		assert !current.isValid();
  		current = current.getNext();
   	}
    public AnnotationElement getAnnotationElement() {
        return current;
    }
 	/** Move cursor to the given element
 	 * @param aE the new current element
 	 */
	public void moveTo(AnnotationElement aE) {
		assert aE!=null;
		current = aE;
	}

	/**
	 * A linked list of annotations, chained by the next pointers of the AnnotationElements.
	 * A surrounding AnnotationElement serves as pointer to the "inner" linked list.
	 */
	final private class AnnotationPath {
		/** the first element of the list */
		AnnotationElement listHead;
		/** the last element of the list */
		AnnotationElement listTail;
		AnnotationPath() {}
		AnnotationElement getFirst() {return listHead;}
		void add(AnnotationElement aE) { // append at the end
			if (listHead==null){
				listHead=aE;
				listTail=aE;
			}
			else {
				listTail.setNext(aE);
				listTail = aE;
			}
		}
		boolean hasElements() {
			return listHead != null;
		}
		void linkLists(AnnotationElement parent) {
        	parent.setDown(listHead);
        	linkUps(parent);
		}
		/**
         * Appends an empty tail element that links to the element following parent.
         */
        void linkUps(AnnotationElement parent) {
        	AnnotationElement tail = new AnnotationElement(0, parent.getEnd(), null); // empty tail at end 
        	// Captures parent's next at link time; relinking parent later does not update this
        	// tail.
        	tail.setNext(parent.getNext());
        	listTail.setNext(tail);
        } 
		/**
		 * Only the head is reset. The next add sees a null head and overwrites the tail, so old
		 * elements are just no longer reachable from here.
		 */
		void clear() { listHead=null;} //tail not needed, linked elements simply skipped
		@Override
		public String toString() {
			// Walks next pointers. For a linked sublist this runs on through the tail into the
			// elements after the parent.
			String res = "[";
			boolean firstAE = true;
			AnnotationElement e = listHead;
			while (e != null) {
				if (!firstAE)  res = res + ',';
        		else firstAE=false;
				res = res + e;
        		e = e.getNext();
			}
			return res + "]";
		}
	}
}
