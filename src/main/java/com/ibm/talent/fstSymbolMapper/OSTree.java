/*
 * Wraps one node of an ANTLR parse tree for a symbol and reads the tree's shape from it. The
 * constructor copies the node's child link, sibling link, text and type, and records whether the
 * node's text is NEGATE or TRANSDUCTION. The match readers go two levels down, from this node to
 * its first child and then to that child's first child, which holds the label. The transduction
 * readers use this node's own text for the operation, and its first child and that child's next
 * sibling for type, supertype and features. The feature methods then turn a flattened string of
 * the tree into comma-separated settings.
 */
package com.ibm.talent.fstSymbolMapper;

import antlr.BaseAST;
import antlr.CommonAST;
import antlr.collections.AST;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends CommonAST so the wrapped node keeps the child and sibling navigation that every reader
 * below relies on.
 */
class OSTree extends antlr.CommonAST {

	private static final long serialVersionUID = 1L;

	static String getCopyright() {
		return ("\n\n(C) Copyright Example Widgets Ltd. 2007, 2010.\n\n");
	}

	/** Flag for negation */
	private boolean globallyNegated;
	/** Flag for complete transduction */
	private boolean completeTransduction;

	public boolean isGloballyNegated() {
		return globallyNegated;
	}
	public void setGloballyNegated(boolean globallyNegated) {
		this.globallyNegated = globallyNegated;
	}

	public boolean isCompleteTransduction() {
		return completeTransduction;
	}
	public void setCompleteTransduction(boolean completeTransduction) {
		this.completeTransduction = completeTransduction;
	}

	/**
	 * Shares the given node's subtree and following siblings by assigning the same references;
	 * only text and type are set on the new node itself. A null argument raises
	 * NullPointerException, which SymbolMapper.decompose catches.
	 */
	public OSTree(CommonAST oldSymbolTree) throws java.lang.NullPointerException{
		if (oldSymbolTree == null) throw new NullPointerException(" Null oldSymbolTree to OSTree() ");
		/* get down link set first up! */
		down = (BaseAST)(oldSymbolTree.getFirstChild());
		right = (BaseAST)oldSymbolTree.getNextSibling();
		setText(oldSymbolTree.getText());
		setType(oldSymbolTree.getType());
		// need to set flag if globally NEGATED
		if (toString().compareTo("NEGATE")==0)
			setGloballyNegated(true);
		// Each flag is set only by an exact text match on this node, and the two flags are
		// independent of each other.
		if (toString().compareTo("TRANSDUCTION")==0)
			setCompleteTransduction(true);
	}

	/**
	 * Returns the first child's text, or an empty string for a childless node.
	 */
	public String getFSType() {
		OSTree t = this;
		String ts = "";

		if (t.getFirstChild()!= null) ts = ts + t.getFirstChild().toString();
		return ts;
	}

	/** Returns the match kind (one of MFeats) for the tree label, or MFeats.m_UNKNOWN if unknown. */
	public int getMatchKind() {
		// Expects a first child whose own first child carries the label. The label's child count
		// separates the ORTHO forms: one child gives m_ORTH, three give m_NOM_AUTH and four give
		// m_REL_TO_UPPER.
		AST mTree = this;
		AST tTree, lTree;
		int tChildren;

		tTree =  mTree.getFirstChild();
		lTree = tTree.getFirstChild();
		tChildren = lTree.getNumberOfChildren();
		try {
			if (lTree.toString().compareTo("EMPTY")==0) return MFeats.m_EMPTY;

			if (lTree.toString().compareTo("POS")==0) return MFeats.m_POS;
			if (lTree.toString().compareTo("STRING")==0) return MFeats.m_STRING;
			if (lTree.toString().compareTo("ORTHO")==0) {
				if (tChildren == 1) 
					return MFeats.m_ORTH;
				if (tChildren == 3) 
					return MFeats.m_NOM_AUTH;
				if (tChildren == 4) 
					return MFeats.m_REL_TO_UPPER;
				// Any other ORTHO child count lands in the catch below, where the message is
				// printed to standard error and m_UNKNOWN is returned.
				throw new Exception(" Unexpected configuration behind m_ORTH ");
			}

			if (lTree.toString().compareTo("TYPE")==0) return MFeats.m_TYPE;
			if (lTree.toString().compareTo("REGEX")==0) return MFeats.m_REGEX;
			if (lTree.toString().compareTo("DESCEND")==0) return MFeats.m_DESCEND;
			if (lTree.toString().compareTo("ASCEND")==0) return MFeats.m_ASCEND;
			if (lTree.toString().compareTo("UP")==0) return MFeats.m_UP;
			
			return MFeats.m_UNKNOWN;
		} catch (Exception e) {
			System.err.println(e.getMessage());
			return MFeats.m_UNKNOWN;
		}
	}

	/**
	 * Joins the text of all the label node's children with no separator, so an argument split over
	 * several tokens comes back as one string; a label with no children gives "".
	 */
	public String getMatchArg(){
		AST mTree = this;
		AST tTree, lTree;
		AST aTree;
		String sArg;

		tTree =  mTree.getFirstChild();
		lTree = tTree.getFirstChild();
		aTree = lTree.getFirstChild();
		sArg = "";
		while (aTree != null) {
			sArg = sArg + aTree.toString();
			aTree = aTree.getNextSibling();
		}
		return sArg;
	}

	/**
	 * Any text other than the four TYPE_ labels yields t_UNKNOWN.
	 */
	public int getTransduceOPType() {
		OSTree t=this;
		if (t.toString().compareTo("TYPE_OPEN") == 0) return TransOps.t_OPEN;
		if (t.toString().compareTo("TYPE_CLOSE") == 0) return TransOps.t_CLOSE;
		if (t.toString().compareTo("TYPE_DELETE") == 0) return TransOps.t_DELETE;
		if (t.toString().compareTo("TYPE_PROMOTE") == 0) return TransOps.t_PROMOTE;
		return TransOps.t_UNKNOWN;
	}

	/**
	 * A childless node is reported on standard output and yields null.
	 */
	public String getTransFSType(){
		OSTree t=this;
		AST tTree;

		tTree= t.getFirstChild();
		if (tTree == null) {
			System.out.println("\n bad format to symbol tree: "+t.toStringList());
			return null;
		}
		return(tTree.toString());
	}

	/**
	 * A supertype exists only when the sibling after the type node is labelled SUPERTYPE; the text
	 * of that sibling's first child is then returned.
	 */
	public String getTransSupertype(){
		OSTree t=this;
		AST tTree, sTree;

		tTree= t.getFirstChild();  
		if (tTree == null) {
			System.out.println("\n bad format to symbol tree: "+t.toStringList());
			return null;
		}
		sTree = tTree.getNextSibling();
		if (sTree != null) {
			if (sTree.toString().compareTo("SUPERTYPE")==0) {
				AST result = sTree.getFirstChild();
				return(result.toString());
			}
		}
		return null;
	}

	/**
	 * The complement of getTransSupertype: the sibling after the type node is taken as the feature
	 * list only when it is not SUPERTYPE. The new node shares that sibling's own sibling link, so
	 * parseFSettings can still reach settings laid out as later siblings.
	 */
	public OSTree getFeaturesList(){
		OSTree t=this;
		AST tTree,fTree;

		tTree =  t.getFirstChild();
		fTree = tTree.getNextSibling();
		if (fTree != null) {
			if (fTree.toString().compareTo("SUPERTYPE")!=0) {
				return (new OSTree((CommonAST)fTree));
			}
		}
		return null;
	}

	public String mapToTFeatures() {
		return(this.toStringList());
	}

	/**
	 * Reads one setting from this node and the siblings after it. A '+' or '-' node is joined to
	 * the one sibling after it, so "+" then "x" gives "+x". Any other text is taken as name,
	 * operator and value across three nodes, so "k", "=" and "v" give "k=v". The needed siblings
	 * must exist.
	 */
	public String emitTopFeature() {
		final int type_SET = 1;
		final int type_UNSET = 2;
		final int type_ASSIGN = 3;

		int fSettingType;
		String fSettingString;
		AST fTree;
		String typeIndicator;

		typeIndicator = this.toString();
		if (typeIndicator.compareTo("+")==0) fSettingType = type_SET;
		else if (typeIndicator.compareTo("-")== 0) fSettingType = type_UNSET;
		else fSettingType = type_ASSIGN;
		fSettingString = "";
		fTree = this;

		switch (fSettingType) {
		case type_SET:
		case type_UNSET:
			fSettingString = fSettingString + typeIndicator;
			fTree = fTree.getNextSibling();
			fSettingString = fSettingString + fTree.toString();
			break;
		case type_ASSIGN:

			fSettingString = fSettingString + fTree.toString();
			fTree = fTree.getNextSibling();
			fSettingString = fSettingString + fTree.toString();
			fTree = fTree.getNextSibling();
			fSettingString = fSettingString + fTree.toString();
			break;
		}
		return fSettingString;
	}

	/**
	 * Works on the flattened text rather than on nodes. Each regex match is either a sign, one
	 * space and a name, or a name, " = " and an alphanumeric value. Matches are reformatted and
	 * joined with commas, so "+ x" and "k = v1" give +x,k="v1". If nothing matches, the result is
	 * "".
	 */
	public String parseFSettings() {
		String rxSpecifyTFs, fSpecList, fSpec, result;
		Pattern f;
		Matcher m;
		int fCount;
		/* start by collecting feature-specs in a single list */
		fSpecList = this.toStringList();
		/* and initialiase the output result */
		result = "";
		/* set up pattern that should match 1 feature spec: */
		rxSpecifyTFs = "([-+] [a-zA-Z]+)|([a-zA-Z]+ = [a-zA-Z0-9]+)";
		f = Pattern.compile(rxSpecifyTFs);
		/* match in list */
		m = f.matcher(fSpecList);
		fCount = 0;
		/* gather 1 feature spec */
		while (m.find()) {
			fCount++;
			fSpec = m.group();
			result = result + (fCount==1 ? "" : ",") + reFormat(fSpec);
		}
		return result;
	}

	/**
	 * Removes the spaces first, so the '=' check and the quoting see the compact form. Only
	 * assignments get their value wrapped in double quotes.
	 */
	private String reFormat(String fSpecMatch) {
		fSpecMatch = fSpecMatch.replaceAll(" ",""); /* nb order */
		if (fSpecMatch.indexOf('=') > 0) {
			fSpecMatch = fSpecMatch.replaceFirst("=", "=\"");
			fSpecMatch = fSpecMatch.concat("\"");
		}
		return fSpecMatch;
	}

}
