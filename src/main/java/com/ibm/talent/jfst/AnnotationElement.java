package com.ibm.talent.jfst;

import com.ibm.dltj.util.IntPow2HashMap;

import org.apache.uima.cas.impl.LowLevelCAS;
import org.apache.uima.cas.text.AnnotationFS;

/**
 * This class holds the annotation. This is any annotation encountered during
 * scanning. We hold the Annotation element in a class instead of the
 * annotation itself, because 2 additional fields are needed:
 * {@link #alternative}: This is used to keep track of the possible alternative
 * parsings. {@link #down}: This is used as pointer to the start of a lower
 * subtree.
 */
final class AnnotationElement {

	static String getCopyright() {
		return "\n\n(C) Copyright Example Vendor 2007, 2010.\n\n";
	}

	/**
	 * The three constructors set three states: the sentinel (fsRef 0, no annotation), a direct
	 * annotation (fsRef -1), or a CAS reference (fsRef > 0) that get() resolves later.
	 */
	AnnotationFS annotation; // annotation of this element. This should be set
								// at most once from null to a non-null value,
								// that's why we do not finaliz.
	final int fsRef; // if annotation is null, this field holds the offset of
						// this element. The cas can be used to retrieve the
						// annotation. It is 0 for the initial element holding
						// null data and -1 if the annotation is held directly.
	final int endPos; // annotation end position
	final LowLevelCAS cas;
	// pointer to the next AnnotationElement. Used as a linked list when the
	// next pointer is required (during enumeration).
	private AnnotationElement next;
	// pointer to the next level of the decision tree. It is kept in the first
	// alternative only.
	private AnnotationElement down;
	// pointer to the next alternative.
	private AnnotationElement alternative;
	// the first alternative AnnotationElement. If this==firstAlternative, then
	// this is the first alternative. Otherwise it points towards the first
	// alternative.
	private AnnotationElement firstAlternative;

	// -for each annotation, remember the results of previous tests.
	IntPow2HashMap testResults = null;// symbol number+1 -> 0:no info 1:false, 2:true

	static final int NONE = 0;
	static final int FALSE = 1;
	static final int TRUE = 2;

	/**
	 * Sentinel element. isValid() is false and endPos is Integer.MAX_VALUE, so getEnd's assertion
	 * still holds for it.
	 */
	AnnotationElement() {
		fsRef = 0;
		annotation = null;
		endPos = Integer.MAX_VALUE;
		cas = null;
		firstAlternative = this;
	}

	/**
	 * @param anno
	 * @param end
	 */
	AnnotationElement(final AnnotationFS anno, final int end) {
		annotation = anno;
		fsRef = -1;
		assert anno != null;
		endPos = end;
		cas = null;
		firstAlternative = this;
	}

	/**
	 * @param anno
	 * @param end
	 * @param cas
	 */
	AnnotationElement(final int anno, final int end, LowLevelCAS cas) {
		fsRef = anno;
		annotation = null;
		endPos = end;
		this.cas = cas;
		firstAlternative = this;
	}

	boolean isValid() {
		return fsRef != 0;
	}

	/**
	 * find and set the annotation if there is a fsRef instead.
	 * 
	 * @deprecated
	 * @return annotation
	 */
	@Deprecated
	AnnotationFS get() {
		// Needs a cas only when fsRef > 0; a direct element already has its annotation, and the
		// sentinel returns null.
		if (annotation == null && fsRef != 0) {
			annotation = (AnnotationFS) cas.ll_getFSForRef(fsRef);
		}
		return annotation;
	}

	/**
	 * Only for CAS-reference elements; the sentinel (0) and direct elements (-1) fail the
	 * assertion.
	 */
	int getFSRef() {
		assert fsRef > 0;
		return fsRef;
	}

	/**
	 * @return next AnnotationElement
	 */
	AnnotationElement getNext() {
		return next;
	}

	/**
	 * @param next
	 */
	void setNext(final AnnotationElement next) {
		// Gives every later alternative in the chain the same next element, so enumeration
		// continues at the same place whichever alternative was taken. Earlier alternatives in the
		// chain are not updated.
		for (AnnotationElement alt = getAlternative(); alt != null; alt = alt.getAlternative())
			alt.next = next;
		this.next = next;
	}

	/**
	 * @return the down
	 */
	AnnotationElement getDown() {
		return firstAlternative.down; // first (the only) down is always in the
										// first alternative.
	}

	/**
	 * @param down
	 *            the down to set
	 */
	void setDown(AnnotationElement down) {
		firstAlternative.down = down;
	}

	/**
	 * Must be called before setStoredResult: it creates the map on first use, and setStoredResult
	 * assumes it exists. The key is symbol number + 1 in both methods, so the two must stay in
	 * step.
	 */
	int getStoredResult(Transition transition) {
		if (testResults == null) {
			testResults = new IntPow2HashMap(3);
			return NONE;
		}
		return testResults.get(transition.getSymbolNumber() + 1);
	}

	void setStoredResult(Transition transition, int result) {
		testResults.put(transition.getSymbolNumber() + 1, result);
	}

	void print() {
		System.out.println(toString());
	}

	@Override
	public String toString() {
		String res;
		if (isValid()) {
			// get() must come first: it fills in annotation for CAS-reference elements before
			// annotation is read directly.
			res = '<' + "" + get().getBegin() + '-' + annotation.getEnd() + ' '
					+ annotation.getCoveredText() + ' ' + annotation.getType().getName();
		} else {
			res = "<null";
		}
		if (down != null) {
			res += " DOWN";
		}
		if (alternative != null) {
			res += " ALT";
		}
		return res + '>';
	}

	/**
	 * @return the alternative
	 */
	AnnotationElement getAlternative() {
		return alternative;
	}

	/**
	 * @param alternative
	 *            the alternative to set
	 */
	void setAlternative(AnnotationElement alternative) {
		this.alternative = alternative;
	}

	/**
	 * @return the firstAlternative
	 */
	AnnotationElement getFirstAlternative() {
		return firstAlternative;
	}

	/**
	 * @param firstAlternative
	 *            the firstAlternative to set
	 */
	void setFirstAlternative(AnnotationElement firstAlternative) {
		this.firstAlternative = firstAlternative;
	}

	/**
	 * Get the end-position of the annotation.
	 * 
	 * @return the end position
	 */
	public int getEnd() {
		assert endPos >= 0;
		return endPos;
	}

}
