/*
 * Exercises the grammar symbol language at run time, including string and orthography tests,
 * feature comparisons, negation, relations, moves through the scan, transductions and variables.
 * run builds the engine from the richer local type system and tokenizes the text. It then sets len
 * and cap on every token, and posTag and lemma where the word is known, and adds optional Phrase
 * spans before processing. places wraps one symbol in a promote grammar, and withFeature renders
 * each place with the value of one feature, so the assertions read as "text[begin,end]" or
 * "text=value" lists.
 */
package com.ibm.talent.jfst;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.cas.ArrayFS;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The new symbol language at run time, a family of forms a test */
public class SymbolLanguageTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static String feature(String name, String range) {
    return "<featureDescription><name>" + name + "</name><rangeTypeName>" + range + "</rangeTypeName></featureDescription>";
  }

  private static final String TYPES = JfstRun.type("x.Token", feature("posTag", "uima.cas.String")
      + feature("lemma", "x.Lemma") + feature("lemmaEntries", "uima.cas.FSArray") + feature("len", "uima.cas.Integer")
      + feature("cap", "uima.cas.Boolean")) + JfstRun.type("x.Lemma", feature("key", "uima.cas.String"))
      + JfstRun.type("x.Sentence", "") + JfstRun.type("x.Place", feature("label", "uima.cas.String")
      + feature("count", "uima.cas.Integer") + feature("flag", "uima.cas.Boolean") + feature("head", "uima.tcas.Annotation")
      + feature("parts", "uima.cas.FSArray") + feature("first", "x.Token") + feature("len", "uima.cas.Integer")
      + feature("cap", "uima.cas.Boolean"))
      + JfstRun.type("x.Phrase", feature("tokens", "uima.cas.FSArray"));

  /**
   * The lookup is exact and case-sensitive: "Dogs" or "ROME" get no posTag, which is left unset.
   */
  private static final Map<String, String> TAGS = Map.of("the", "DT", "dogs", "NNS", "ran", "VBD", "Rome", "NNP");
  private static final Map<String, String> LEMMAS = Map.of("dogs", "dog", "ran", "run");

  /** runs the grammar on the text: tokens carry posTag, lemma (or lemmaEntries), len and cap */
  private CAS run(String fst, String text, String... phrases) throws Exception {
    File dir = JfstRun.grammar(tmp.newFolder(), fst);
    AnalysisEngine ae = JfstRun.engine(TYPES, JfstRun.fileLanguageResource(dir.toURI() + "cascade_", ".txt"), "");
    CAS cas = JfstRun.tokenized(ae, text);
    Type token = cas.getTypeSystem().getType("x.Token");
    Type lemma = cas.getTypeSystem().getType("x.Lemma");
    for (AnnotationFS t : cas.getAnnotationIndex(token)) {
      String word = t.getCoveredText();
      t.setIntValue(token.getFeatureByBaseName("len"), word.length());
      // Punctuation is not upper case, so "," and "." get cap false.
      t.setBooleanValue(token.getFeatureByBaseName("cap"), Character.isUpperCase(word.charAt(0)));
      if (TAGS.containsKey(word)) {
        t.setStringValue(token.getFeatureByBaseName("posTag"), TAGS.get(word));
      }
      // The lemma is set both as a single structure and as a one-element array, so both lemma
      // tests can be made against the same token.
      if (LEMMAS.containsKey(word)) {
        FeatureStructure l = cas.createFS(lemma);
        l.setStringValue(lemma.getFeatureByBaseName("key"), LEMMAS.get(word));
        ArrayFS entries = cas.createArrayFS(1);
        entries.set(0, l);
        t.setFeatureValue(token.getFeatureByBaseName("lemmaEntries"), entries);
        t.setFeatureValue(token.getFeatureByBaseName("lemma"), l);
      }
    }
    // Phrase offsets come in begin/end pairs; { "3", "11" } gives one Phrase over "old Rome" in
    // "In old Rome now.".
    for (int i = 0; i < phrases.length; i += 2) {
      cas.addFsToIndexes(cas.createAnnotation(cas.getTypeSystem().getType("x.Phrase"),
          Integer.parseInt(phrases[i]), Integer.parseInt(phrases[i + 1])));
    }
    ae.process(cas);
    return cas;
  }

  /** the places that a one-symbol promote grammar makes */
  private List<String> places(String matchSymbol, String text, String... phrases) throws Exception {
    // a second symbol that never matches, so that the symbol line is new-style even if the first starts with '!'
    return JfstRun.annotations(run(JfstRun.fst("", new String[] { matchSymbol + "/Place[]", "Place[]" },
        ": 0 2 1 2 -1", "t -1"), text, phrases), "x.Place");
  }

  /** the places with the value of a feature */
  private static List<String> withFeature(CAS cas, String featureName) {
    Type place = cas.getTypeSystem().getType("x.Place");
    Feature f = place.getFeatureByBaseName(featureName);
    List<String> result = new ArrayList<String>();
    for (AnnotationFS a : cas.getAnnotationIndex(place)) {
      // Primitive values are shown as strings, annotations by their covered text, arrays by their
      // size, and anything else, including an unset value, through String.valueOf.
      FeatureStructure v = f.getRange().isPrimitive() ? null : a.getFeatureValue(f);
      String value = f.getRange().isPrimitive() ? a.getFeatureValueAsString(f)
          : v instanceof AnnotationFS ? ((AnnotationFS) v).getCoveredText()
          : v instanceof ArrayFS ? String.valueOf(((ArrayFS) v).size()) : String.valueOf(v);
      result.add(a.getCoveredText() + "=" + value);
    }
    return result;
  }

  @Test
  public void stringOrthographyAndRegexTests() throws Exception {
    // Offsets: the 0-3, Dogs 4-8, ran 9-12, to 13-15, ROME 16-20, comma 20-21, fast 22-26, period
    // 26-27.
    String text = "the Dogs ran to ROME, fast.";
    assertEquals(List.of("Dogs[4,8]"), places("Token[_string==\"Dogs\"]", text));
    // The assertion shows that =~ with a quoted string ignores case, while == needs an exact
    // match.
    assertEquals(List.of("Dogs[4,8]"), places("Token[_string=~\"dogs\"]", text));
    // A pattern between colons is a regex: "ran" and "fast" have a lowercase first letter and then
    // "a", while "the" does not.
    assertEquals(List.of("ran[9,12]", "fast[22,26]"), places("Token[_string=~:^[a-z]a:]", text));
    assertEquals(List.of("ROME[16,20]"), places("Token[_orth=~*UPPER]", text));
    assertEquals(List.of("the[0,3]", "ran[9,12]", "to[13,15]", "fast[22,26]"), places("Token[_orth=~*LOWER]", text));
    // LUPPER takes only the word with a leading capital; the all-caps ROME falls under UPPER
    // instead.
    assertEquals(List.of("Dogs[4,8]"), places("Token[_orth=~*LUPPER]", text));
    assertEquals(List.of(",[20,21]"), places("Token[_orth=~*COMMA]", text));
    assertEquals(List.of(",[20,21]", ".[26,27]"), places("Token[_orth=~*PUNC]", text));
  }

  @Test
  public void unilexAndLemmaTests() throws Exception {
    String text = "the dogs ran.";
    assertEquals(List.of("dogs[4,8]"), places("Token[_unilex=~\"NNS\"]", text));
    assertEquals(List.of("dogs[4,8]"), places("Token[_lemma=~\"dog\"]", text));
    // The regex "VB." matches the posTag VBD of "ran".
    assertEquals(List.of("ran[9,12]"), places("Token[_unilex=~:VB.:]", text));
    assertEquals(List.of("ran[9,12]"), places("Token[_lemma==\"run\"]", text));
    assertEquals(List.of("dogs[4,8]"), places("Token[_lemma==\"dog\"]", text));
  }

  @Test
  public void featureComparisons() throws Exception {
    // Offsets: A 0-1, big 2-5, Rome 6-10, is 11-13, fine 14-18, period 18-19.
    String text = "A big Rome is fine.";
    assertEquals(List.of("big[2,5]"), places("Token[len==3]", text));
    assertEquals(List.of("big[2,5]", "Rome[6,10]", "fine[14,18]"), places("Token[len>=3]", text));
    assertEquals(List.of("A[0,1]", "is[11,13]", ".[18,19]"), places("Token[len<3]", text));
    assertEquals(List.of("Rome[6,10]", "fine[14,18]"), places("Token[len>3]", text));
    assertEquals(List.of("A[0,1]", ".[18,19]"), places("Token[len<=1]", text));
    // "+cap" tests a boolean feature for true and "-cap" for false; the period counts as not
    // capitalized.
    assertEquals(List.of("A[0,1]", "Rome[6,10]"), places("Token[+cap]", text));
    assertEquals(List.of("Rome[6,10]"), places("Token[+cap,len>1]", text));
    assertEquals(List.of("big[2,5]", "is[11,13]", "fine[14,18]", ".[18,19]"), places("Token[-cap]", text));
    assertEquals(List.of("Rome[6,10]"), places("Token[posTag==\"NNP\"]", text));
    assertEquals(List.of("Rome[6,10]"), places("Token[cap==true,len==4]", text));
  }

  @Test
  public void localAndGlobalNegation() throws Exception {
    String text = "A big Rome.";
    assertEquals(List.of("big[2,5]", ".[10,11]"), places("Token[!+cap]", text));
    assertEquals(List.of("A[0,1]", "big[2,5]", ".[10,11]"), places("Token[!_string==\"Rome\"]", text));
    // Negating the whole symbol excludes only tokens that pass every test; "A" is capitalized but
    // has length 1, so it still matches.
    assertEquals(List.of("A[0,1]", "big[2,5]", ".[10,11]"), places("!Token[+cap,len>1]", text));
  }

  @Test
  public void relationsToOtherAnnotations() throws Exception {
    // Offsets: In 0-2, old 3-6, Rome 7-11, now 12-15, period 15-16; the phrase 3-11 spans "old
    // Rome".
    String text = "In old Rome now.";
    String[] phrase = { "3", "11" };
    assertEquals(List.of("old[3,6]"), places("Token[_costarts=~Phrase[]]", text, phrase));
    assertEquals(List.of(), places("Token[_costarts=~Phrase[]]", text));
    assertEquals(List.of("Rome[7,11]"), places("Token[_coends=~Phrase[]]", text, phrase));
    assertEquals(List.of("old[3,6]", "Rome[7,11]"), places("Token[_inside=~Phrase[]]", text, phrase));
    // Here the Phrase itself is promoted, so the Place covers the whole span 3-11.
    assertEquals(List.of("old Rome[3,11]"), places("Phrase[_covers=~Token[_string==\"Rome\"]]", text, phrase));
    assertEquals(List.of(), places("Phrase[_covers=~Token[_string==\"now\"]]", text, phrase));
    // a Phrase between the previous match and this token
    String preceding = JfstRun.chain("", "Token[_string==\"In\"]/[Place", "Token[_precedingPhrase=~Phrase[]]/]Place");
    // "In" ends at 2 and "old" starts at 3, so the Phrase at 2-3 lies in that gap; with only the
    // Phrase at 7-8, nothing lies between them and no Place is made.
    assertEquals(List.of("In old[0,6]"), JfstRun.annotations(run(preceding, text, "2", "3", "7", "8"), "x.Place"));
    assertEquals(List.of(), JfstRun.annotations(run(preceding, text, "7", "8"), "x.Place"));
  }

  @Test
  public void movingThroughTheScan() throws Exception {
    String text = "In old Rome now.";
    String[] phrase = { "3", "11" };
    // the phrase hides its tokens, unless the match descends into it
    assertEquals(List.of(), JfstRun.annotations(run(JfstRun.chain("", "Phrase[]", "Token[_string==\"old\"]/Place[]"),
        text, phrase), "x.Place"));
    assertEquals(List.of("old[3,6]"), JfstRun.annotations(run(JfstRun.chain("", "Phrase[@descend]",
        "Token[_string==\"old\"]/Place[]"), text, phrase), "x.Place"));
    // the Phrase symbol that never matches puts phrases into the scan, for <D> to descend into
    assertEquals(List.of("old[3,6]"), JfstRun.annotations(run(JfstRun.fst("", new String[] { "<D>",
        "Token[_string==\"old\"]/Place[]", "Phrase[_string==\"none\"]" }, ": 0 2 2 2 -1", ": 1 3 -1", "t -1"),
        text, phrase), "x.Place"));
    // <D> past the end of the scan fails
    assertEquals(List.of(), JfstRun.annotations(run(JfstRun.chain("", "Token[_string==\".\"]/Place[]", "<D>"), text), "x.Place"));
    // a match that ends a descended phrase goes on after it
    assertEquals(List.of("Rome[3,7]", "Oslo[16,20]"), JfstRun.annotations(run(JfstRun.chain("", "Phrase[@descend]", "Token[]",
        "Token[+cap]/Place[]"), "In Rome, at old Oslo now.", "0", "7", "12", "20"), "x.Place"));
    // "Rome" ends the descended phrase; <U> leaves it, so the next token tested is "now".
    assertEquals(List.of("now[12,15]"), JfstRun.annotations(run(JfstRun.chain("", "Phrase[@descend]",
        "Token[_string==\"old\"]", "Token[_string==\"Rome\"]", "<U>", "Token[_string==\"now\"]/Place[]"), text, phrase), "x.Place"));
    // @ascend on the last token inside the phrase has the same effect as a separate <U>.
    assertEquals(List.of("now[12,15]"), JfstRun.annotations(run(JfstRun.chain("", "Phrase[@descend]",
        "Token[_string==\"old\"]", "Token[_string==\"Rome\",@ascend]", "Token[_string==\"now\"]/Place[]"), text, phrase), "x.Place"));
    // pause: the next symbol tests the same annotation; <E> matches nothing and does not move
    assertEquals(List.of("Rome[7,11]"), JfstRun.annotations(run(JfstRun.chain("", "Token[+cap,len>2,@pause]",
        "Token[_string==\"Rome\"]/Place[]"), text), "x.Place"));
    assertEquals(List.of("Rome[7,11]"), JfstRun.annotations(run(JfstRun.chain("", "Token[_string==\"old\"]", "<E>",
        "Token[_string==\"Rome\"]/Place[]"), text), "x.Place"));
    // Only Rome becomes a place, so the _string test still decides the match when @delegate is
    // given.
    assertEquals(List.of("Rome[7,11]"), places("Token[@delegate len,_string==\"Rome\"]", text));
  }

  @Test
  public void transductions() throws Exception {
    String text = "In old Rome now.";
    // "[Place" opens at old and "]Place" closes at Rome, with the features set as it closes;
    // "+count" stores 1.
    CAS cas = run(JfstRun.chain("", "Token[_string==\"old\"]/[Place", "Token[]/]Place[label=\"city\",+count,flag=true]"), text);
    assertEquals(List.of("old Rome=city"), withFeature(cas, "label"));
    assertEquals(List.of("old Rome=1"), withFeature(cas, "count"));
    assertEquals(List.of("old Rome=true"), withFeature(cas, "flag"));
    // With @copy, the Place also takes the token's len (4) and cap (true), because the two types
    // share those feature names.
    cas = run(JfstRun.chain("", "Token[_string==\"Rome\"]/Place[label=\"x\",-count,@copy]"), text);
    assertEquals(List.of("Rome=x"), withFeature(cas, "label"));
    assertEquals(List.of("Rome=4"), withFeature(cas, "len"));
    assertEquals(List.of("Rome=true"), withFeature(cas, "cap"));
    // @delete removes the matched Token from the index while the new Place is kept.
    cas = run(JfstRun.chain("", "Token[_string==\"Rome\"]/Place[@delete]"), text);
    assertEquals(List.of("Rome[7,11]"), JfstRun.annotations(cas, "x.Place"));
    assertEquals(List.of("In[0,2]", "old[3,6]", "now[12,15]", ".[15,16]"), JfstRun.annotations(cas, "x.Token"));
    // update the matched annotation
    cas = run(JfstRun.chain("", "Token[_string==\"old\"]/[_unilex=\"JJ\",len=9]", "Token[_string==\"Rome\"]/[posTag=\"NP\"]"), text);
    List<String> tags = new ArrayList<String>();
    Type token = cas.getTypeSystem().getType("x.Token");
    for (AnnotationFS t : cas.getAnnotationIndex(token)) {
      tags.add(t.getCoveredText() + "/" + t.getStringValue(token.getFeatureByBaseName("posTag")) + "/"
          + t.getIntValue(token.getFeatureByBaseName("len")));
    }
    // _unilex writes posTag: old becomes JJ with its len overwritten to 9, and Rome's NNP becomes
    // NP; tokens not in TAGS keep a null posTag.
    assertEquals(List.of("In/null/2", "old/JJ/9", "Rome/NP/4", "now/null/3", "./null/1"), tags);
  }

  @Test
  public void variables() throws Exception {
    // a word bound to a variable and matched again
    String again = JfstRun.chain("", "Token[]/[$w=_string]", "Token[_string==$w]/Place[label=$w]");
    // Tokens so, so, it, is, is: the second "so" and the second "is" repeat the word bound just
    // before them, so each gets a Place labelled with that word.
    CAS cas = run(again, "so so it is is.");
    assertEquals(List.of("so=so", "is=is"), withFeature(cas, "label"));
    // regex groups bound to $1.., also after a path that failed past them
    cas = run(JfstRun.fst("", new String[] { "Token[_string=~:^(.)ld$:]", "Token[_string==\"nope\"]/Place[]",
        "Token[]/Place[label=$1]" }, ": 0 2 -1", ": 1 3 2 3 -1", "t -1"), "In old Rome now.");
    // "old" fills group 1 with "o", and the label on Rome still gets it after the "nope" branch
    // fails.
    assertEquals(List.of("Rome=o"), withFeature(cas, "label"));
    // a group of a feature regex on a failed path is not bound on the next one
    cas = run(JfstRun.fst("", new String[] { "Token[posTag=~:^(V)BD$:]", "Token[_string==\"ran\"]/Place[label=$1]",
        "Token[_string==\"nope\"]" }, ": 0 2 1 3 -1", ": 2 3 -1", "t -1"), "dogs ran now.");
    // The label is empty, so $1 from the failed posTag path did not carry over.
    assertEquals(List.of("ran="), withFeature(cas, "label"));
    cas = run(JfstRun.chain("", "Token[_string=~:^(.)ld$:]", "Token[_string==\"nope\"]/Place[]"), "In old Rome now.");
    assertEquals(List.of(), withFeature(cas, "label"));
    // a counter set, incremented and compared
    cas = run(JfstRun.chain("", "Token[_string==\"a\"]/[$n=1]", "Token[]/[$n++]", "Token[]/[$n+=2]",
        "Token[]/[$n--]", "Token[]/Place[count=$n]"), "a b c d e.");
    // $n goes 1, then 2, then 4, then 3, so the place on "e" has count 3.
    assertEquals(List.of("e=3"), withFeature(cas, "count"));
    // the first match stops the search: its posts are applied once
    cas = run(JfstRun.fst("match(first)\n", new String[] { "Token[_string==\"x\"]/[$c++]", "Token[_string==\"end\"]/Place[count=$c]" },
        ": 0 1 1 2 -1", "t -1"), "x x x end .");
    // Three "x" tokens raise $c to 3 before "end"; because only the first match is kept, the
    // increments are applied once.
    assertEquals(List.of("end=3"), withFeature(cas, "count"));
    // $n is 4 when "bb" is tested, and its length 2 is below that.
    cas = run(JfstRun.chain("", "Token[_string==\"a\"]/[$n=4]", "Token[len<$n]/Place[]"), "a bb cccc.");
    assertEquals(List.of("bb[2,4]"), JfstRun.annotations(cas, "x.Place"));
    // a variable compared with a number, and with a feature that is not set
    cas = run(JfstRun.chain("", "Token[_string==\"a\"]/[$n=4]", "Token[$n>=3]/Place[]"), "a bb cccc.");
    assertEquals(List.of("bb[2,4]"), JfstRun.annotations(cas, "x.Place"));
    // "it" has no posTag, so comparing it with $w fails and no place is made.
    cas = run(JfstRun.chain("", "Token[_string==\"so\"]/[$w=_string]", "Token[posTag==$w]/Place[]"), "so it.");
    assertEquals(List.of(), JfstRun.annotations(cas, "x.Place"));
    // the value of a feature appended to an array variable
    cas = run(JfstRun.chain("", "Token[_string==\"dogs\"]/[$a=@self,$p=[$a]]", "Token[]/[$p+=lemma]", "Token[]/Place[parts=$p]"), "dogs ran now.");
    ArrayFS parts = (ArrayFS) cas.getAnnotationIndex(cas.getTypeSystem().getType("x.Place")).iterator().next()
        .getFeatureValue(cas.getTypeSystem().getFeatureByFullName("x.Place:parts"));
    assertEquals("x.Lemma", parts.get(1).getType().getName());
    // feature structure variables, an array of them, and the find form
    cas = run(JfstRun.chain("", "Token[_string==\"old\"]/[$a=@self]", "Token[]/[$b=@self]",
        "Token[]/Place[head=$a,parts=[$a,$b]]"), "In old Rome now.");
    // head holds the "old" token bound to $a, and parts holds the two bound tokens, old and Rome.
    assertEquals(List.of("now=old"), withFeature(cas, "head"));
    assertEquals(List.of("now=2"), withFeature(cas, "parts"));
    // parts[Token[+cap]] picks the first element of parts that passes the test: old fails and Rome
    // passes.
    cas = run(JfstRun.chain("", "Token[_string==\"old\"]/[$a=@self]", "Token[]/[$b=@self]",
        "Token[]/Place[parts=[$a,$b],first=parts[Token[+cap]]]"), "In old Rome now.");
    assertEquals(List.of("now=Rome"), withFeature(cas, "first"));
  }
}
