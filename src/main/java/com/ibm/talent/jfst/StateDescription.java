/*
 * Holds one state: whether it is terminal and its transitions by index. The array is stored, not
 * copied, so setTransition changes it for every holder, and indexes outside 0 to getLength()-1
 * throw ArrayIndexOutOfBoundsException.
 */
package com.ibm.talent.jfst;

final class StateDescription {
  static String getCopyright() {
    return
    	"\n\n" +
    	"(C) Copyright Sample Works 2007, 2010.\n\n";
  }

	private final boolean terminal ;
	private final Transition[] transitions ;
	StateDescription(Transition[] tList, boolean term) {
		this.transitions = tList ;
		this.terminal = term ;
	}


	boolean isTerminal() {
	    return terminal ;
	}


	Transition getTransition(int index) {
      return transitions[index] ;
	}
	
	  void setTransition(Transition t, int index) {
		      transitions[index] = t ;
	  }
	  

	int getLength() {
		return transitions.length ;
	}
}
