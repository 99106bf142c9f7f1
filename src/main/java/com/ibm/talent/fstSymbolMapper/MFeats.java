/*
 * Integer codes naming the kind of match a symbol asks for; the codes are compared only by
 * equality, so each must stay distinct, with -1 marking a kind not yet set.
 */
package com.ibm.talent.fstSymbolMapper;

/** Match types used by the symbol mapper. */
interface MFeats {
	/* ============================================================= */
	static final String COPYRIGHT =
		"\n\n"
			+ "(C) Copyright Example Org 2007, 2010."
			+ "\n\n";
	/* ============================================================= */
	
  static final int m_UNKNOWN = -1;
	static final int m_UNDEFINED = 0;
	static final int m_EMPTY = 1;
	static final int m_POS = 2;
	static final int m_ORTH = 3;
	/**
	 * Code for a string match, later narrowed to literal or case-ignoring string matches.
	 */
	static final int m_STRING = 4;
	static final int m_STRING_LITERAL = 5;
	static final int m_STRING_CASE_IGNORE = 6;
	static final int m_LEMMA = 7;
	static final int m_TYPE = 8;
	static final int m_REGEX = 9;
	static final int m_DESCEND = 10;
	static final int m_ASCEND = 11;
	static final int m_UP = 12;
	/**
	 * Code that becomes COSTARTS or COENDS when the match argument ends in First or Last.
	 */
	static final int m_REL_TO_UPPER = 13;
	static final int m_COSTARTS = 14;
	static final int m_COENDS = 15;
	static final int m_INSIDE = 16;
	static final int m_NOM_AUTH = 17;
}
