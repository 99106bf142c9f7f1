/*
 * Promotes an annotation to another type. post creates a new annotation of uimaType that spans the
 * source's begin and end. When the inherited lowerCopy flag is set, it also copies over features
 * that both types share. The new annotation goes back to the caller, and post itself adds it to no
 * index.
 */
package com.ibm.talent.fstSymbols;

import java.util.List;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;

public class MiniPostAnnoPromote extends MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	} 

	public MiniPostAnnoPromote(Type _type) {
		uimaType = _type;
		postType = 4;
	}

	public MiniPostAnnoPromote(MiniPostAnnoPromote mp) { super(mp); }

	public boolean equals(MiniPostAnnoPromote mp) { return super.equals(mp); }
	
	public FeatureStructure post(CAS tCAS, FeatureStructure sourceAnno, ExtendedInfoExtractor extr) {

		// sourceAnno must be an AnnotationFS, or these casts throw ClassCastException.
		AnnotationFS newFS = tCAS.createAnnotation(uimaType, ((AnnotationFS)sourceAnno).getBegin(), ((AnnotationFS)sourceAnno).getEnd());
		if (lowerCopy) {
			List<Feature> feas = sourceAnno.getType().getFeatures();
			// copy every feature whose base name and range match a feature of the new type
			for (int i = 0; i < feas.size(); i++) {
				Feature feat = feas.get(i);
				Feature nFeat = uimaType.getFeatureByBaseName(feat.getShortName());
				if ((nFeat != null) && (nFeat.getRange().equals(feat.getRange())))  {
					// String, Integer and Float use typed getters and setters, and other primitive
					// ranges go through their string form. A non-primitive range copies the
					// reference, so both annotations then point at the same feature structure.
					if ("uima.cas.String".equals(nFeat.getRange().getName())) 
						newFS.setStringValue(nFeat, sourceAnno.getStringValue(feat));
					else if ("uima.cas.Integer".equals(nFeat.getRange().getName())) 
						newFS.setIntValue(nFeat, sourceAnno.getIntValue(feat));
					else if ("uima.cas.Float".equals(nFeat.getRange().getName())) 
						newFS.setFloatValue(nFeat, sourceAnno.getFloatValue(feat));
					else if (nFeat.getRange().isPrimitive())
						newFS.setFeatureValueFromString(nFeat, sourceAnno.getFeatureValueAsString(feat));
					else newFS.setFeatureValue(nFeat, sourceAnno.getFeatureValue(feat));
				}
			}
		}
		return newFS;
	}
}
