package com.ibm.talent.fstSymbols;

import java.util.ArrayList;

import org.apache.uima.cas.FeatureStructure;

/**
 * The match side of a symbol: the conjunction of its mini tests, the first of which is the
 * feature structure type test. The flags of the tests (ascend, descend, pause, empty,
 * preceding) are lifted onto the symbol. A globally negated symbol passes when its conjunction
 * fails.
 */
public class MSymbol extends MiniTest {

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  protected ArrayList<MiniTest> tests;
  private MiniTestDescendInto descendInto = null;
  private boolean cacheable = true;
  private String symbolString;

  public MSymbol(ArrayList<MiniTest> tests) {
    this(tests, false);
  }

  public MSymbol(ArrayList<MiniTest> tests, boolean negateGlobal) {
    super();
    this.tests = tests;
    negated = negateGlobal;
    testType = negateGlobal ? tNEGATE_GLOBAL : tUNKNOWN;
    strImage = negateGlobal ? " [negate globally" : "";
    // With no tests, uimaType stays unset and test() returns !negated for any non-null structure.
    if (tests.size() > 0) {
      uimaType = tests.get(0).getFSType();
    }
    // Flags are ORed, so the symbol ascends if any of its tests does. Regex group counts add up
    // across tests.
    for (MiniTest t : tests) {
      ascend |= t.ascend;
      descend |= t.descend;
      delegate |= t.delegate;
      noAdvance |= t.noAdvance;
      empty |= t.empty;
      preceding |= t.preceding;
      numRegexGroups += t.numRegexGroups;
      // If several tests descend into, the last one is the one kept.
      if (t instanceof MiniTestDescendInto) {
        descendInto = (MiniTestDescendInto) t;
      }
      // a result that depends on what was matched before, or that binds variables, is not cached
      if (t.preceding || t.numRegexGroups > 0 || !t.getClass().getPackage().equals(MiniTest.class.getPackage())) {
        cacheable = false;
      }
      strImage += t.strImage;
    }
    if (negateGlobal) {
      strImage += "] ;";
    }
  }

  /**
   * @return whether all the tests pass (not all, if negated globally); false past the end of a scan
   */
  public boolean test(FeatureStructure fs) throws FSTRunTimeException {
    // Null fails even a globally negated symbol; the negation is not applied.
    if (fs == null) {
      return false; // past the end of the scan
    }
    boolean result = true;
    // Stops at the first failing test, so the tests after it are not run for this structure.
    for (int i = 0; result && i < tests.size(); i++) {
      result = tests.get(i).test(fs);
    }
    // For example, negated with all tests passing gives false; negated with one failing gives
    // true.
    return negated ^ result;
  }

  /**
   * @return the regular expression tests that bind groups to variables
   */
  public ArrayList<MiniTest> getGroupedRegexes() {
    ArrayList<MiniTest> regexes = new ArrayList<MiniTest>();
    for (MiniTest t : tests) {
      if (t.numRegexGroups > 0) {
        regexes.add(t);
      }
    }
    return regexes;
  }

  public MiniTestDescendInto getDescendInto() {
    return descendInto;
  }

  /**
   * Only MiniTestPreceding tests receive the end position; the others ignore it.
   */
  public void setPreviousEndPosition(int endPos) {
    for (MiniTest t : tests) {
      if (t instanceof MiniTestPreceding) {
        ((MiniTestPreceding) t).setPreviousMatchEnd(endPos);
      }
    }
  }

  public boolean isCacheable() {
    return cacheable && !empty; // an empty symbol's result would be kept on the shared end-of-scan element
  }

  public void setSymbolString(String symbolString) {
    this.symbolString = symbolString;
  }

  @Override
  public void pop() {
    for (MiniTest t : tests) {
      t.pop();
    }
  }
}
