package com.ibm.talent.fstSymbols;

import com.ibm.talent.fstVariables.MiniVSet;

import java.util.ArrayList;

public class Symbol {

  private TSymbol tSymbol;
  private MSymbol mSymbol;

  private VSymbol vSymbol;
  private MSymbol regexSymbol;
  /**
   * Starts empty rather than null, so getSymbolString returns null only after an explicit set to
   * null.
   */
  private String symbolString = "";

  static String getCopyright() {
    return "\n\n(C) Copyright Sample Holdings 2007, 2010.\n\n";
  }

  /**
   * Derived symbols are built only here. vSymbol is built only when tSymbol has at least one
   * MiniVSet, and regexSymbol only when mSymbol has grouped regexes; otherwise both stay null. The
   * setters below never rebuild them.
   */
  public Symbol(MSymbol mSymbol, TSymbol tSymbol) {
    this.mSymbol = mSymbol;
    this.tSymbol = tSymbol;
    if (tSymbol != null) {
      ArrayList<MiniVSet> vSets = tSymbol.getVSets();
      if (vSets != null) {
        if (vSets.size() > 0) {
          vSymbol = new VSymbol(vSets);
        }
      }
    }
    if (mSymbol != null) {
      ArrayList<MiniTest> rSets = mSymbol.getGroupedRegexes();
      if (rSets != null) {
        if (rSets.size() > 0) {
          regexSymbol = new MSymbol(rSets);
        }
      }
    }
  }

  /**
   * @return Returns the mSymbol.
   */
  public MSymbol getMSymbol() {
    return mSymbol;
  }

  /**
   * @param symbol The mSymbol to set.
   */
  public void setMSymbol(MSymbol symbol) {
    mSymbol = symbol;
  }

  /**
   * @return Returns the tSymbol.
   */
  public TSymbol getTSymbol() {
    return tSymbol;
  }

  /**
   * @param symbol The tSymbol to set.
   */
  public void setTSymbol(TSymbol symbol) {
    tSymbol = symbol;
  }

  /**
   * @return Returns the vSymbol.
   */
  public VSymbol getVSymbol() {
    return vSymbol;
  }

  /**
   * @param symbol The vSymbol to set.
   */
  public void setVSymbol(VSymbol symbol) {
    vSymbol = symbol;
  }

  /**
   * @return Returns the regexSymbol.
   */
  public MSymbol getRegexSymbol() {
    return regexSymbol;
  }

  /**
   * @param regexSymbol The regexSymbol to set.
   */
  public void setRegexSymbol(MSymbol regexSymbol) {
    this.regexSymbol = regexSymbol;
  }

  public String getSymbolString() {
    return symbolString;
  }

  public void setSymbolString(String symbolString) {
    this.symbolString = symbolString;
  }
}
