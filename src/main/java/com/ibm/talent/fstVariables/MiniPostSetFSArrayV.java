/*
 * Post-operation that builds a new UIMA array from a list of variables and stores it in one
 * feature of the annotation being created. Array variables add all their elements in order, and
 * other FS variables add their single current value, so the result is a flattened list. The
 * constructors record type, feature and list, set the post type to the assign kind and build a
 * textual image. generateCode prints Java source that recreates the instance.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;
import com.ibm.talent.fstSymbols.MiniPost;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/*****************************************************************************
 * an instruction that terminates an FST arc by setting a feature of the new
 * annotation, that is, the one being added to the CAS, to an array built from
 * the values of a list of variables
 ****************************************************************************/
public class MiniPostSetFSArrayV extends MiniPost {
	private List<FSVariable> list;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	public MiniPostSetFSArrayV(Type _type, Feature _feature, List<FSVariable> _value) {
		uimaType = _type;
		uimaFeature = _feature;
		list = _value;
		// Default post type; the four-argument constructor overrides it after delegating here.
		postType = MiniVSet.vASSIGN;
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() + "])] [expr: ([list: [";
		for (FSVariable v : list) {
			strImage += v.getName() + ' ';
		}
		strImage += "]])]]";
	}

	public MiniPostSetFSArrayV(Type _type, Feature _feature, List<FSVariable> _value, int postType) {
		this(_type, _feature, _value);
		setPostType(postType);
	}

	public MiniPostSetFSArrayV(MiniPostSetFSArrayV mp) {
		super(mp);
		// The copy points to the same list object as the original.
		list = mp.list;
	}

	public boolean equals(MiniPostSetFSArrayV mp) {
		if (!super.equals(mp))
			return false;
		if (!list.equals(mp.list))
			return false;
		return true;
	}

	@Override
	public void generateCode(PrintWriter pw) {
		pw.print("\t\t\tnew MiniPostSetFSArrayV( typeSystem.getType(\"" + uimaType.getName() + "\"" + "), "
		        + "\n\t\t\t\t"
		        + "typeSystem.getFeatureByFullName(" + "\"" + uimaFeature.getName() + "\"" + "), "
		        + "variables.get(");
		for (FSVariable v : list) {
			pw.print(v.getName() + ' ');
		}
		pw.println("))");
	}

	@Override
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {
		// The capacity is only a starting size, because array variables can make the flattened
		// list longer.
		ArrayList<FeatureStructure> nlist = new ArrayList<FeatureStructure>(list.size());
		for (FSVariable fsv : list) {
			if (fsv instanceof ArrayFSVariable) {
				// Elements come from the raw list value rather than getFSValue, so no intermediate
				// ArrayFS is created per variable. For example, variables a (holding x, y) and b
				// give x, y, b.
				for (FeatureStructure fsi : (List<FeatureStructure>) fsv.getValue()) {
					nlist.add(fsi);
				}
			} else {
				// A non-array variable with no value returns null here, which leaves that array
				// slot null.
				nlist.add(fsv.getFSValue(tCAS));
			}
		}
		// The array is created only after flattening, when the final length is known.
		ArrayFS arr = tCAS.createArrayFS(nlist.size());
		int i = 0;
		for (FeatureStructure fsv : nlist) {
			arr.set(i++, fsv);
		}
		fs.setFeatureValue(uimaFeature, arr);
		return fs;
	}
}
