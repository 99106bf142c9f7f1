package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;
import com.ibm.talent.fstSymbols.MiniPost;

import java.io.PrintWriter;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/*****************************************************************************
 * an instruction that terminates an FST arc by setting a feature of the new
 * annotation, that is, the one being added to the CAS to the value of any type.
 * In other words, the rhs of this feature's operator is a variable
 ****************************************************************************/
public class MiniPostSetFSV extends MiniPost {
	private FSVariable fsValue;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	/**
	 * postType defaults to MiniVSet.vASSIGN unless the four-argument constructor overrides it.
	 */
	public MiniPostSetFSV(Type _type, Feature _feature, FSVariable _value) {
		uimaType = _type;
		uimaFeature = _feature;
		fsValue = _value;
		postType = MiniVSet.vASSIGN;
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() + "])] [expr: ([var: " + fsValue.getName() + "])]]";
	}

	public MiniPostSetFSV(Type _type, Feature _feature, FSVariable _value, int postType) {
		this(_type, _feature, _value);
		setPostType(postType);
	}

	/**
	 * The copy shares the same FSVariable, so both instructions read the same binding.
	 */
	public MiniPostSetFSV(MiniPostSetFSV mp) {
		super(mp);
		fsValue = mp.fsValue;
	}

	public boolean equals(MiniPostSetFSV mp) {
		if (!super.equals(mp))
			return false;
		if (!fsValue.equals(mp.fsValue))
			return false;
		return true;
	}

	/**
	 * postType is not written out, so the generated call falls back to vASSIGN.
	 */
	@Override
	public void generateCode(PrintWriter pw) {
		pw.println("\t\t\tnew MiniPostSetFSV( typeSystem.getType(\"" + uimaType.getName() + "\"" + "), " + "\n\t\t\t\t"
		        + "typeSystem.getFeatureByFullName(" + "\"" + uimaFeature.getName() + "\"" + "), "
		        + "variables.get(" + fsValue.getName() + ")" + ")");
	}

	/**
	 * An ArrayFSVariable produces a new ArrayFS on each post. A plain FSVariable with no binding
	 * sets the feature to null.
	 */
	@Override
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {
		fs.setFeatureValue(uimaFeature, fsValue.getFSValue(tCAS));
		return fs;
	}

}
