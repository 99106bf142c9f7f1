package com.ibm.talent.jfst;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.FSMatchConstraint;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

//Class to handle the binding of variables that handle containing annotations.

class SpecialVarSetter
{

	static String getCopyright() {
		return
		"\n\n" +
		"(C) Copyright Sample Works 2007, 2010.\n\n";
	}

	/**
	 * Binds varName to the annotation of annoType that contains the span being evaluated.
	 */
	String varName ;
	AnnotationFS currentAnno ;
	Type annoType ;
	FSIterator<AnnotationFS> annoIter ;
	CoverSpanAnnotationFilter cover_filter ;

	public SpecialVarSetter(String vName, Type annoType) {
		varName = vName ;
		this.annoType = annoType ;
	}

	// Creates a new iterator based on the cas it's being applied to.
	public void reset(CAS cas) {
		currentAnno = null ;
		if (annoType != null) {
			cover_filter = new CoverSpanAnnotationFilter() ;
			FSIterator<AnnotationFS> basicIter = cas.getAnnotationIndex(annoType).iterator() ;
			annoIter = cas.createFilteredIterator(basicIter, cover_filter) ;
		}
	}

	/**
	 * Returns null when no covering annotation is found. A boundary of exactly annoType becomes
	 * the new current annotation. A cached current annotation is reused while it still covers the
	 * boundary.
	 */
	public AnnotationFS getAnnoCovering(AnnotationFS boundaryAnno) {
		// If the annotation being evaluated is of annoType,
		//      then return the annotation being evaluated.
		AnnotationFS result = null ;
		if (boundaryAnno.getType() == annoType) {
			currentAnno = boundaryAnno ;
			result = currentAnno ;
		}
		else if (currentAnno != null && currentAnno.getBegin() <= boundaryAnno.getBegin()
				&& currentAnno.getEnd() >= boundaryAnno.getEnd()) {
			result = currentAnno ;
		}
		else if (annoIter != null) {
			// update cover_filter to only return Annos that cover the one we're evaluating
			cover_filter.setSpan(boundaryAnno.getBegin(), boundaryAnno.getEnd()) ;
			// An invalid iterator starts again from the first match. Otherwise it advances from
			// the last match.
			if (!annoIter.isValid()) {
				annoIter.moveToFirst() ;
			}
			else {
				annoIter.moveToNext() ;
			}
			if (annoIter.isValid()) {
				currentAnno = annoIter.get() ;
				result = currentAnno ;
			}
		}
		return result ;
	}


	private static class CoverSpanAnnotationFilter implements FSMatchConstraint {
		private static final long serialVersionUID = 1L ;
		int begin, end ;
		/**
		 * Until setSpan is called, only an annotation starting at or before -1 and ending at
		 * Integer.MAX_VALUE matches.
		 */
		public CoverSpanAnnotationFilter() {
			begin = -1;
			end = Integer.MAX_VALUE;
		}

		public CoverSpanAnnotationFilter(int begin, int end) {
			this.begin = begin ;
			this.end = end ;
		}

		public void setSpan(int begin, int end) {
			this.begin = begin ;
			this.end = end ;
		}

		public boolean match(FeatureStructure arg0) {
			AnnotationFS anno = (AnnotationFS) arg0 ;
			// Bounds are inclusive, so an annotation with exactly the same span counts as
			// covering.
			return (anno.getBegin() <= this.begin && anno.getEnd() >= this.end) ;
		}
	}


}
