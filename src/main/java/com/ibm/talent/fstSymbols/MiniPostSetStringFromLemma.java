/*
 * Sets a string feature of a structure from the key string of a lemma reached through another
 * feature. The lemma comes either from a single-lemma feature or from a feature holding an FSArray
 * of entries. When the entries feature is given, it takes precedence and its first non-null entry
 * is used. generateCode emits source that rebuilds this object from the type system by name. The
 * copy constructor carries every field across.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.io.PrintWriter;

import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;

public class MiniPostSetStringFromLemma extends MiniPost {
	static String getCopyright() {
	    return "\n\n(C) Copyright IBM Corp. 2007, 2010.\n\n";
	  }
	private final Feature fLemmaEntries;
	private final Feature fSingleLemma;
	private final Feature fKeyString;
	private final Type tFSArray;
	private final Type tLemma;
	private final TypeSystem typeSystem;

	public MiniPostSetStringFromLemma( TypeSystem _typeSystem, 
			Type _type, Feature _feature,
			Type _typeLemma,
			Feature _fLemmaEntries,
			Feature _fSingleLemma,
			Feature _fKeyString ) {
		uimaType = _type;
		uimaFeature = _feature;
		postType = MiniVSet.vASSIGN;
		strImage = "[post [expr: ([feat: " + uimaFeature.getName() + "])] [expr: ([var: _lemma ])]]";
		typeSystem = _typeSystem;
		// The FSArray type is resolved once here so that post can check the entries value before
		// casting it.
		tFSArray = typeSystem.getType("uima.cas.FSArray");
		fLemmaEntries = _fLemmaEntries;
		fSingleLemma = _fSingleLemma;
		tLemma = _typeLemma;
		fKeyString = _fKeyString;
	}
	public MiniPostSetStringFromLemma( MiniPostSetStringFromLemma mp ) {
		super( mp );
		fLemmaEntries = mp.fLemmaEntries;
		fSingleLemma = mp.fSingleLemma;
		tLemma = mp.tLemma;
		tFSArray = mp.tFSArray;
		fKeyString = mp.fKeyString;
		typeSystem = mp.typeSystem;
	}
	public boolean equals( MiniPostSetStringFromLemma mt ) {
		if ( !super.equals( mt) )
			return false;
		if ( !java.util.Objects.equals( this.fLemmaEntries, mt.fLemmaEntries ) ) 
			return false;
		if ( !java.util.Objects.equals( this.fSingleLemma, mt.fSingleLemma ) )
			return false;
		if ( !this.tLemma.equals( mt.tLemma ) ) 
			return false;
		if ( !this.tFSArray.equals( mt.tFSArray ) )
			return false;
		if ( !this.fKeyString.equals( mt.fKeyString ) )
			return false;
		if ( !this.typeSystem.equals( mt.typeSystem ) )
			return false;
		return true;
	}
	public void generateCode( PrintWriter pw ) {
		// The emitted call names the object's runtime class. A null lemma feature is written as
		// the literal null, so the rebuilt object takes the same branch in post.
		pw.println( "\t\t\t" + "new " + this.getClass().getName() + "(" + "\n\t\t\t\t"
				+ "typeSystem, "
				+ "typeSystem.getType(" + "\"" + uimaType.getName() + "\"" + ")" + ", " 
				+ "typeSystem.getFeatureByFullName(" + "\"" + uimaFeature.getName() + "\"" + ")" + ", "
				+ "typeSystem.getType("
				+ "\"" + tLemma.getName() + "\"" + ")" + ", "
				+ "\n\t\t\t\t" + ( fLemmaEntries == null ? "null" : "typeSystem.getFeatureByFullName("
				+ "\""+ fLemmaEntries.getName() + "\"" + ")" ) + ", "
				+ "\n\t\t\t\t" + ( fSingleLemma == null ? "null" : "typeSystem.getFeatureByFullName("
				+ "\""+ fSingleLemma.getName() + "\"" + ")" ) + ", "
				+ "\n\t\t\t\t" + "typeSystem.getFeatureByFullName("
				+ "\""+ fKeyString.getName() + "\"" + ")"
				+ "\n\t\t\t\t" + ")" );
	}
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr ) throws FSTRunTimeException {
		FeatureStructure lemmaEntries;
		// At least one of the two lemma features must be set. Otherwise every call fails with a
		// message that carries the structure's type name.
		if ( fLemmaEntries == null && fSingleLemma == null )
			throw new FSTRunTimeException( "com.ibm.talent.fstSymbols.FstSymbols_Messages", "needs_lemmaEntries_or_lemma", new Object[]{fs.getType().getName()} );
		FeatureStructure lemma;
		// With no entries feature only the single lemma is read, and a null lemma leaves the
		// target feature unchanged.
		if ( fLemmaEntries == null ) {
			lemma = fs.getFeatureValue( fSingleLemma );
			if ( lemma != null ) {
				fs.setStringValue( uimaFeature, lemma.getStringValue( fKeyString ) );
			}
			return fs;
		}
		lemmaEntries = fs.getFeatureValue( fLemmaEntries );
		if ( lemmaEntries == null ) {
			return fs;
		}
		// A value that is not an FSArray or one of its subtypes is left alone rather than cast, so
		// the target keeps its old value.
		if ( !typeSystem.subsumes( tFSArray, lemmaEntries.getType() ) )
			return fs;
		ArrayFS array = (ArrayFS) lemmaEntries;
		// For entries [null, L1, L2], index 0 is skipped, L1's key string is assigned and the loop
		// stops. An empty array, or one whose entries are all null, assigns nothing.
		FeatureStructure[] fsArray = array.toArray();
		// take the key string of the first non-null lemma entry
		for ( int i=0; i < fsArray.length; i++ ) {
			FeatureStructure aLemma = fsArray[ i ];
			if ( aLemma != null ) {
				fs.setStringValue( uimaFeature, aLemma.getStringValue( fKeyString ) );
				break;
			}
		}
		return fs;
	}
}
