/*
 * One edge of a loaded transducer graph: a symbol number with its compiled symbol and source text,
 * the number of the state that owns it and the number of its target state. After loading,
 * nextState points to the first transition of the target state and nextAlternate to the next
 * transition of the same state, so the graph can be walked by references alone.
 */
package com.ibm.talent.jfst;

import com.ibm.talent.fstSymbols.Symbol;

final class Transition {

  static String getCopyright()
  {
    return "\n\n(C) Copyright Example Software Group 2007, 2010.\n\n";
  }

  private int symbolNumber;

  private int stateNumber;

  private int nextStateNumber;

  private Symbol symbol;

  private String stringSymbol;

  /**
   * Left null for transitions of terminal states, and for the transitions that the linking pass
   * does not reach.
   */
  private Transition nextState;

  private Transition nextAlternate;

  private boolean terminal;

  Transition() {
    super();
  }

  Transition(int sNum, int nState, int iState, Symbol symbol, String stringSymbol) {
    super();
    this.stringSymbol = stringSymbol;
    this.symbol = symbol;
    this.symbolNumber = sNum;
    this.stateNumber = iState;
    this.nextStateNumber = nState;
    this.terminal = false;
  }

  Transition getNextState() {
    return this.nextState;
  }

  void setNextState(Transition nextState) {
    this.nextState = nextState;
  }

  Transition getNextAlternate() {
    return this.nextAlternate;
  }

  void setNextAlternate(Transition nextAlternate) {
    this.nextAlternate = nextAlternate;
  }

  boolean isTerminal() {
    return this.terminal;
  }

  void setTerminal(boolean terminal) {
    this.terminal = terminal;
  }
  void setTerminal() {
    this.terminal = true;
  }

  int getSymbolNumber() {
    return this.symbolNumber;
  }

  int getStateNumber() {
    return this.stateNumber;
  }

  int getNextStateNumber() {
    return this.nextStateNumber;
  }

  Symbol getSymbol() {
    return this.symbol;
  }

  String getStringSymbol() {
    return this.stringSymbol;
  }
  /**
   * The hash is the symbol number alone, so transitions with the same symbol share a hash while
   * equality stays by identity.
   */
  @Override
  public int hashCode() {
    return this.symbolNumber;
  }
}
