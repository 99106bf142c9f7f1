package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.io.PrintWriter;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;

/**
 * Root of the post instructions of a T symbol: each one creates, changes or deletes a feature
 * structure when a matched path is transduced.
 */
public abstract class MiniPost {
	static String getCopyright() {
		return ("\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n");
	}

	/**
	 * Indexed by postType: 1 open, 2 close and 3 delete, matching the subclasses. Index 5 has no
	 * name.
	 */
	public static final String[] typeText = {
		"UNKNOWN",
		"OPEN ANNOTATION",
		"CLOSE ANNOTATION",
		"DELETE ANNOTATION",
		"PROMOTE ANNOTATION",
		"",
		"ASSIGN",
		"BOOLEAN",
		"SET",
		"UNSET",
		"INCREMENT",
		"DECREMENT",
		"DELETE LOWER",
		"COPY LOWER",
		"VARIABLE SET",
		"ASSIGN DELAYED",
		"FIND"
	};
	protected Type uimaType;
	protected Feature uimaFeature;
	protected String strImage;
	/**
	 * 0 is "UNKNOWN" in typeText until a subclass or setPostType sets a type.
	 */
	protected int postType = 0;
	protected boolean lowerCopy = false;
	protected boolean lowerDelete = false;
	protected boolean delayedAssign = false;

	public MiniPost() {
	}

	/**
	 * Copies every field; the Type and Feature objects are shared with the original.
	 */
	public MiniPost(MiniPost mp) {
		uimaType = mp.uimaType;
		uimaFeature = mp.uimaFeature;
		strImage = mp.strImage;
		postType = mp.postType;
		lowerCopy = mp.lowerCopy;
		lowerDelete = mp.lowerDelete;
		delayedAssign = mp.delayedAssign;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
		// Setting any other type later does not clear delayedAssign.
		if (postType == MiniVSet.vASSIGN_DELAYED)
			delayedAssign = true;
	}

	public String getStringImage() {
		return strImage;
	}

	public boolean isLowerCopy() {
		return lowerCopy;
	}

	/**
	 * One-way: no method here clears the flag again.
	 */
	public void setLowerCopy() {
		lowerCopy = true;
	}

	public boolean isLowerDelete() {
		return lowerDelete;
	}

	public boolean isDelayedAssign() {
		return delayedAssign;
	}

	public void generateCode(PrintWriter pw) {
		// A subclass that does not override this writes this fixed line into the generated code.
		pw.println("From MiniPost base class!");
	}

	/**
	 * Applies this post to a feature structure.
	 *
	 * @param tCAS the CAS being transduced
	 * @param fs the feature structure the post applies to
	 * @param extr extended information on the match, may be null
	 * @return the feature structure posted to, or null if there is none
	 * @throws FSTRunTimeException
	 */
	public abstract FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr)
			throws FSTRunTimeException;
}
