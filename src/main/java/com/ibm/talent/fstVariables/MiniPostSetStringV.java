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
 * an instruction that terminates an FST arc by setting a string FS feature of
 * the new annotation, that is, the one being added to the CAS (the rhs parent
 * annotation) to the value of a variable (which has already been bound to a
 * value from the simple-rhs annotation)
 ****************************************************************************/
public class MiniPostSetStringV extends MiniPost {
	private StringVariable stringValue;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	/**
	 * postType is passed straight through, with no default applied.
	 */
	public MiniPostSetStringV(Type _type, Feature _feature, StringVariable _value, int postType) {
		uimaType = _type;
		uimaFeature = _feature;
		stringValue = _value;
		setPostType(postType);
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() + "])] [expr: ([var: " + stringValue.getName()
				+ "])]]";
	}

	/**
	 * The copy shares the same StringVariable, so both instructions read the same binding.
	 */
	public MiniPostSetStringV(MiniPostSetStringV mp) {
		super(mp);
		stringValue = mp.stringValue;
	}

	/**
	 * This overloads equals rather than overriding Object.equals. It is used only when the
	 * argument's static type is MiniPostSetStringV.
	 */
	public boolean equals(MiniPostSetStringV mp) {
		if (!super.equals(mp))
			return false;
		if (!stringValue.equals(mp.stringValue))
			return false;
		return true;
	}

	/**
	 * The variable name is written unquoted, and postType is emitted with it.
	 */
	@Override
	public void generateCode(PrintWriter pw) {
		pw.println("\t\t\tnew MiniPostSetStringV( typeSystem.getType(\"" + uimaType.getName() + "\"" + "), "
				+ "\n\t\t\t\t" + "typeSystem.getFeatureByFullName(" + "\"" + uimaFeature.getName() + "\"" + "), "
				+ "variables.get(" + stringValue.getName() + "), " + getPostType() + ")");
	}

	/**
	 * The feature receives whatever the variable's getStringValue returns at the moment of the
	 * post.
	 */
	@Override
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {
		fs.setStringValue(uimaFeature, stringValue.getStringValue());
		return fs;
	}
}
