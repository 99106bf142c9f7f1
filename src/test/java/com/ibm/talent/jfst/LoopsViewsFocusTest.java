/*
 * Builds small cascades in temporary folders and checks three behaviours of the JFSTAnnotator
 * engine: levels that repeat, which CAS views are processed, and focus annotations that limit
 * where matching happens. Each test writes its grammar files first, then builds an engine over
 * them, fills a CAS with tokens and checks the resulting annotations, logged messages or exception
 * message keys. The cascade and run helpers work as a pair: cascade supplies a three-part manifest
 * whose middle lines each case chooses, and run reduces the result to the longest phrase plus the
 * list of places.
 */
package com.ibm.talent.jfst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.List;
import java.util.logging.Level;

import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.text.AnnotationFS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loops between cascade levels, CAS views, focus */
public class LoopsViewsFocusTest {

  /**
   * Each test gets fresh folders, so grammar files written for one engine never reach another.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Two phrases in a row, the first opening and the second closing a new Phrase over both, so each
   * pass halves the number of phrases.
   */
  private static final String MERGE = JfstRun.fst("", new String[] { "Phrase[]/[Phrase", "Phrase[]/]Phrase" },
      ": 0 2 -1", ": 1 3 -1", "t -1");

  /** a cascade: tokens become phrases, then the manifest's merge lines, then "a" becomes a place */
  private AnalysisEngine cascade(String mergeLines, String settings) throws Exception {
    File dir = tmp.newFolder();
    // Each manifest line is a level, so the merge lines always sit between the level that makes
    // phrases and the level that makes places.
    JfstRun.write(new File(dir, "cascade_default.txt"), "phrases.fst\n" + mergeLines + "place.fst\n");
    // Promotes every token, giving run's eight one-letter phrases before any merging.
    JfstRun.write(new File(dir, "phrases.fst"), JfstRun.fst("", new String[] { "Token[]/Phrase[]" }, ": 0 2 -1", "t -1"));
    JfstRun.write(new File(dir, "merge.fst"), MERGE);
    // Only "a" becomes a place, so a place in the result shows that the cascade still reached its
    // last level after the loop.
    JfstRun.write(new File(dir, "place.fst"), JfstRun.promote("a", "Place"));
    return JfstRun.engine(dir, settings);
  }

  /** the longest phrase after the cascade ran on 8 tokens, and the places */
  private static String run(AnalysisEngine ae) throws Exception {
    CAS cas = JfstRun.tokenized(ae, "a b c d e f g h");
    ae.process(cas);
    String longest = "";
    for (AnnotationFS phrase : cas.getAnnotationIndex(cas.getTypeSystem().getType("x.Phrase"))) {
      // The comparison is strict, so among equally long phrases the first one in index order is
      // kept; a full merge yields "a b c d e f g h", 15 characters.
      longest = phrase.getCoveredText().length() > longest.length() ? phrase.getCoveredText() : longest;
    }
    return longest + " " + JfstRun.annotations(cas, "x.Place");
  }

  @Test
  public void loopsRepeatWhileTheyFire() throws Exception {
    String loop = "loop_start\nmerge.fst\nloop_end\n";
    // each pass merges pairs: 8 phrases, 4, 2, 1, then nothing fires
    assertEquals("a b c d e f g h [a[0,1]]", run(cascade(loop, "")));
    assertEquals("a b c d e f g h [a[0,1]]", run(cascade("merge.fst->1\n", "")));
    // With one allowed repetition and "break", the longest phrase covers four tokens: 8 phrases
    // become 4, then 2, and the loop is left; the place still appears, so the levels after the
    // loop run.
    String max1 = JfstRun.param("FstMaxLoopsCount", "<integer>1</integer>");
    String limitBreak = max1 + JfstRun.param("FstLimitLoops", "<string>break</string>");
    List<String> log = JfstRun.logged(Level.CONFIG, () -> {
      assertEquals("a b c d [a[0,1]]", run(cascade(loop, limitBreak)));
      return null;
    });
    assertTrue(log.toString(), log.contains("The cascade loop was left instead of going back to level 1."));
    // With "none", the limit of one is not enforced and merging goes on to a single phrase.
    assertEquals("a b c d e f g h [a[0,1]]", run(cascade(loop, max1 + JfstRun.param("FstLimitLoops", "<string>none</string>"))));
    try {
      // Without FstLimitLoops, going past the limit fails during processing, with the loop-count
      // key somewhere in the cause chain.
      run(cascade(loop, max1));
      fail();
    } catch (AnalysisEngineProcessException e) {
      assertTrue(JfstRun.messageKeys(e).toString(), JfstRun.messageKeys(e).contains("error.loop.count.exceeded"));
    }
  }

  @Test
  public void onlyTheNamedViewsAreProcessed() throws Exception {
    File dir = JfstRun.grammar(tmp.newFolder(), JfstRun.promote("Paris", "Place"));
    // Only "text" is named, yet the assertions show that "text.2" is processed too, while "other"
    // is not.
    AnalysisEngine ae = JfstRun.engine(dir, JfstRun.param("SofaNames", "<array><string>text</string></array>"));
    CAS cas = ae.newCAS();
    for (String view : new String[] { "text", "text.2", "other" }) {
      CAS v = cas.createView(view);
      v.setDocumentText("Paris.");
      // Annotations belong to a view, so each view needs its own tokens and sentences.
      JfstRun.addTokens(v, "Paris.");
    }
    ae.process(cas);
    assertEquals(List.of("Paris[0,5]"), JfstRun.annotations(cas.getView("text"), "x.Place"));
    assertEquals(List.of("Paris[0,5]"), JfstRun.annotations(cas.getView("text.2"), "x.Place"));
    assertEquals(List.of(), JfstRun.annotations(cas.getView("other"), "x.Place"));
  }

  private List<String> focused(String header, String settings) throws Exception {
    File dir = JfstRun.grammar(tmp.newFolder(), JfstRun.fst(header, new String[] { "Token[_string==\"Paris\"]/Place[]" },
        ": 0 2 -1", "t -1"));
    AnalysisEngine ae = JfstRun.engine(dir, settings);
    // The tokens "Paris" lie at 0-5, 7-12 and 14-19; the Phrase at 7-13 covers only the second
    // "Paris." with its period.
    CAS cas = JfstRun.tokenized(ae, "Paris. Paris. Paris.");
    cas.addFsToIndexes(cas.createAnnotation(cas.getTypeSystem().getType("x.Phrase"), 7, 13));
    ae.process(cas);
    return JfstRun.annotations(cas, "x.Place");
  }

  @Test
  public void focusRestrictsMatchingToFocusAnnotations() throws Exception {
    assertEquals(3, focused("", "").size());
    // The Focus parameter and the grammar's "focus" header line give the same result: only the
    // Paris inside the Phrase.
    assertEquals(List.of("Paris[7,12]"), focused("", JfstRun.param("Focus", "<array><string>Phrase</string></array>")));
    assertEquals(List.of("Paris[7,12]"), focused("focus%Phrase[]%\n", ""));
    try {
      // A focus symbol with a feature test fails during process rather than while the engine is
      // built, which is why the catch is for AnalysisEngineProcessException.
      focused("", JfstRun.param("Focus", "<array><string>Phrase[label=\"x\"]</string></array>"));
      fail();
    } catch (AnalysisEngineProcessException e) {
      assertTrue(JfstRun.messageKeys(e).toString(), JfstRun.messageKeys(e).contains("Error_symbol_compile"));
    }
  }
}
