/*
 * Reads a finite-state transducer table from text and builds a linked graph of transitions from
 * it. load consumes, in order, an optional header of control and symbol-set lines, a line holding
 * the symbol and state counts, one line of delimited symbols, one line per state, one skipped
 * line, and optionally a boundary count followed by boundary names. compileSymbols turns the
 * symbol strings into Symbol objects, retrying those that throw UntypedVariableException. The
 * state lines become StateDescription objects whose Transition entries are then chained to each
 * other. After load, the getters expose the match and advance regimes, the compiled boundary
 * types, the focus symbols and the start transition of state 1.
 */
package com.ibm.talent.jfst;

import com.ibm.talent.fstSymbolMapper.SymbolMapException;
import com.ibm.talent.fstSymbolMapper.SymbolMapper;
import com.ibm.talent.fstSymbols.MSymbol;
import com.ibm.talent.fstSymbols.Symbol;
import com.ibm.talent.fstSymbols.SymbolCompileException;
import com.ibm.talent.fstSymbols.SymbolCompiler;
import com.ibm.talent.fstSymbols.UntypedVariableException;
import com.ibm.talent.jfst.type.TypeResolver;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.analysis_engine.annotator.AnnotatorConfigurationException;
import org.apache.uima.analysis_engine.annotator.AnnotatorInitializationException;
import org.apache.uima.cas.Type;
import org.apache.uima.util.Level;
import org.apache.uima.util.Logger;

/**
 * Holds one loaded table. The header lists are only ever appended to, so a second load on the same
 * instance adds to what the first left behind.
 */
class StateTransitionTable {

  /**
   * Symbol styles, chosen in load by a regex over the symbol line. OLD symbols go through
   * SymbolMapper in compileSymbols; NEW symbols are compiled as written.
   */
  private static final int OLD_SYMBOL_STYLE = 2;
  private static final int NEW_SYMBOL_STYLE = 1;
  private static final int UNDEFINED_SYMBOL_STYLE = 0;
  /**
   * Turns on console tracing when the system property JFST.VERBOSE is exactly "1".
   */
  private static final boolean VERBOSE = "1".equals(System.getProperty("JFST.VERBOSE"));
  
  static String getCopyright() {
    return "\n\n(C) Copyright Example Software Group 2007, 2010.\n\n";
  }

  private static final String BUNDLE_NAME = "com.ibm.talent.jfst.Fst_Annotator_Messages"; //$NON-NLS-1$
  private static final String SYMBOL_BUNDLE_NAME = "com.ibm.talent.fstSymbols.FstSymbols_Messages";

  /**
   * Indexed by state number from 1 to nStates. Slot 0 is allocated but never filled, so the array
   * is one longer than the state count.
   */
  StateDescription[] graph; // array of state descriptions


  private int nStates;

  /**
   * Starts as the count read from the file; load then adds the number of honour names, so
   * afterwards it covers both.
   */
  private int nSymbols;

  /**
   * Parallel to symbols: index i holds the source text of symbol number i, with the file's symbols
   * first and the honour names after them.
   */
  private String[] stringSymbols;// array of strings denoting symbols

  private Symbol[] symbols; // array of symbols

  /**
   * Filled from a "boundary" header line, or from the boundary section after the states when the
   * header gave none; it falls back to "Sentence[]".
   */
  private List<String> boundaryNames = null;

  /**
   * The compiled types of boundaryNames, added in the same order at the end of load.
   */
  private List<Type> boundarySymbols = null;

  /**
   * Names from "honour"/"honor" header lines. They are appended to the symbol list so they get
   * symbol numbers after the file's own symbols.
   */
  private List<String> honourTypeNames = null;

  /**
   * Stays null until an "ambiguous" header line is seen. Each such line adds one list of resolved
   * types, which may be empty.
   */
  private List<List<Type>> ambiguousTypes = null;
  
  /**
   * Both regimes stay at their "none" values through the header and are replaced by defaults at
   * the end of load if no header line set them.
   */
  private int advance = Constants.advanceNone;

  private int match = Constants.matchNone;

  private boolean postEmpty = true;
  
  // fst symbols that control matching
  private MSymbol[] focusSymbols = null;
  /**
   * Raw focus names collected from the header; they are compiled into focusSymbols only when at
   * least one was given.
   */
  private ArrayList<String> focusSymbolsV = null;

  /**
   * Stays 0, the undefined style, until load reads the symbol line.
   */
  private int symbolStyle = 0;

  private Logger logger;
  // Creates an empty, but initialized, table
  StateTransitionTable(Logger logger) {
    super();
    this.logger = logger;
    // The four lists start empty so load can append header entries to them directly;
    // ambiguousTypes is left null.
    boundaryNames = new ArrayList<String>();
    boundarySymbols = new ArrayList<Type>();
    honourTypeNames = new ArrayList<String>();
    focusSymbolsV = new ArrayList<String>();
  }

  /**
   * No bounds check: valid indices run from 1 to nStates, and index 0 returns null.
   */
  private StateDescription getState(int index) {
    return this.graph[index];
  }

  private void setState(StateDescription st, int index) {
    this.graph[index] = st;
  }

  /**
   * This counts the unused slot 0, so it is nStates + 1.
   */
  public int getLength() {
    return this.graph.length;
  }

  public List<String> getBoundaryNames() {
    return this.boundaryNames;
  }

  public List<Type> getBoundarySymbols() {
    return this.boundarySymbols;
  }
  
  boolean hasAmbiguousTypes() {
    return ambiguousTypes != null;
  }
  
  /**
   * Hands the lists over and resets the field to null, so hasAmbiguousTypes returns false
   * afterwards.
   */
  public List<List<Type>> grabAmbiguousTypeNames() {
   List<List<Type>> ambig = ambiguousTypes;
   ambiguousTypes = null;
   return ambig;
  }

  public Symbol[] getSymbols() {
    return this.symbols;
  }

  public int getMatchRegime() {
    return match;
  }

  public int getAdvance() {
    return advance;
  }

  /**
   * Parses the whole table from reader and returns the file name minus its last four characters.
   * Any structural problem raises an AnnotatorConfigurationException with key Error_in_fst_file or
   * Bad_fst_file_header. A non-numeric count, symbol number or state number raises
   * NumberFormatException instead.
   */
  public String load(String fileName, BufferedReader reader, SymbolCompiler symCompiler, TypeResolver typeResolver)
      throws NumberFormatException, EOFException, IOException, AnnotatorInitializationException,
      AnnotatorConfigurationException {
    String line;

    logger.log(Level.FINE, Messages.getFormattedMessage("info.fst.filename", fileName) );
    componentId = getComponentId(fileName);
    nStates = 0;
    nSymbols = 0;
    String symbolSeparator = null;
    match = Constants.matchNone;
    advance = Constants.advanceNone;
    // Each load starts the compiler with postEmpty on; only an "empty(...false)" header line turns
    // it off before the symbols are compiled.
    symCompiler.setPostEmpty(true);
    
    // process optional header
    while((line = reader.readLine()) != null) {
      line = line.trim(); // ignore surrounding white space
      if (line.length() ==0) continue;
      // the symbol and state counts end the header
      if (line.matches("^[0-9]* [0-9]*$")) {
        break;
      }
      // the last character of a header line is its separator
      symbolSeparator = line.substring(line.length()-1);
      if (symbolSeparator.equals(")")) {
        // single control statement
        int p = line.indexOf("(");
        // Takes the text before the first "(", e.g. "match" from "match(longest)".
        String keyword = line.substring(0,p);
        if (keyword.equalsIgnoreCase("advance")) {
          // The tests use indexOf > 0 and run in order, so when a line contains several of the
          // words, the last matching test decides.
          if (line.indexOf("skip") > 0) this.advance=Constants.advanceSkip;
          if (line.indexOf("step") > 0) this.advance=Constants.advanceStep;
        } else if (keyword.equalsIgnoreCase("match")) {
          if (line.indexOf("all") >0) this.match=Constants.matchAll;
          if (line.indexOf("first") >0) this.match=Constants.matchFirst;
          if (line.indexOf("last") >0) this.match=Constants.matchLast;
          if (line.indexOf("shortest") >0) this.match=Constants.matchShort;
          if (line.indexOf("longest") >0) this.match=Constants.matchLong;
        } else if (keyword.equalsIgnoreCase("empty")) {
          if (line.indexOf("false") > 0)  {
            symCompiler.setPostEmpty(false);
          }
        }
      } else {
        // multiple statement header
        // this is a set of symbols
        StringTokenizerEscapes st = new StringTokenizerEscapes(line, symbolSeparator, '\\');
        // The keyword tests below are not chained with else, but since the keywords are distinct,
        // at most one of them applies to a line.
        String keyword = st.nextToken();
        if (keyword.equalsIgnoreCase("honour") ||
            keyword.equalsIgnoreCase("honor") ) {
          while (st.hasMoreTokens()) {
            String token = st.nextToken();
            honourTypeNames.add(token);
          }
        }
        if (keyword.equalsIgnoreCase("boundary")) {
          while (st.hasMoreTokens()) {
            String token = st.nextToken();
            boundaryNames.add(token);
          }
        }
        if (keyword.equalsIgnoreCase("focus")) {
          while (st.hasMoreTokens()) {
            String token = st.nextToken();
            focusSymbolsV.add(token);
          }
        }
        if (keyword.equalsIgnoreCase("ambiguous")) {
          List<Type> tl = new ArrayList<Type>();
          while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Drops everything from the first "[", so "Token[x]" is looked up as "Token".
            int i = token.indexOf('[');
            if (i >= 0) {
              token = token.substring(0,i);
            }
            Type type = typeResolver.findLocalizedTypeForSymbol(token);
            // Names the resolver cannot find are dropped silently. The list is still added to
            // ambiguousTypes even if it ends up empty.
            if (type != null) {
              tl.add(type);
            }
        }
        if (ambiguousTypes == null) {
          ambiguousTypes = new ArrayList<List<Type>>();
        }
        ambiguousTypes.add(tl);
      }
      }
    }
    if (focusSymbolsV.size()>0) {
      focusSymbols = new MSymbol[focusSymbolsV.size()];
      for (int i=0; i< focusSymbolsV.size(); i++) {
         // Focus names are compiled here, before the symbol line is read, with the compiler's
         // postEmpty already set by the header.
         focusSymbols[i] = symCompiler.compileSymbol(focusSymbolsV.get(i)).getMSymbol();
      }
    }
    
     
    
  
    // If the header loop reached end of input, line is null; the empty tokenizer then leads to a
    // Bad_fst_file_header exception.
    StringTokenizer st = new StringTokenizer(line == null ? "" : line);
    if (st.hasMoreTokens()) {
        nSymbols = Integer.parseInt(st.nextToken());
        logger.log(Level.FINE, Messages.getFormattedMessage("info.fst.symbols_num", nSymbols));
        if (st.hasMoreTokens()) {
            nStates = Integer.parseInt(st.nextToken());
            logger.log(Level.FINE, Messages.getFormattedMessage("info.fst.states_num", nStates));

            // The array is sized to leave room for the honour names, which are appended after the
            // file's symbols.
            stringSymbols = new String[nSymbols + honourTypeNames.size()];
           
            if ((line = reader.readLine()) != null) {
                // The symbol line declares its own separator in its first character, which can
                // differ from the separator used in the header.
                symbolSeparator = line.substring(0, 1);
                // NEW style is chosen when a separator is followed by an uppercase letter, one or
                // more word characters and "[". For example "|Token[" matches, while "|token" does
                // not, and that gives OLD.
                String regexTest = Pattern.quote(symbolSeparator) + "[A-Z]\\w+" + "\\["; 
                if (VERBOSE) {
                  System.out.println(regexTest);
                  System.out.println(line);
                }
                Pattern p = Pattern.compile(regexTest);
                Matcher m = p.matcher(line);
                if (m.find()) {
                    symbolStyle = NEW_SYMBOL_STYLE;
                    if (VERBOSE) {System.out.println("NEW");}
                } else {
                    symbolStyle = OLD_SYMBOL_STYLE;
                    if (VERBOSE) {System.out.println("OLD");}
                }
                logger.log(Level.FINE, Messages.getFormattedMessage("info.fst.symbol_style", symbolStyle));
                logger.log(Level.FINE, Messages.getFormattedMessage("info.fst.delimiter", symbolSeparator));

                
                StringTokenizerEscapes st1 = new StringTokenizerEscapes(line, symbolSeparator, '\\');

                // There must be at least nSymbols tokens, or an error is thrown; any tokens beyond
                // that count are ignored.
                for (int i = 0; i < nSymbols; i++) {
                    if (st1.hasMoreTokens()) {
                        this.stringSymbols[i] = st1.nextToken();
                        if (VERBOSE) {System.out.println("  "+this.stringSymbols[i]);}
                    } else {
                        throw new AnnotatorConfigurationException(BUNDLE_NAME, "Error_in_fst_file",
                                new Object[] { fileName });
                    }
                }
                
                for (int s=0; s< this.honourTypeNames.size(); s++) {
                  stringSymbols[nSymbols+s] = honourTypeNames.get(s);
                  if (VERBOSE) {System.out.println(" " + this.stringSymbols[nSymbols+s]);}
                }
                // From here on, nSymbols includes the honour names, so compileSymbols and the
                // symbol numbers in the state lines see them too.
                nSymbols += honourTypeNames.size();
                compileSymbols(symCompiler, typeResolver, fileName);
                // The extra slot keeps state numbers usable directly as indices.
                graph = new StateDescription[nStates + 1];
                // read state transitions
                int iState;
                for (iState = 1; iState <= nStates; iState++) {
                  // read state desription
                  if ((line = reader.readLine()) == null) {
                    String[] args = { fileName };
                    throw new AnnotatorConfigurationException(BUNDLE_NAME, "Error_in_fst_file", args);
                  }
                  boolean terminal = false;
                  if (VERBOSE) {System.out.println(line);}
                  StringTokenizer countTokens = new StringTokenizer(line);
                  // count the number of tokens in the line.
                  int numTokens = 0;
                  while (countTokens.hasMoreTokens()) {
                    numTokens++;
                    // nextToken must be called to advance the countTokens.
                    countTokens.nextToken();
                  }
                  // (num tokens -2) / 2 is the number of transitions in the line.
                  int numPairs = (numTokens - 2) / 2;
                  // Tokens beyond the leading marker are taken in pairs after subtracting two. For
                  // example, 6 tokens give (6-2)/2 = 2 transitions, while 3 tokens give 0, which
                  // is raised to 1, so every state has at least one transition.
                  if (numPairs < 2) {
                    numPairs = 1;
                  }
                  StringTokenizer st2 = new StringTokenizer(line);
                  // The first token must be "t" for a terminal state or ":" for a non-terminal
                  // one; anything else is a file error.
                  String terminalIndicator = st2.nextToken(); 
                  
                  if (terminalIndicator.compareTo("t") == 0) {
                      terminal = true;
                  } else
                  if (terminalIndicator.compareTo(":") != 0) 
                  {
                    String[] args = { fileName };
                    throw new AnnotatorConfigurationException(BUNDLE_NAME, "Error_in_fst_file", args);
                  }
                  Transition[] transitions = new Transition[numPairs];
                  for (int ct = 0; ct < numPairs; ct++) {
                    int nState = 0;
                    // A symbol number of -1 marks a null move. Only a following token makes this a
                    // regular move that also reads a target state number; otherwise nState stays
                    // 0.
                    int symNum = Integer.parseInt(st2.nextToken()); // Symbol
                    if (st2.hasMoreTokens() && symNum == -1) {
                      // null move
                    } else if (!st2.hasMoreTokens() && symNum != -1) {
                      // final node
                    } else if (st2.hasMoreTokens()) {
                      // regular move
                      nState = Integer.parseInt(st2.nextToken());
                    }
                    // Non-negative numbers index both symbols and stringSymbols, so they must be
                    // below nSymbols. A negative number yields a transition with no symbol.
                    if (symNum >= 0) {
                    transitions[ct] = new Transition(symNum, nState, iState, symbols[symNum], stringSymbols[symNum]);
                    } else {
                    transitions[ct] = new Transition(symNum, nState, iState, null, null);
                    }
                  }
                  setState(new StateDescription(transitions, terminal), iState);
                }
                if (iState+1 < nStates) {
                  String[] args = { fileName };
                  throw new AnnotatorConfigurationException(BUNDLE_NAME, "Error_in_fst_file", args);
                }
                
                /*
                 * Now link up the graph
                 */
                for (iState = 1; iState <= nStates; iState++) {
                  
                  // This second pass needs every state already built, because targets can point
                  // forward to states read later.
                  StateDescription state = getState(iState);
                  if (!state.isTerminal()) {
                    for (int iTransition = 0; iTransition < state.getLength(); iTransition++) {
                      Transition transition = state.getTransition(iTransition);

                      // set alternate for quick(batch) io
                      if ((iTransition+1)<state.getLength()) {
                        // The transitions of one state form a list through nextAlternate; the last
                        // one's alternate stays null.
                        transition.setNextAlternate(state.getTransition(iTransition+1));
                      }                      
                      
                      int stateNum = transition.getNextStateNumber();
                      StateDescription newState = getState(stateNum);
                      // A transition links to the first transition of its target state, so
                      // following nextState then nextAlternate walks every choice of that state.
                      transition.setNextState(newState.getTransition(0));
                    }
                  } else {
                    // In a terminal state, only the first transition is flagged as terminal, and
                    // none of its transitions are linked.
                    state.getTransition(0).setTerminal();
                  }
                }
                
                // the line after the state table is skipped
                if ((line = reader.readLine()) == null) {
                  // The skipped line is required: if the input ends right after the states, it is
                  // an error.
                  throw new AnnotatorConfigurationException(BUNDLE_NAME, "Error_in_fst_file", new Object[] {fileName});
                }
                // boundary names are read from the file only if the header declared none
                if ( this.boundaryNames.size() == 0 && ((line = reader.readLine()) != null)) {
                    StringTokenizer st2 = new StringTokenizer(line);

                    if (st2.hasMoreTokens()) {

                        // The first token is the number of boundary names; an empty line here is
                        // an error. If the input ends instead, the boundary section is simply
                        // absent.
                        int nBoundaries = Integer.parseInt(st2.nextToken());

                        if (((line = reader.readLine()) != null)) {

                            // Names are split on the symbol line's separator with a plain
                            // StringTokenizer, so escapes are not honoured here.
                            StringTokenizer st11 = new StringTokenizer(line, symbolSeparator);

                            // The line must hold exactly nBoundaries names: fewer or more both
                            // raise an error.
                            for (int n = 0; n < nBoundaries; n++) {
                                if (st11.hasMoreTokens()) {
                                    boundaryNames.add(st11.nextToken());
                                } else {
                                    throw new AnnotatorConfigurationException(BUNDLE_NAME, "Error_in_fst_file",
                                            new Object[] { fileName });
                                }
                            }
                            if (st11.hasMoreTokens()) {
                              throw new AnnotatorConfigurationException(BUNDLE_NAME, "Error_in_fst_file",
                                      new Object[] { fileName });
                            }
                        }
                    } else {
                        throw new AnnotatorConfigurationException(BUNDLE_NAME, "Error_in_fst_file", new Object[] {
                                fileName});
                    }
                }
          

            // Defaults when the header set nothing: longest match, skip advance, and a single
            // "Sentence[]" boundary.
            if (this.match == Constants.matchNone) this.match = Constants.matchLong;
            if (this.advance == Constants.advanceNone) this.advance = Constants.advanceSkip;
            if (this.boundaryNames.size() == 0) this.boundaryNames.add("Sentence[]");
                            if (VERBOSE) {
                                logger.log(
                                        Level.FINE,
                                        Messages.getFormattedMessage("info.fst.boundary_type_num", this.boundaryNames
                                                .size()));
                                System.out.println(Messages.getFormattedMessage("info.fst.boundary_type_num", this.boundaryNames
                                    .size()));
                            }
                            for (int i = 0; i < this.boundaryNames.size(); i++) {
                                String temp = boundaryNames.get(i);
                                logger.log(Level.FINE, Messages.getFormattedMessage("info.fst.boundary_type_name", temp));
                                // Bare names get an empty bracket pair before compiling, e.g.
                                // "Paragraph" becomes "Paragraph[]".
                                if (temp.indexOf("[") < 0) {temp = temp + "[]";}
                                Symbol compiledSymbol = symCompiler.compileSymbol(temp);
                                this.boundarySymbols.add(compiledSymbol.getMSymbol().getFSType());
                            }
                // The reader is closed here on the successful path.
                reader.close();

                return componentId;
            } else {
                logger.log(Level.SEVERE,Messages.getMessage("Error_in_fst_file_detail"));
                throw new AnnotatorConfigurationException(BUNDLE_NAME, "Error_in_fst_file", new Object[] { fileName });
              }
        } else {
          throw new AnnotatorConfigurationException(BUNDLE_NAME, "Bad_fst_file_header", new Object[] { fileName });
        }
    } else {
      throw new AnnotatorConfigurationException(BUNDLE_NAME, "Bad_fst_file_header", new Object[] { fileName });
    }
  }
  private String componentId;
  
  /**
   * Drops the last four characters when the name is longer than four, e.g. "names.fst" gives
   * "names". Shorter names and null are returned unchanged.
   */
  private String getComponentId(String fileName) {
    if (fileName != null && fileName.length() > 4) {
      return fileName.substring(0, fileName.length()-4);
    } else {
      return fileName;
    }
  }
  public int getNumSymbols() {
    return nSymbols;
  }
  /**
   * Fills symbols in step with stringSymbols. A symbol whose compile throws
   * UntypedVariableException is left null in the first pass and retried later.
   */
  private void compileSymbols(SymbolCompiler symCompiler, TypeResolver typeResolver, String fileName) throws AnnotatorConfigurationException,
      SymbolMapException, SymbolCompileException {
    ArrayList<Integer> untypedVariables = new ArrayList<Integer>();
    ArrayList<Integer> nextUntypedVariables = new ArrayList<Integer>();
    symbols = new Symbol[this.nSymbols];
    // For each deferred index this holds three strings, in this order: the text to compile, the
    // M-symbol string and the T-symbol string. Compiled indices keep null.
    String[][] untypedSymbolStrings = new String[this.nSymbols][];
    Symbol compiledSymbol = null;
    Symbol preCompiledSymbol = null;
    int i;
    for (i = 0; i < this.nSymbols; i++) {
        String newTFstSymbol = null;
        String stringMSymbol = null;
        String stringTSymbol = null;
        compiledSymbol = null;
        preCompiledSymbol = null;
        String originalSymbolString = stringSymbols[i];
        logger.log(Level.FINE, Messages.getFormattedMessage("info.fst.symbol.compile", stringSymbols[i]));
        // OLD-style text is translated by SymbolMapper into the compilable form and separate M and
        // T strings. NEW style compiles the text as is with an empty T string.
        if( symbolStyle==OLD_SYMBOL_STYLE)
        {
          SymbolMapper mapper = null;
          mapper = new SymbolMapper(this.stringSymbols[i]);

          mapper.translateMSymbol();
          mapper.translateTSymbol();

          stringMSymbol = mapper.toMString();
          newTFstSymbol = mapper.toString();
          stringTSymbol = mapper.toTString();
          logger.log(Level.FINE, Messages.getFormattedMessage("info.fst.symbol.mapping", newTFstSymbol));
        }
        else
        {
          // NEW Symbol style
          newTFstSymbol = stringSymbols[i];
          stringMSymbol = newTFstSymbol;
          stringTSymbol = "";
        }
        try
        {
          compiledSymbol = symCompiler.compileSymbol(newTFstSymbol);
        }
        catch (UntypedVariableException e)
        {
          // The strings are saved so the retry loop can recompile without repeating the mapping.
          untypedVariables.add(Integer.valueOf(i));
          untypedSymbolStrings[i] = new String[] { newTFstSymbol, stringMSymbol, stringTSymbol };
        }
        if (VERBOSE) {
          if (compiledSymbol != null) {
            System.out.println("C: "+ compiledSymbol.getMSymbol().toString() + compiledSymbol.getMSymbol().getPrintString());
          }
          if (preCompiledSymbol != null) {
            System.out.println("P: "+ preCompiledSymbol.getMSymbol().toString() + preCompiledSymbol.getMSymbol().getPrintString());
          }
        }
        this.symbols[i] = compiledSymbol;
        if (compiledSymbol != null)
        {
          // The display strings are overwritten with the pre-compile text, and the T symbol is
          // touched only when the compiled symbol has one.
          this.symbols[i].getMSymbol().setSymbolString(stringMSymbol);
          if (this.symbols[i].getTSymbol() != null) this.symbols[i].getTSymbol().setSymbolString(stringTSymbol);
        }
    } // end for over symbols

    // Retry the symbols with untyped variables until a pass makes no progress
    nextUntypedVariables.clear();
    // Each pass retries only the indices still pending, so a symbol that failed earlier can
    // succeed once other symbols have compiled.
    while(untypedVariables.size() > 0)
    {
      for (int k = 0; k < untypedVariables.size(); k++)
      {
        i = untypedVariables.get(k).intValue();
        try
        {
          compiledSymbol = symCompiler.compileSymbol(untypedSymbolStrings[i][0]);
          compiledSymbol.getMSymbol().setSymbolString(untypedSymbolStrings[i][1]);
          if (compiledSymbol.getTSymbol() != null) compiledSymbol.getTSymbol().setSymbolString(untypedSymbolStrings[i][2]);
        }
        catch (UntypedVariableException e)
        {
          nextUntypedVariables.add(Integer.valueOf(i));
          compiledSymbol = null;
        }
        this.symbols[i] = compiledSymbol;
      }

      // If every pending symbol failed again, no progress is possible. The exception names
      // stringSymbols[i], i being the last index tried in this pass.
      if (nextUntypedVariables.size() == untypedVariables.size())
      {
        logger.log(Level.SEVERE, Messages.getFormattedMessage("Error_symbol_compile", stringSymbols[i]));
        throw new UntypedVariableException(SYMBOL_BUNDLE_NAME, "untyped_variable", new Object[]
        { this.stringSymbols[i] });
      }
      // Swap the separate array lists
      ArrayList<Integer> n = untypedVariables;
      // The two lists swap roles so the next pass reads the survivors and refills an emptied list.
      untypedVariables = nextUntypedVariables;
      n.clear();
      nextUntypedVariables = n;
    }

  }
  public MSymbol[] getFocusSymbols() {
    return focusSymbols;
  }
  protected String getComponentId() {
    return componentId;
  }
  /**
   * The start state is state 1, and its first transition is the entry point into the linked graph.
   */
  protected Transition getInitialTransition() {
    return this.graph[1].getTransition(0);
  }
}
