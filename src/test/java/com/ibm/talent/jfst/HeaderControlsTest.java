/*
 * Checks the controls that header lines put in front of a .fst grammar: the match regime, the
 * advance mode, boundary types given as a header line or as trailing lines, honour blocks and
 * ambiguous type pairs. Each case builds an engine from one grammar file and may add annotations
 * before processing. It then lists the annotations of one type and compares them with the expected
 * output.
 */
package com.ibm.talent.jfst;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.cas.CAS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The controls in a .fst file's header */
public class HeaderControlsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private AnalysisEngine engine(String fst) throws Exception {
    return JfstRun.engine(JfstRun.grammar(tmp.newFolder(), fst), "");
  }

  /**
   * extra holds triples of type name, begin and end, each added to the indexes before processing.
   */
  private List<String> run(String fst, String text, String type, String... extra) throws Exception {
    AnalysisEngine ae = engine(fst);
    CAS cas = JfstRun.tokenized(ae, text);
    for (int i = 0; i < extra.length; i += 3) {
      cas.addFsToIndexes(cas.createAnnotation(cas.getTypeSystem().getType(extra[i]),
          Integer.parseInt(extra[i + 1]), Integer.parseInt(extra[i + 2])));
    }
    ae.process(cas);
    return JfstRun.annotations(cas, type);
  }

  /* New York, with the <E> close tried before City, or New York City */
  private static String newYork(String header, boolean emptyFirst) {
    return JfstRun.fst(header, new String[] { "Token[_string==\"New\"]/[Place", "Token[_string==\"York\"]",
        "Token[_string==\"City\"]/]Place", "<E>/]Place" }, ": 0 2 -1", ": 1 3 -1",
        emptyFirst ? ": 3 4 2 4 -1" : ": 2 4 3 4 -1", "t -1");
  }

  @Test
  public void matchRegimes() throws Exception {
    String text = "In New York City.";
    // With no header, the result matches match(longest).
    assertEquals(List.of("New York City[3,16]"), run(newYork("", true), text, "x.Place"));
    assertEquals(List.of("New York City[3,16]"), run(newYork("match(longest)\n", true), text, "x.Place"));
    // shortest picks New York even when City is tried first.
    assertEquals(List.of("New York[3,11]"), run(newYork("match(shortest)\n", false), text, "x.Place"));
    // With first, the result depends on the transition order: the <E> close first gives New York,
    // and City first gives New York City.
    assertEquals(List.of("New York[3,11]"), run(newYork("match(first)\n", true), text, "x.Place"));
    assertEquals(List.of("New York City[3,16]"), run(newYork("match(first)\n", false), text, "x.Place"));
    // last: each complete path found replaces the one kept
    assertEquals(List.of("New York City[3,16]"), run(newYork("match(last)\n", true), text, "x.Place"));
    // all keeps both complete paths.
    assertEquals(List.of("New York City[3,16]", "New York[3,11]"), run(newYork("match(all)\n", true), text, "x.Place"));
  }

  @Test
  public void advanceSkipOrStep() throws Exception {
    // Two symbols open and close a Phrase over any two tokens.
    String pairs = "Token[]/[Phrase%Token[]/]Phrase%\n: 0 2 -1\n: 1 3 -1\nt -1\n\n";
    // The default, like skip, resumes after a match; step resumes one token later and yields the
    // overlapping b c.
    assertEquals(List.of("a b[0,3]", "c d[4,7]"), run("2 3\n%" + pairs, "a b c d", "x.Phrase"));
    assertEquals(List.of("a b[0,3]", "c d[4,7]"), run("advance(skip)\n2 3\n%" + pairs, "a b c d", "x.Phrase"));
    assertEquals(List.of("a b[0,3]", "b c[2,5]", "c d[4,7]"), run("advance(step)\n2 3\n%" + pairs, "a b c d", "x.Phrase"));
  }

  @Test
  public void boundaryHeaderTrailerAndDefault() throws Exception {
    // The grammar promotes each token Rome to a Place.
    String rome = "1 2\n%Token[_string==\"Rome\"]/Place[]%\n: 0 2 -1\nt -1\n\n";
    String text = "Rome. Rome.";
    String[] phrase = { "x.Phrase", "6", "11" };
    assertEquals(List.of("Rome[0,4]", "Rome[6,10]"), run(rome, text, "x.Place", phrase));
    // A boundary header limits the scan to the Phrase 6-11, so only the second Rome is promoted;
    // trailing lines after the states do the same.
    assertEquals(List.of("Rome[6,10]"), run("boundary%Phrase%\n" + rome, text, "x.Place", phrase));
    assertEquals(List.of("Rome[6,10]"), run(rome + "1\n%Phrase%\n", text, "x.Place", phrase));
    // each boundary type is scanned from the start: Rome in the phrase is matched twice
    assertEquals(List.of("Rome[0,4]", "Rome[6,10]", "Rome[6,10]"), run(rome + "2\n%Phrase%Sentence%\n", text, "x.Place", phrase));
  }

  @Test
  public void honourBlocksAndAmbiguousAlternates() throws Exception {
    String newYork = JfstRun.fst("", new String[] { "Token[_string==\"New\"]/[Place", "Token[_string==\"York\"]/]Place" },
        ": 0 2 -1", ": 1 3 -1", "t -1");
    String[] between = { "x.Phrase", "3", "4" };
    assertEquals(List.of("New York[0,8]"), run(newYork, "New York.", "x.Place", between));
    // An honour block on Phrase stops the match, since the added Phrase (3-4) lies between New and
    // York.
    assertEquals(List.of(), run("honour%Phrase[]%\n" + newYork, "New York.", "x.Place", between));
    // a Phrase over the same span as the token Rome: only one of them is in the scan, unless they are ambiguous
    String phraseOrToken = JfstRun.fst("", new String[] { "Token[_string==\"Rome\"]/Place[]", "Phrase[_string==\"x\"]" },
        ": 0 2 1 2 -1", "t -1");
    String[] rome = { "x.Phrase", "0", "4" };
    // Without an ambiguous line no Place results; listing Token and Phrase as ambiguous lets the
    // token Rome be matched.
    assertEquals(List.of(), run(phraseOrToken, "Rome.", "x.Place", rome));
    assertEquals(List.of("Rome[0,4]"), run("ambiguous%Token%Phrase%\n" + phraseOrToken, "Rome.", "x.Place", rome));
  }
}
