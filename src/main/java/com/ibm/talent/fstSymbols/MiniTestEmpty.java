/*
 * Defines a symbol that matches any feature structure, sets the empty and noAdvance flags, and
 * shows itself as " <empty>".
 */
package com.ibm.talent.fstSymbols;

import java.util.ArrayList;

import org.apache.uima.cas.FeatureStructure;

public class MiniTestEmpty extends MSymbol {
  
  static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }
  
  public MiniTestEmpty() {
    super(new ArrayList<MiniTest>());
    noAdvance = true;
    strImage = " <empty>";
    empty = true;
    }
   
  public MiniTestEmpty(ArrayList<MiniTest> tests) {
    super(tests);
    noAdvance = true;
    strImage = " <empty>";
    empty = true;
    }

   
   public boolean test(FeatureStructure fs) {
     // Ignores fs, so every call succeeds.
     return true;
   }
}
