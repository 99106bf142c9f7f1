/*
 * Runs the annotator end to end. It uses the example aggregate, including a verbose run in a
 * separate JVM. It also runs small grammars that check open and close posts, empty closes and the
 * empty(false) control across a cascade, promote and delete posts, input with no matches and a
 * grammar with a format error. The engine helper joins grammar fragments into one grammar in a
 * fresh temporary folder, and the run helper tokenizes the text, processes it and lists one type's
 * annotations.
 */
package com.ibm.talent.jfst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.CAS;
import org.apache.uima.util.XMLInputSource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JFSTAnnotatorTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void exampleAggregateAnnotatesPlaces() throws Exception {
    // The descriptor path is relative to the working directory.
    AnalysisEngine ae = UIMAFramework.produceAnalysisEngine(UIMAFramework.getXMLParser()
        .parseAnalysisEngineDescription(new XMLInputSource("example/JFSTExample.xml")));
    CAS cas = ae.newCAS();
    cas.setDocumentText("We went from New York to Paris. Nothing happened here.");
    ae.process(cas);
    assertEquals(List.of("New York[13,21]", "Paris[25,30]"), JfstRun.annotations(cas, "org.example.Place"));
  }

  @Test
  public void debugTraceLeavesTheExampleResults() throws Exception {
    // JFST.VERBOSE is read when the classes load, so the README example runs in a JVM of its own
    File out = tmp.newFolder();
    // The child JVM has the same class path and runs RunAE on the example input, writing its
    // results into the temporary folder.
    Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-DJFST.VERBOSE=1", "-cp",
        System.getProperty("java.class.path"), "org.apache.uima.tools.RunAE", "example/JFSTExample.xml",
        "example/input", out.getPath()).redirectErrorStream(true).start();
    // The merged output is read to its end before waitFor, so a full pipe cannot block the child.
    String trace = new String(run.getInputStream().readAllBytes());
    assertEquals(trace, 0, run.waitFor());
    assertTrue(trace.contains("PREVIEW ANNOTATIONS IN SCAN"));
    // Pulls the begin and end of every Place from the output file's text.
    Matcher place = Pattern.compile("<org.example.Place [^>]*begin=\"(\\d+)\" end=\"(\\d+)\"")
        .matcher(Files.readString(new File(out, "text.txt").toPath()));
    List<String> places = new ArrayList<>();
    while (place.find()) places.add(place.group(1) + "-" + place.group(2));
    assertEquals(List.of("7-15", "44-49"), places);
  }

  private AnalysisEngine engine(String... grammar) throws Exception {
    return JfstRun.engine(JfstRun.grammar(tmp.newFolder(), String.join("", grammar)), "");
  }

  private List<String> run(AnalysisEngine ae, String text, String type) throws Exception {
    CAS cas = JfstRun.tokenized(ae, text);
    ae.process(cas);
    return JfstRun.annotations(cas, type);
  }

  @Test
  public void openAndClosePostsSpanTheMatch() throws Exception {
    // New (York) City: the open at the first symbol, the close at the last non-empty one
    AnalysisEngine ae = engine(JfstRun.fst("", new String[] { "Token[_string==\"New\"]/[Place", "Token[]",
        "Token[_string==\"City\"]/]Place", "<E>/]Place" }, ": 0 2 -1", ": 1 3 -1", ": 2 4 3 4 -1", "t -1"));
    // In the second sentence no City follows, so the <E> close ends the Place after York.
    assertEquals(List.of("New York City[0,13]", "New York[15,23]"), run(ae, "New York City. New York.", "x.Place"));
  }

  @Test
  public void emptyCloseCreatesAnEmptyAnnotationUnlessEmptyIsFalse() throws Exception {
    String[] symbols = { "<E>/[Place", "<E>/]Place", "Token[_string==\"Here\"]" };
    String[] states = { ": 0 2 -1", ": 1 3 -1", ": 2 4 -1", "t -1" };
    // The open and close on <E> create an empty Place at 0.
    assertEquals(List.of("[0,0]"), run(engine(JfstRun.fst("", symbols, states)), "Here.", "x.Place"));
    assertEquals(List.of(), run(engine(JfstRun.fst("empty(false)\n", symbols, states)), "Here.", "x.Place"));
    // empty(false) holds for its own grammar, not for the next one in the cascade
    File dir = JfstRun.grammar(tmp.newFolder(), JfstRun.fst("", symbols, states));
    // The cascade runs a.fst and then g.fst; a.fst carries empty(false) and promotes Here to a
    // Phrase.
    JfstRun.write(new File(dir, "cascade_default.txt"), "a.fst\ng.fst\n");
    JfstRun.write(new File(dir, "a.fst"), "empty(false)\n" + JfstRun.promote("Here", "Phrase"));
    assertEquals(List.of("[0,0]"), run(JfstRun.engine(dir, ""), "Here.", "x.Place"));
    // an <E> that passed at the end of a scan leaves no result there for the next grammar's symbol 1
    JfstRun.write(new File(dir, "a.fst"), JfstRun.chain("", "Token[_string==\"Rome\"]/[Place", "<E>/]Place"));
    JfstRun.write(new File(dir, "g.fst"), JfstRun.chain("", "Token[_string==\"Rome\"]/[Phrase", "Token[_string==\"no\"]/]Phrase"));
    AnalysisEngine ae = JfstRun.engine(dir, "");
    CAS cas = JfstRun.tokenized(ae, "We saw Rome");
    ae.process(cas);
    assertEquals(List.of("Rome[7,11]"), JfstRun.annotations(cas, "x.Place"));
    assertEquals(List.of(), JfstRun.annotations(cas, "x.Phrase"));
  }

  @Test
  public void promoteAndDeletePosts() throws Exception {
    AnalysisEngine ae = engine(JfstRun.fst("", new String[] { "Token[_string==\"Paris\"]/Place[]",
        "Token[_string==\"the\"]/-" }, ": 0 2 1 2 -1", "t -1"));
    CAS cas = JfstRun.tokenized(ae, "See the Paris.");
    ae.process(cas);
    assertEquals(List.of("Paris[8,13]"), JfstRun.annotations(cas, "x.Place"));
    // The deleted token is gone from the x.Token index.
    assertEquals(List.of("See[0,3]", "Paris[8,13]", ".[13,14]"), JfstRun.annotations(cas, "x.Token"));
  }

  @Test
  public void grammarWithNoMatchingInputChangesNothing() throws Exception {
    AnalysisEngine ae = engine(JfstRun.fst("", new String[] { "Token[_string==\"Rome\"]/Place[]" },
        ": 0 2 -1", "t -1"));
    assertEquals(List.of(), run(ae, "Nothing to see. Really.", "x.Place"));
  }

  @Test
  public void brokenGrammarIsReportedWithItsKey() throws Exception {
    // three states announced, two given
    AnalysisEngine ae = engine("2 3\n%Token[]/[Place%Token[]/]Place%\n: 0 2 -1\nt -1\n");
    try {
      run(ae, "New York.", "x.Place");
      fail();
    } catch (AnalysisEngineProcessException e) {
      assertTrue(JfstRun.messageKeys(e).toString(), JfstRun.messageKeys(e).contains("Error_in_fst_file"));
    }
  }
}
