package com.ibm.talent.fstSymbols;

import org.apache.uima.cas.FeatureStructure;

/**
 * Gives a post access to more of the match than the matched feature structure itself.
 */
public interface ExtendedInfoExtractor {

  /**
   * @return the matched feature structure, or an array of it and its same-span alternatives
   *         that pass the same match
   * @throws FSTRunTimeException
   */
  FeatureStructure getAlternatives() throws FSTRunTimeException;
}
