/*
 * Checks how the Cascade resource finds its rules: from jar or .pra bundles whose manifest names a
 * cascade and a type mapping, from explicit lists per language given through a custom resource
 * with a fallback, and under parameters that stop a cascade early. Each test writes its files into
 * the temporary folder, builds an engine through JfstRun and calls run. run sets the document
 * language after tokenizing, and the resource uses that language to choose which rules to load.
 */
package com.ibm.talent.jfst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.CAS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Rule bundles, per-language rule lists, cascade limits */
public class RuleResourcesTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The language must be set before process, because the assertions below depend on which rule
   * files it selects.
   */
  private static CAS run(AnalysisEngine ae, String text, String language) throws Exception {
    CAS cas = JfstRun.tokenized(ae, text);
    cas.setDocumentLanguage(language);
    ae.process(cas);
    return cas;
  }

  /**
   * Writes an archive in which the rules are found only through the two manifest attributes; both
   * paths are relative to the archive root.
   */
  private File bundle(String name) throws Exception {
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().putValue(Constants.LANGUAGEWARE_JFST_CASCADE, "rules/cascade.txt");
    manifest.getMainAttributes().putValue(Constants.LANGUAGEWARE_JFST_TYPE_MAPPINGS, "rules/mappings.xml");
    File file = new File(tmp.getRoot(), name);
    // Closing the stream through try-with-resources finishes the archive before any engine reads
    // it.
    try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file), manifest)) {
      // city.fst promotes Paris to the symbol City, which the mapping turns into x.Place;
      // phrase.fst then matches City, so an x.Phrase over Paris shows that the second level saw
      // the mapped annotation.
      String[][] entries = { { "rules/cascade.txt", "city.fst\nphrase.fst\n" },
          { "rules/mappings.xml", "<typemappings><mapping symbol=\"City\" typename=\"x.Place\"/></typemappings>" },
          { "rules/city.fst", JfstRun.promote("Paris", "City") },
          { "rules/phrase.fst", JfstRun.fst("", new String[] { "City[]/Phrase[]" }, ": 0 2 -1", "t -1") },
          { "rules/phrase.flt", "City\n" } };
      for (String[] entry : entries) {
        jar.putNextEntry(new JarEntry(entry[0]));
        jar.write(entry[1].getBytes(StandardCharsets.UTF_8));
      }
    }
    return file;
  }

  @Test
  public void jarAndPraBundlesRunTheirCascadeWithTheirTypeMappings() throws Exception {
    // No file is named for the language "en", only rules_default, yet Paris is found, so the
    // lookup falls back to the default name.
    bundle("rules_default.jar");
    bundle("rules_default.pra");
    for (String suffix : new String[] { ".jar", ".pra" }) {
      AnalysisEngine ae = JfstRun.engine(JfstRun.TYPES,
          JfstRun.fileLanguageResource(tmp.getRoot().toURI() + "rules_", suffix), "");
      // "Paris" spans 7-12; "Rome" is not promoted by any level, so it does not appear.
      CAS cas = run(ae, "We saw Paris and Rome.", "en");
      assertEquals(suffix, List.of("Paris[7,12]"), JfstRun.annotations(cas, "x.Place"));
      assertEquals(suffix, List.of("Paris[7,12]"), JfstRun.annotations(cas, "x.Phrase"));
    }
  }

  /**
   * A custom resource in place of the file-based one: RulePath is the temporary root, and the
   * extra parameters map language names to cascade manifests.
   */
  private AnalysisEngine explicit(String parameters, String settings) throws Exception {
    return JfstRun.engine(JfstRun.TYPES, "<customResourceSpecifier><resourceClassName>"
        + ExplicitlyDefinedRuleResources.class.getName() + "</resourceClassName><parameters>"
        + "<parameter name=\"RulePath\" value=\"" + tmp.getRoot().getPath() + "\"/>" + parameters
        + "</parameters></customResourceSpecifier>", settings);
  }

  /**
   * Writes name0.fst, name1.fst and so on, and a manifest name.txt that lists them in order;
   * newFile fails if the file already exists, so each name can be used only once per test.
   */
  private void cascade(String name, String... grammars) throws Exception {
    StringBuilder manifest = new StringBuilder();
    for (int i = 0; i < grammars.length; i++) {
      JfstRun.write(tmp.newFile(name + i + ".fst"), grammars[i]);
      manifest.append(name).append(i).append(".fst\n");
    }
    JfstRun.write(tmp.newFile(name + ".txt"), manifest.toString());
  }

  @Test
  public void explicitRuleListsPerLanguageWithFallback() throws Exception {
    cascade("first", JfstRun.promote("Paris", "Place"));
    cascade("second", JfstRun.fst("", new String[] { "Place[]/Phrase[]" }, ": 0 2 -1", "t -1"));
    cascade("fallback", JfstRun.promote("Rome", "Place"));
    // The two "en" entries run in order: the first makes the Place and the second wraps it in a
    // Phrase.
    String lists = "<parameter name=\"en\" value=\"first.txt\"/><parameter name=\"en\" value=\"second.txt\"/>";
    AnalysisEngine ae = explicit(lists + "<parameter name=\"default\" value=\"fallback.txt\"/>", "");
    // "en-us" picks up the "en" lists, as the Place and Phrase over Paris show.
    CAS cas = run(ae, "Paris and Rome.", "en-us");
    assertEquals(List.of("Paris[0,5]"), JfstRun.annotations(cas, "x.Place"));
    assertEquals(List.of("Paris[0,5]"), JfstRun.annotations(cas, "x.Phrase"));
    // "fr" has no entry, so the default list runs and only Rome becomes a place.
    cas = run(ae, "Paris and Rome.", "fr");
    assertEquals(List.of("Rome[10,14]"), JfstRun.annotations(cas, "x.Place"));
    // Without a default entry, an unlisted language gets no rules at all and no places.
    cas = run(explicit(lists, ""), "Paris and Rome.", "fr");
    assertEquals(List.of(), JfstRun.annotations(cas, "x.Place"));
    // FstMaxGrammarRuleFile: the named resource is the last one used
    cas = run(explicit(lists, JfstRun.param("FstMaxGrammarRuleFile", "<string>first.txt</string>")), "Paris.", "en");
    // The Place from first.txt exists but the Phrase from second.txt does not, so no later rule
    // file ran.
    assertEquals(List.of("Paris[0,5]"), JfstRun.annotations(cas, "x.Place"));
    assertEquals(List.of(), JfstRun.annotations(cas, "x.Phrase"));
  }

  /**
   * The manifest name is the prefix "levels", then the document language "x", then ".txt", which
   * gives levelsx.txt.
   */
  private List<String> places(String settings) throws Exception {
    AnalysisEngine ae = JfstRun.engine(JfstRun.TYPES,
        JfstRun.fileLanguageResource(tmp.getRoot().toURI() + "levels", ".txt"), settings);
    return JfstRun.annotations(run(ae, "one two three.", "x"), "x.Place");
  }

  @Test
  public void cascadeLimits() throws Exception {
    File dir = tmp.getRoot();
    // Three levels, each promoting one word of "one two three." to a Place.
    JfstRun.write(new File(dir, "levelsx.txt"), "one.fst\ntwo.fst\nthree.fst\n");
    for (String word : new String[] { "one", "two", "three" }) {
      JfstRun.write(new File(dir, word + ".fst"), JfstRun.promote(word, "Place"));
    }
    // the manifest: "levels", the language "x", ".txt"
    assertEquals(3, places("").size());
    // A maximum level of 2 runs one.fst and two.fst only.
    assertEquals(List.of("one[0,3]", "two[4,7]"), places(JfstRun.param("FstMaxLevel", "<integer>2</integer>")));
    // The grammar name is a pattern; "tw.\.fst" matches two.fst, and the levels stop after it.
    assertEquals(List.of("one[0,3]", "two[4,7]"), places(JfstRun.param("FstMaxGrammarName", "<string>tw.\\.fst</string>")));
    // When both limits are set, the stricter one applies: level 1 stops the cascade before
    // two.fst.
    assertEquals(List.of("one[0,3]"), places(JfstRun.param("FstMaxLevel", "<integer>1</integer>")
        + JfstRun.param("FstMaxGrammarName", "<string>two.fst</string>")));
    // A name that matches no grammar yields no places at all.
    assertEquals(List.of(), places(JfstRun.param("FstMaxGrammarName", "<string>NONE</string>")));
  }
}
