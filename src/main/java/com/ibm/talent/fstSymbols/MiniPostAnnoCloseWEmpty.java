package com.ibm.talent.fstSymbols;

import java.util.Stack;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/**
 * Closes an open annotation as MiniPostAnnoClose does, but also creates it, empty, at the
 * opening begin when nothing was matched between the open and the close.
 */
public class MiniPostAnnoCloseWEmpty extends MiniPostAnnoClose {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	}

	public MiniPostAnnoCloseWEmpty(Type _type, Stack<Object> _openAnnotations) {
		super(_type, _openAnnotations);
	}

	/**
	 * Zero-length annotation at the opening begin. For example, opened at 12 gives [12,12], even
	 * when the close position is null.
	 */
	protected FeatureStructure createEmpty(CAS tCAS, int begin) {
		return tCAS.createAnnotation(uimaType, begin, begin);
	}
}
