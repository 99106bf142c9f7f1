/*
 * Groups several MiniVSet instructions so they act as one. Posting, popping and code generation
 * each walk the list in order and delegate to every element. The group reports alternativesNeeded
 * when any member does, and post returns no new feature structure.
 */
package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.io.PrintWriter;
import java.util.ArrayList;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FeatureStructure;

/**
 * Realizes the specification of MiniVSets for sets.
 *
 */
public class VSymbol extends MiniVSet {

  ArrayList<MiniVSet> vSets;
  String symbolString;
  int symbolNumber;

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  /**
   * @param vSets
   */
  public VSymbol(ArrayList<MiniVSet> vSets) {
    // The list must be non-null. The loop stops at the first member that needs alternatives.
    this.vSets = vSets;
    for (MiniVSet v : vSets) {
      if (v.alternativesNeeded()) {
        alternativesNeeded = true;
        break;
      }
    }
  }

  public String getSymbolString() {
    return symbolString;
  }

  public void setSymbolString(String symbolString) {
    this.symbolString = symbolString;
  }

  public int getSymbolNumber() {
    return symbolNumber;
  }

  public void setSymbolNumber(int symbolNumber) {
    this.symbolNumber = symbolNumber;
  }

  @Override
  public void pop() {
    if (vSets != null) {
      for (int i = 0; i < vSets.size(); i++) {
        vSets.get(i).pop();
      }
    }
  }

  /**
   * Emits Java source that rebuilds the list in a variable named vSets and assigns a new VSymbol
   * to varName, so the generated context must have vSets in scope.
   */
  public void generateCode(PrintWriter pw, String varName) {
    pw.println("\t\tvSets = new ArrayList();");

    for (int i = 0; i < vSets.size(); i++) {
      MiniVSet p = vSets.get(i);
      pw.println("\t\t// miniVSet[" + i + "]: " + p.getClass().getName());
      pw.println("\t\tvSets.add(");
      p.generateCode(pw);
      pw.println("\t\t\t);");
    }
    pw.println("\t\t" + varName + " = (VSymbol) new VSymbol( vSets );");
  }

  @Override
  public FeatureStructure post(CAS tCAS, FeatureStructure fs, ExtendedInfoExtractor extr)
          throws FSTRunTimeException {
    for (int i = 0; i < vSets.size(); i++) {
      // Each member receives the same fs and a null extractor; extr is ignored.
      vSets.get(i).post(tCAS, fs, null);
    }
    return null;
  }
}
