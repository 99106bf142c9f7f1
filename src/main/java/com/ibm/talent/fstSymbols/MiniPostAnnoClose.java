package com.ibm.talent.fstSymbols;

import java.util.Stack;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

/**
 * Closes the last annotation of its type that a MiniPostAnnoOpen opened: creates it from the
 * opening begin to the end of the last matched annotation, the close position. Nothing is
 * created if that annotation would be empty.
 */
public class MiniPostAnnoClose extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	}

	private final Stack<Object> openAnnotations;

	public MiniPostAnnoClose(Type _type, Stack<Object> _openAnnotations) {
		uimaType = _type;
		openAnnotations = _openAnnotations;
		postType = 2;
		strImage = "[post [close: " + uimaType.getName() + "]]";
	}

	public FeatureStructure post(CAS tCAS, FeatureStructure closePosition, ExtendedInfoExtractor extr) {
		// Searches from the top, so the innermost open of this type closes. With [A@0, B@5, A@10],
		// closing A takes A@10 and leaves B@5 in place.
		for (int i = openAnnotations.size() - 1; i >= 0; i--) {
			Object[] open = (Object[]) openAnnotations.get(i);
			if (uimaType.equals(open[0])) {
				// The entry is removed even when nothing is created, so an empty match discards
				// the open.
				openAnnotations.remove(i);
				int begin = ((Integer) open[1]).intValue();
				// The end must be strictly after the begin. A null close position, past the end of
				// the scan, counts as empty.
				if (closePosition != null && ((AnnotationFS) closePosition).getEnd() > begin)
					return tCAS.createAnnotation(uimaType, begin, ((AnnotationFS) closePosition).getEnd());
				return createEmpty(tCAS, begin);
			}
		}
		// No open of this type: nothing is created and the stack is left unchanged.
		return null;
	}

	/**
	 * @return the annotation to create when nothing was matched between the open and the close
	 */
	protected FeatureStructure createEmpty(CAS tCAS, int begin) {
		return null;
	}
}
