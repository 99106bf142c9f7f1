/*
 * Sets a StringVariable to the key string of a lemma reached from the matched structure. At run
 * time the structure's type must have a feature with base name lemmaEntries or lemma, or an
 * FSTRunTimeException is thrown. When lemmaEntries exists it takes precedence, and the first
 * non-null element of that array supplies the value; otherwise the single lemma does. generateCode
 * emits constructor source that refers to the names typeSystem, tLemma and fKeyString, so the
 * generated code must have variables with those names in scope.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import java.io.PrintWriter;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

public class MiniPostVarSetFromLemma extends MiniVSet {

	static String getCopyright() {
		return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
	}

	/**
	 * Stored and compared in equals, but not read by post.
	 */
	private final Type tLemma;
	private final Feature fKeyString;
	private final TypeSystem typeSystem; 
	/**
	 * FS array type, looked up once at construction; post uses it to check that lemmaEntries holds
	 * an array before casting to ArrayFS.
	 */
	private final Type tFSArray;


	/**
	 * Copy constructor that shares the type-system objects and the variable with the source
	 * instance.
	 */
	public MiniPostVarSetFromLemma(final MiniPostVarSetFromLemma mp) {
		super(mp);
		tLemma = mp.tLemma;
		fKeyString = mp.fKeyString;
		typeSystem = mp.typeSystem;
		tFSArray = mp.tFSArray;
	}

	public MiniPostVarSetFromLemma(final StringVariable variable, TypeSystem _typeSystem, Type _typeLemma, Feature _fKeyString) {
		super();
		this.variable = variable;
		// Fixed text image for this action, whatever variable was passed.
		strImage = "[post [expr: ([feat: lemma])] [expr: ([var: _lemma ])]]";
		typeSystem = _typeSystem;
		tFSArray = typeSystem.getType(CAS.TYPE_NAME_FS_ARRAY);
		tLemma = _typeLemma;
		fKeyString = _fKeyString;
	}

	/**
	 * Overload of equals that compares every type-system reference and then the variable itself.
	 */
	public boolean equals(final MiniPostVarSetFromLemma mp) {
		if (!super.equals(mp)) return false;
		if (!tLemma.equals(mp.tLemma)) return false;
		if (!fKeyString.equals(mp.fKeyString)) return false;
		if (!typeSystem.equals(mp.typeSystem)) return false;
		if (!tFSArray.equals(mp.tFSArray)) return false;
		
		if (!variable.equals(mp.variable)) return false;
		return true;
	}

	@Override
	public void generateCode(final PrintWriter pw) {
		pw
		.println("\t\t\tnew " + this.getClass().getName() + "(" 
				+ variable.getName() + ", " 
				+ "typeSystem , " 
				+ "tLemma , " 
				+ "fKeyString "
				+ ")"
		);
	}//generateCode

	@Override
	public FeatureStructure post(final CAS tCAS, final FeatureStructure fs,
			final ExtendedInfoExtractor extr) throws FSTRunTimeException {
		FeatureStructure lemmaEntries;
		FeatureStructure lemma;
	
		// Looked up by base name on fs's own runtime type on every call, so one instance works for
		// any type that has these features.
		Feature fLemmaEntries = fs.getType().getFeatureByBaseName("lemmaEntries");
	    Feature fSingleLemma =  fs.getType().getFeatureByBaseName("lemma");
		// Neither feature exists: it throws with the message key and the offending type name as
		// the argument.
		if (fLemmaEntries == null && fSingleLemma == null) {
			throw new FSTRunTimeException("com.ibm.talent.fstSymbols.FstSymbols_Messages",
					"needs_lemmaEntries_or_lemma", new Object[]{fs.getType().getName()});
		}
		
		// The single-lemma path is used only when lemmaEntries is absent from the type.
		if (fLemmaEntries == null) {
			// No lemmaEntries feature: use the single lemma instead.
			lemma = fs.getFeatureValue(fSingleLemma);
			// An unset lemma leaves the variable at its previous value.
			if (lemma != null) {
				((StringVariable) variable).setValue(lemma.getStringValue(fKeyString));
			}
			return fs;
		}
				
		lemmaEntries = fs.getFeatureValue(fLemmaEntries);
		// An unset lemmaEntries value returns null instead of fs and leaves the variable
		// unchanged.
		if (lemmaEntries == null) return null;

		// A value that is not an FS array is skipped; the variable is unchanged but fs is still
		// returned.
		if (typeSystem.subsumes(tFSArray, lemmaEntries.getType())) {
			FeatureStructure aLemma;
			FeatureStructure[] array = ((ArrayFS)lemmaEntries).toArray();
			// Example: entries [null, L1, L2] set the variable from L1's key string and stop
			// there.
			for (int i=0; i<array.length; i++) {
				aLemma = array[i];
				if (aLemma != null) {
					((StringVariable)variable).setValue(aLemma.getStringValue(fKeyString));				
					break;
				}
			}
		}
		return fs;            	
	}
}
