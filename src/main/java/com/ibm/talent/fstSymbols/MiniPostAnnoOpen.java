package com.ibm.talent.fstSymbols;

import java.util.Stack;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

/**
 * Opens an annotation of a type at the begin of the matched annotation: the type and the begin
 * are kept on the stack of open annotations until a MiniPostAnnoClose of the same type closes it.
 */
public class MiniPostAnnoOpen extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	}

	private final Stack<Object> openAnnotations;

	public MiniPostAnnoOpen(Type _type, Stack<Object> _openAnnotations) {
		uimaType = _type;
		openAnnotations = _openAnnotations;
		// 1 is "OPEN ANNOTATION" in typeText.
		postType = 1;
		strImage = "[post [open: " + uimaType.getName() + "]]";
	}

	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) {
		// Entries are {Type, Integer begin}, the layout MiniPostAnnoClose reads. The structure
		// must be an AnnotationFS. Nothing is created until the close.
		openAnnotations.push(new Object[] { uimaType, Integer.valueOf(((AnnotationFS) fs).getBegin()) });
		return null;
	}
}
