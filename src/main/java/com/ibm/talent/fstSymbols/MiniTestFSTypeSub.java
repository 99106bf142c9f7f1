package com.ibm.talent.fstSymbols;

import java.io.PrintWriter;

import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

/**
 * This is a special token test. It must be the first token test for a state. It
 * evaluates whether the feature structure at the current index is a sub-type of 
 * the specified UIMA type.
 */

public class MiniTestFSTypeSub extends MiniTestFSType {

	static String getCopyright() {
		return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
	}

	/**
	 * copy constructor
	 * 
	 * @param mt
	 * 
	 */
	public MiniTestFSTypeSub(MiniTestFSTypeSub mt) {
		super(mt);
	}

	/**
	 * 
	 * @param uimaType
	 */
	public MiniTestFSTypeSub(Type uimaType) {
		this.uimaType = uimaType;
		testType = tTYPE_TEST;
		strImage = "[test fsType is [type: " + uimaType.getName() + "] ]";
	}

	@Override
	public void generateCode(PrintWriter pw) {
		pw.println("\t\t\t" + "new " + this.getClass().getName() + "\n\t\t\t\t" + "typeSystem.getType(" + "\""
				+ uimaType.getName() + "\"" + ")" + ")");
	}

	// subsumes() matches any level of sub-typing.
	public boolean test(FeatureStructure anno) {
		// The type system comes from the structure's own CAS on every call, not from state stored
		// in the test.
		TypeSystem mTypeSystem = anno.getCAS().getTypeSystem();
		  if (mTypeSystem.subsumes(this.uimaType, anno.getType())) {
		    return (!negated );
		  }
		  else {
		    // negated ^ false is simply negated: a negated test matches every non-subsumed type.
		    return (negated ^ false );
		  }
	}

}
