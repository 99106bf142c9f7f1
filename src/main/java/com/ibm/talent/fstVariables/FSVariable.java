package com.ibm.talent.fstVariables;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/*****************************************************************************
 * Java object for var types that contain Java representations of UIMA
 * FeatureStructures. Used only for FSs, which are the same as annotations in a
 * UIMA annotator
 ****************************************************************************/
public class FSVariable extends Variable {
	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	public FSVariable(String name, Type range) {
		super(name, range);
	}

	public FSVariable(FSVariable s) {
		super(s);
	}

	/**
	 * Returns the most recent binding, or null when nothing is bound. tCAS is not used here, but
	 * ArrayFSVariable needs it to build its array.
	 */
	public FeatureStructure getFSValue(CAS tCAS) {
		if (values.size() > 0)
			return (FeatureStructure) values.peek();
		else
			return null;
	}

}
