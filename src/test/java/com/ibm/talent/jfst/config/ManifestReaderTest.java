/*
 * Checks how ManifestReader turns manifest text into cascades. The read helper resolves each line
 * against a fixed rules directory and flattens it to name->next level. The tests compare those
 * lists, or the error key for malformed loops.
 */
package com.ibm.talent.jfst.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.uima.UIMAFramework;
import org.junit.Test;

import com.ibm.talent.jfst.JFSTAEProcessException;

public class ManifestReaderTest {

  private static List<String> read(String manifest) throws Exception {
    ManifestReader reader = new ManifestReader(new BufferedReader(new StringReader(manifest)));
    reader.setSubDirectory("file:/rules/");
    reader.setSourceUrl("file:/rules/cascade.txt");
    reader.setLogger(UIMAFramework.getLogger());
    List<String> levels = new ArrayList<String>();
    for (CascadeInfo info : reader.getCascades()) {
      levels.add(info.getFileName() + "->" + info.getNextCascadeLevel());
    }
    return levels;
  }

  @Test
  public void entriesJumpsAndLoops() throws Exception {
    String absolute = new File("/abs/b.fst").toURI().toURL().toString();
    // Comment and blank lines are skipped, c.fst at level 2 defaults to 3, and the absolute path
    // becomes a file URL with its explicit jump to 0.
    assertEquals(List.of("file:/rules/a.fst->1", absolute + "->0", "file:/rules/c.fst->3"),
        read("# comment\n\na.fst\n/abs/b.fst->0\nc.fst\n"));
    // Inside the loop every entry, even c.fst->0, expects level 1, while d.fst after the loop
    // still gets 4.
    assertEquals(List.of("file:/rules/a.fst->1", "file:/rules/b.fst->1", "file:/rules/c.fst->1",
        "file:/rules/d.fst->4"), read("a.fst\nloop_start\nb.fst\nc.fst->0\nloop_end\nd.fst\n"));
    // the manifest is read once, whichever is asked first
    ManifestReader reader = new ManifestReader(new BufferedReader(new StringReader("a.fst\nb.fst\n")));
    reader.setMaxRunnableGrammarPattern(Pattern.compile("a\\.fst"));
    // a.fst at level 0 matches the pattern, giving 1.
    assertEquals(1, reader.getMaxRunnableCascadeLevel());
    assertEquals(2, reader.getCascades().size());
  }

  @Test
  public void brokenManifestIsReportedWithItsKey() throws Exception {
    // A second loop_start before loop_end, and a loop_end with no loop_start, must both fail.
    for (String broken : new String[] { "loop_start\na.fst\nloop_start\n", "a.fst\nloop_end\n" }) {
      try {
        read(broken);
        fail(broken);
      } catch (JFSTAEProcessException e) {
        assertEquals("error.cascade_manifest.in", e.getMessageKey());
      }
    }
  }
}
