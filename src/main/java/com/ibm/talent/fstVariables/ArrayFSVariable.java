/*
 * Holds a list of feature structures as a variable's value and turns it into a UIMA array when a
 * feature structure is needed. getFSValue reads the top of the inherited values store and copies
 * it into a freshly created ArrayFS.
 */
package com.ibm.talent.fstVariables;

import java.util.List;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/*****************************************************************************
 * an ordered sequence of feature structures
 ****************************************************************************/
public class ArrayFSVariable extends FSVariable {
	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	public ArrayFSVariable(String name, Type range) {
		super(name, range);
	}

	public ArrayFSVariable(ArrayFSVariable s) {
		super(s);
	}

	@Override
	public  FeatureStructure getFSValue(CAS tCAS) {
		List<FeatureStructure> list = (List<FeatureStructure>) (values.peek());
		// The array is sized to the list, so indexes 0 to size-1 are all filled; an empty list
		// gives a zero-length array.
		ArrayFS array = tCAS.createArrayFS(list.size());
		int i = 0;
		for (FeatureStructure fs : list) {
			array.set(i++, fs);
		}
		return array;
	}
}
