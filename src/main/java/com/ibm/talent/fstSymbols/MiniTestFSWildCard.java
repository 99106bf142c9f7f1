package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/**
 * MiniTestFSWildCard This is a special token test. It must be the first token test for a state. It matches the
 * feature structure at the current index whatever its type.
 */
public class MiniTestFSWildCard extends MiniTestFSType {

	static String getCopyright() {
		return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
	}

	public MiniTestFSWildCard() {
		super();
	}

	/**
	 * copy constructor
	 * @param mt
	 * 
	 */
	public MiniTestFSWildCard(MiniTestFSWildCard mt) {
		super(mt);
	}

	/**
	 * 
	 * @param uimaType
	 */
	public MiniTestFSWildCard(Type uimaType) {
		// uimaType is kept only for the image and the generated code. test() never reads it.
		this.uimaType = uimaType;
		testType = tTYPE_TEST;
		strImage = "[test fsType is [type: " + uimaType.getName() + "] ]";
	}

	@Override
	public void generateCode(PrintWriter pw) {
		pw.println("\t\t\t" + "new " + this.getClass().getName() + "(" + "\n\t\t\t\t" + "typeSystem.getType(" + "\""
				+ uimaType.getName() + "\"" + ")" + ")");
	}

	public boolean test(FeatureStructure anno) {

		// Always true. negated is ignored, so even a negated wildcard accepts every structure.
		return (true);
	}

}
