/*
 * Refines the always-matching empty symbol by setting the descend flag and showing it as "
 * <down>".
 */
package com.ibm.talent.fstSymbols;

import java.util.ArrayList;

public class MiniTestEmptyDown extends MiniTestEmpty {
  
  static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }
  
  public MiniTestEmptyDown() {
    super();                        // MiniTestEmpty ctor
    // Assigned after the super call so that it replaces the " <empty>" image MiniTestEmpty sets.
    strImage = " <down>";
    descend =true;
    }
   
  public MiniTestEmptyDown(ArrayList<MiniTest> tests) {
    super(tests);                        // MiniTestEmpty ctor
    strImage = " <down>";
    descend =true;
    }
}
