/*
 * Copies the text covered by the matched annotation into a StringVariable and returns the
 * annotation unchanged. The CAS and the extractor are not used.
 */
package com.ibm.talent.fstVariables;

import com.ibm.talent.fstSymbols.ExtendedInfoExtractor;
import com.ibm.talent.fstSymbols.FSTRunTimeException;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.text.AnnotationFS;

public class MiniPostVarSetFromCoveredText extends MiniVSet {
	static String getCopyright() {
        return "\n" + "\n" + "(C) Copyright IBM Corp. 2007, 2010.\n" + "\n";
    }

    public MiniPostVarSetFromCoveredText() {
        super();
    }

    public MiniPostVarSetFromCoveredText(MiniVSet mv) {
        super(mv);
    }
    
    public MiniPostVarSetFromCoveredText(StringVariable variable) {
        super();
        this.variable = variable;
    }


    /**
     * Overload of equals; there is no extra state, so only the inherited fields are compared.
     */
    public boolean equals(MiniPostVarSetFromCoveredText mv) {
    	if (!super.equals(mv)) return false;
        return true;
    }
    
    @Override
	public FeatureStructure post(CAS tCAS, FeatureStructure fs, 
			ExtendedInfoExtractor extr)
	throws FSTRunTimeException {
        // The cast requires fs to be an AnnotationFS; any other structure raises
        // ClassCastException rather than FSTRunTimeException. The covered text is the document
        // substring between the annotation's begin and end.
        String value = ((AnnotationFS) fs).getCoveredText();
        ((StringVariable) variable).setValue(value);
        return fs;
    }

}
