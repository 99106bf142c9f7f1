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
 * an instruction that terminates an FST arc by setting a boolean FS feature of
 * the new annotation, that is, the one being added to the CAS (the rhs parent
 * annotation) to the value of a variable (which has already been bound to a
 * value from the simple-rhs annotation)
 ****************************************************************************/
public class MiniPostSetBooleanV extends MiniPost {
	private BooleanVariable booleanValue;

	static String getCopyright() {
		return "\n\n(C) Copyright Example Labs 2007, 2010.\n\n";
	}

	/**
	 * postType is passed straight through. This class has no vASSIGN default, unlike the FS
	 * setters.
	 */
	public MiniPostSetBooleanV(Type _type, Feature _feature, BooleanVariable _value, int postType) {
		uimaType = _type;
		uimaFeature = _feature;
		booleanValue = _value;
		setPostType(postType);
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() + "])] [expr: ([var: " + booleanValue.getName()+ "])]]";
	}

	/**
	 * The copy shares the same BooleanVariable, so both instructions read the same binding.
	 */
	public MiniPostSetBooleanV(MiniPostSetBooleanV mp) {
		super(mp);
		booleanValue = mp.booleanValue;
	}

	/**
	 * This overloads equals rather than overriding Object.equals. Collections and any Object-typed
	 * comparison never call it.
	 */
	public boolean equals(MiniPostSetBooleanV mp) {
		if (!super.equals(mp))
			return false;
		if (!booleanValue.equals(mp.booleanValue))
			return false;
		return true;
	}

	/**
	 * The variable name is written without quotes. In the generated source it is therefore read as
	 * a Java expression.
	 */
	@Override
	public void generateCode(PrintWriter pw) {
		pw.println("\t\t\tnew MiniPostSetBooleanV( typeSystem.getType(\"" + uimaType.getName() + "\"" + "), " + "\n\t\t\t\t"
		        + "typeSystem.getFeatureByFullName(" + "\"" + uimaFeature.getName() + "\"" + "), "
		        + "variables.get(" + booleanValue.getName() + "), " + getPostType() + ")");
	}

	/**
	 * A variable with no binding writes false into the feature.
	 */
	@Override
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr) throws FSTRunTimeException {
		fs.setBooleanValue(uimaFeature, booleanValue.getBooleanValue());
		return fs;
	}
}
