/*
 * Runs small grammars end to end through an analysis engine and checks the annotations they leave
 * in the CAS. It covers old-style symbols against their new-style twins, short symbol names mapped
 * to types by parameters, namespace and document language, the grammar id and RuleFired
 * annotations recorded when a rule fires, a .flt prefilter file, and LongTextParameters. Each
 * grammar is written into a fresh temporary folder, and engines and tokenized CASes come from the
 * JfstRun helpers.
 */
package com.ibm.talent.jfst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Old-style grammars, type mapping, provenance, the prefilter, long texts */
public class GrammarTypesProvenanceTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A new folder per call keeps the grammar files of one engine apart from those of another.
   */
  private File grammar(String fst) throws Exception {
    return JfstRun.grammar(tmp.newFolder(), fst);
  }

  /**
   * The language is set before processing, because type lookup can depend on it (see the Area
   * cases).
   */
  private static CAS run(AnalysisEngine ae, String text, String language) throws Exception {
    CAS cas = JfstRun.tokenized(ae, text);
    cas.setDocumentLanguage(language);
    ae.process(cas);
    return cas;
  }

  @Test
  public void oldStyleGrammarAnnotatesAsItsNewStyleTwin() throws Exception {
    String text = "New York is big. Rome New York.";
    String[] old = { "New/[Place", "York/]Place", "{NNP}/[Phrase", "[Place]/]Phrase" };
    String[] twin = { "Token[_string==\"New\"]/[Place", "Token[_string==\"York\"]/]Place",
        "Token[_unilex=~\"NNP\"]/[Phrase", "Place[]/]Phrase" };
    List<List<String>> results = new ArrayList<List<String>>();
    // Both grammars run on the same text and CAS setup, and their results must be equal.
    for (String[] symbols : new String[][] { old, twin }) {
      AnalysisEngine ae = JfstRun.engine(grammar(JfstRun.fst("", symbols,
          ": 0 2 2 4 -1", ": 1 3 -1", "t -1", ": 3 5 -1", "t -1")), "");
      CAS cas = JfstRun.tokenized(ae, text);
      Type token = cas.getTypeSystem().getType("x.Token");
      // Only Rome gets the NNP tag, so the {NNP} open of the Phrase can fire only there.
      for (AnnotationFS t : cas.getAnnotationIndex(token)) {
        if (t.getCoveredText().equals("Rome")) {
          t.setStringValue(token.getFeatureByBaseName("posTag"), "NNP");
        }
      }
      // The added Place covers the second "New York" (22-30), which the [Place] close of the
      // Phrase then uses.
      cas.addFsToIndexes(cas.createAnnotation(cas.getTypeSystem().getType("x.Place"), 22, 30));
      ae.process(cas);
      results.add(List.of(JfstRun.annotations(cas, "x.Place").toString(), JfstRun.annotations(cas, "x.Phrase").toString()));
    }
    // The first New York is created by the grammar and the second is the added one; the Phrase
    // runs from Rome (17) to that Place's end (30).
    assertEquals(List.of("[New York[0,8], New York[22,30]]", "[Rome New York[17,30]]"), results.get(0));
    assertEquals(results.get(0), results.get(1));
    // a separator that is a regex sign does not make an old-style symbol line new-style
    AnalysisEngine ae = JfstRun.engine(grammar(JfstRun.fst("", new String[] { old[0], old[1] },
        ": 0 2 -1", ": 1 3 -1", "t -1").replace('%', '|')), "");
    CAS cas = JfstRun.tokenized(ae, "New York.");
    ae.process(cas);
    assertEquals(List.of("New York[0,8]"), JfstRun.annotations(cas, "x.Place"));
  }

  /**
   * Two types share the short name Place in namespaces a and b, and p.Area has the language
   * subtype p.en.Area.
   */
  private static final String TYPED = JfstRun.type("a.Place", "") + JfstRun.type("b.Place", "")
      + JfstRun.type("x.Token", "") + JfstRun.type("x.Sentence", "") + JfstRun.type("x.Town", "")
      + JfstRun.type("p.Area", "") + "<typeDescription><name>p.en.Area</name><supertypeName>p.Area</supertypeName></typeDescription>";

  private List<String> created(String typeSystem, String symbol, String settings, String type, String language)
      throws Exception {
    // One symbol promotes the token Rome to whatever type the name symbol resolves to.
    File dir = grammar(JfstRun.fst("", new String[] { "Token[_string==\"Rome\"]/" + symbol + "[]" }, ": 0 2 -1", "t -1"));
    AnalysisEngine ae = JfstRun.engine(typeSystem, JfstRun.fileLanguageResource(dir.toURI() + "cascade_", ".txt"), settings);
    return JfstRun.annotations(run(ae, "Rome.", language), type);
  }

  @Test
  public void symbolsMapToTypes() throws Exception {
    // MapAnnotationNames
    assertEquals(List.of("Rome[0,4]"), created(TYPED, "City",
        JfstRun.param("MapAnnotationNames", "<array><string>City,x.Town</string></array>"), "x.Town", "en"));
    // NameSpace picks one of two types of one short name
    assertEquals(List.of("Rome[0,4]"), created(TYPED, "Place", JfstRun.param("NameSpace", "<string>b</string>"), "b.Place", "en"));
    // With NameSpace b, nothing is created as a.Place.
    assertEquals(List.of(), created(TYPED, "Place", JfstRun.param("NameSpace", "<string>b</string>"), "a.Place", "en"));
    // a localized subtype for the document language
    assertEquals(List.of("Rome[0,4]"), created(TYPED, "Area", "", "p.en.Area", "en"));
    assertEquals(List.of("Rome[0,4]"), created(TYPED, "Area", "", "p.Area", "fr"));
    assertEquals(List.of(), created(TYPED, "Area", "", "p.en.Area", "fr"));
    // an unknown symbol: tolerated as the non-mapping type, or an error
    String nonMapping = TYPED + JfstRun.type(Constants.NON_MAPPING_TYPE_NAME, "");
    // With the non-mapping type declared, an unknown name is created as that type by default.
    assertEquals(List.of("Rome[0,4]"), created(nonMapping, "Unknown", "", Constants.NON_MAPPING_TYPE_NAME, "en"));
    try {
      // Setting TolerateMissingTypes to false turns the same unknown name into an error keyed
      // no_such_type.
      created(nonMapping, "Unknown", JfstRun.param("TolerateMissingTypes", "<boolean>false</boolean>"), "x.Town", "en");
      fail();
    } catch (AnalysisEngineProcessException e) {
      assertTrue(JfstRun.messageKeys(e).toString(), JfstRun.messageKeys(e).contains("no_such_type"));
    }
  }

  @Test
  public void provenanceOfCreatedAnnotations() throws Exception {
    // x.Place gains a String feature grammar, and a RuleFired type with ruleId and an FSArray
    // annotated is added.
    String types = JfstRun.TYPES.replace("<typeDescription><name>x.Place</name><supertypeName>uima.tcas.Annotation</supertypeName></typeDescription>",
        JfstRun.type("x.Place", "<featureDescription><name>grammar</name><rangeTypeName>uima.cas.String</rangeTypeName></featureDescription>"))
        + JfstRun.type("com.ibm.dlt.uimatypes.RuleFired",
            "<featureDescription><name>ruleId</name><rangeTypeName>uima.cas.String</rangeTypeName></featureDescription>"
            + "<featureDescription><name>annotated</name><rangeTypeName>uima.cas.FSArray</rangeTypeName></featureDescription>");
    // Only the Rome rule sets $ruleid; the Oslo rule creates a Place without one.
    File dir = grammar(JfstRun.fst("", new String[] { "Token[_string==\"Rome\"]/Place[$ruleid=\"rome\"]",
        "Token[_string==\"Oslo\"]/Place[]" }, ": 0 2 1 2 -1", "t -1"));
    // IdFeature names the Place feature that receives the grammar's id.
    AnalysisEngine ae = JfstRun.engine(types, JfstRun.fileLanguageResource(dir.toURI() + "cascade_", ".txt"),
        JfstRun.param("IdFeature", "<string>grammar</string>"));
    CAS cas = JfstRun.tokenized(ae, "Rome and Oslo.");
    cas.setDocumentLanguage("en");
    // with the log at FINE, the firing is also handed on to the logged one
    List<String> log = JfstRun.logged(Level.FINE, () -> ae.process(cas));
    // At FINE the log includes the firing line with the rule id, the annotation and the offsets.
    assertTrue(log.toString(), log.contains("Rule rome fired (\nAnnotate: Place[Rome], 0-4) on 0-4"));
    Type place = cas.getTypeSystem().getType("x.Place");
    List<String> grammars = new ArrayList<String>();
    for (AnnotationFS a : cas.getAnnotationIndex(place)) {
      grammars.add(a.getCoveredText() + " " + a.getStringValue(place.getFeatureByBaseName("grammar")));
    }
    // Both Places carry the URI of the grammar file g in the folder.
    String id = new File(dir, "g").toURI().toString();
    assertEquals(List.of("Rome " + id, "Oslo " + id), grammars);
    Type fired = cas.getTypeSystem().getType("com.ibm.dlt.uimatypes.RuleFired");
    List<String> firings = new ArrayList<String>();
    for (AnnotationFS a : cas.getAnnotationIndex(fired)) {
      ArrayFS annotated = (ArrayFS) a.getFeatureValue(fired.getFeatureByBaseName("annotated"));
      firings.add(a.getStringValue(fired.getFeatureByBaseName("ruleId")) + " " + a.getCoveredText() + " "
          + ((AnnotationFS) annotated.get(0)).getType().getName());
    }
    // Only the rule with a $ruleid leaves a RuleFired annotation, and its annotated array holds
    // the created Place first.
    assertEquals(List.of("rome Rome x.Place"), firings);
  }

  private List<String> phrases(File dir) throws Exception {
    AnalysisEngine ae = JfstRun.engine(dir, "");
    CAS cas = JfstRun.tokenized(ae, "Rome. Rome is here.");
    // The added Place spans the second sentence, "Rome is here." (6-19).
    cas.addFsToIndexes(cas.createAnnotation(cas.getTypeSystem().getType("x.Place"), 6, 19));
    ae.process(cas);
    return JfstRun.annotations(cas, "x.Phrase");
  }

  @Test
  public void prefilterSkipsScansWithoutAListedType() throws Exception {
    File dir = grammar(JfstRun.fst("", new String[] { "Token[_string==\"Rome\"]/Phrase[]", "Place[]/Phrase[]" },
        ": 0 2 1 2 -1", "t -1"));
    // Without a filter, the first Rome gets a Phrase as well as the Place, and the Rome inside the
    // Place gets none.
    assertEquals(List.of("Rome[0,4]", "Rome is here.[6,19]"), phrases(dir));
    // A g.flt listing Place makes the grammar skip any scan without a Place, so the first sentence
    // is left alone.
    JfstRun.write(new File(dir, "g.flt"), "Place\n");
    assertEquals(List.of("Rome is here.[6,19]"), phrases(dir));
  }

  @Test
  public void longTextParameters() throws Exception {
    // the <E> close is tried before City: first match "New York", longest match "New York City"
    File dir = grammar(JfstRun.fst("", new String[] { "Token[_string==\"New\"]/[Place", "Token[_string==\"York\"]",
        "Token[_string==\"City\"]/]Place", "<E>/]Place" }, ": 0 2 -1", ": 1 3 -1", ": 3 4 2 4 -1", "t -1"));
    String text = "New York City. In New York City we are now.";
    // By default both sentences yield New York City.
    assertEquals(List.of("New York City[0,13]", "New York City[18,31]"), JfstRun.annotations(run(JfstRun.engine(dir, ""), text, "en"), "x.Place"));
    // A 20-character maximum with boundary and skip keeps only the first match.
    assertEquals(List.of("New York City[0,13]"), JfstRun.annotations(run(JfstRun.engine(dir,
        JfstRun.param("LongTextParameters", "<string>20,characters,boundary,skip</string>")), text, "en"), "x.Place"));
    // With x.Sentence as boundary and firstMatch, the second sentence yields only New York, as the
    // <E> close is tried first.
    assertEquals(List.of("New York City[0,13]", "New York[18,26]"), JfstRun.annotations(run(JfstRun.engine(dir,
        JfstRun.param("LongTextParameters", "<string>20,characters,x.Sentence,firstMatch</string>")), text, "en"), "x.Place"));
    // Each malformed field (the maximum, the count unit and the boundary name) is reported under
    // its own key.
    String[][] malformed = { { "many,characters,boundary,skip", "invalid_long_text_maximum" },
        { "20,Words,boundary,skip", "invalid_long_text_count_unit" }, { "20,characters,Para,skip", "invalid_long_text_boundary_name" } };
    for (String[] m : malformed) {
      try {
        run(JfstRun.engine(dir, JfstRun.param("LongTextParameters", "<string>" + m[0] + "</string>")), text, "en");
        fail(m[0]);
      } catch (AnalysisEngineProcessException e) {
        assertTrue(JfstRun.messageKeys(e).toString(), JfstRun.messageKeys(e).contains(m[1]));
      }
    }
  }
}
