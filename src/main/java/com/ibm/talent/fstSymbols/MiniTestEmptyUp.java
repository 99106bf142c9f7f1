/*
 * Refines the always-matching empty symbol by setting the ascend flag and showing it as " <up>".
 */
package com.ibm.talent.fstSymbols;

import java.util.ArrayList;

public class MiniTestEmptyUp extends MiniTestEmpty {
  
  static String getCopyright() {
        return "\n\n(C) Copyright Example Org. 2007, 2010.\n\n";
      }
  
  public MiniTestEmptyUp() {
    super();                        // MiniTestEmpty ctor
    // Assigned after the super call so that it replaces the " <empty>" image MiniTestEmpty sets.
    strImage = " <up>";
    ascend =true;
    }
   
  public MiniTestEmptyUp(ArrayList<MiniTest> tests) {
    super(tests);                        // MiniTestEmpty ctor
    strImage = " <up>";
    ascend =true;
    }
}
