package com.ibm.talent.jfst;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.uima.InternationalizedException;
import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.util.XMLInputSource;

/**
 * Test helper: runs the shipped JFSTAnnotator descriptor, given a type system, parameter settings
 * and a Cascade binding, on CASes that the tests fill.
 */
class JfstRun {

  /**
   * Four Annotation subtypes; only x.Token carries a feature, the String posTag.
   */
  static final String TYPES = type("x.Token", "<featureDescription><name>posTag</name><rangeTypeName>uima.cas.String</rangeTypeName></featureDescription>")
      + type("x.Sentence", "") + type("x.Place", "") + type("x.Phrase", "");

  /**
   * Wraps a typeDescription with supertype uima.tcas.Annotation.
   */
  static String type(String name, String features) {
    // An empty features string leaves out the features element entirely.
    return "<typeDescription><name>" + name + "</name><supertypeName>uima.tcas.Annotation</supertypeName>"
        + (features.isEmpty() ? "" : "<features>" + features + "</features>") + "</typeDescription>";
  }

  /** the Cascade resource as files named by the prefix, the language and the suffix */
  static String fileLanguageResource(String urlPrefix, String suffix) {
    // The resource URL is prefix + language + suffix, so a prefix ".../cascade_" and suffix ".txt"
    // give cascade_default.txt for the default language.
    return "<fileLanguageResourceSpecifier><fileUrlPrefix>" + urlPrefix + "</fileUrlPrefix>"
        + "<fileUrlSuffix>" + suffix + "</fileUrlSuffix></fileLanguageResourceSpecifier>";
  }

  static String param(String name, String value) {
    return "<nameValuePair><name>" + name + "</name><value>" + value + "</value></nameValuePair>";
  }

  /**
   * @param types typeDescription elements
   * @param resource the resource specifier bound to Cascade
   * @param params nameValuePair elements
   */
  static AnalysisEngine engine(String types, String resource, String params) throws Exception {
    // String.replace silently does nothing when a target is absent, so the shipped descriptor must
    // hold exactly these empty elements and closing tag.
    String xml = new String(JFSTAnnotator.class.getResourceAsStream("JFSTAnnotator.xml").readAllBytes(),
        StandardCharsets.UTF_8);
    // The resource manager configuration goes in as the last child and binds the key Cascade to
    // the resource named Rules.
    xml = xml.replace("<typeSystemDescription/>", "<typeSystemDescription><types>" + types + "</types></typeSystemDescription>")
        .replace("<configurationParameterSettings/>", "<configurationParameterSettings>" + params + "</configurationParameterSettings>")
        .replace("</analysisEngineDescription>", "<resourceManagerConfiguration><externalResources><externalResource>"
            + "<name>Rules</name>" + resource + "</externalResource></externalResources><externalResourceBindings>"
            + "<externalResourceBinding><key>Cascade</key><resourceName>Rules</resourceName></externalResourceBinding>"
            + "</externalResourceBindings></resourceManagerConfiguration></analysisEngineDescription>");
    // The descriptor is parsed from memory with no base directory.
    return UIMAFramework.produceAnalysisEngine(UIMAFramework.getXMLParser().parseAnalysisEngineDescription(
        new XMLInputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null)));
  }

  /** engine on the cascade "cascade_default.txt" in dir */
  static AnalysisEngine engine(File dir, String params) throws Exception {
    // File.toURI ends an existing directory with '/', so dir must exist before this call for the
    // prefix to point inside it.
    return engine(TYPES, fileLanguageResource(dir.toURI() + "cascade_", ".txt"), params);
  }

  /** the folder with the one-grammar cascade "cascade_default.txt" that lists g.fst */
  static File grammar(File dir, String fst) throws IOException {
    // The cascade manifest lists one grammar file per line.
    write(new File(dir, "cascade_default.txt"), "g.fst\n");
    write(new File(dir, "g.fst"), fst);
    return dir;
  }

  static void write(File file, String content) throws IOException {
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
  }

  /** a .fst file: header lines, the symbols, then the state lines */
  static String fst(String header, String[] symbols, String... states) {
    StringBuilder sb = new StringBuilder(header);
    // The counts line gives the number of symbols, then the number of state lines.
    sb.append(symbols.length).append(' ').append(states.length).append('\n');
    for (String s : symbols) {
      sb.append('%').append(s);
    }
    // The symbol list ends with a closing '%' that has no symbol after it.
    sb.append("%\n");
    for (String s : states) {
      sb.append(s).append('\n');
    }
    return sb.append('\n').toString();
  }

  /** a grammar that matches the symbols one after the other */
  static String chain(String header, String... symbols) {
    // State lines count from 1, so line i sends symbol i to the next line, i+2; chain("", "A",
    // "B") gives ": 0 2 -1", ": 1 3 -1", "t -1".
    String[] states = new String[symbols.length + 1];
    for (int i = 0; i < symbols.length; i++) {
      states[i] = ": " + i + " " + (i + 2) + " -1";
    }
    states[symbols.length] = "t -1";
    return fst(header, symbols, states);
  }

  /** a grammar that promotes the token with the text to the type symbol */
  static String promote(String text, String type) {
    // The text goes inside the quotes as it stands, so it must not contain '"'.
    return fst("", new String[] { "Token[_string==\"" + text + "\"]/" + type + "[]" }, ": 0 2 -1", "t -1");
  }

  /** a CAS with the text, an x.Sentence per sentence ending in '.' and an x.Token per word or sign */
  static CAS tokenized(AnalysisEngine ae, String text) throws Exception {
    CAS cas = ae.newCAS();
    cas.setDocumentText(text);
    addTokens(cas, text);
    return cas;
  }

  static void addTokens(CAS cas, String text) {
    Type token = cas.getTypeSystem().getType("x.Token");
    Type sentence = cas.getTypeSystem().getType("x.Sentence");
    // Each run of non-'.' characters plus an optional '.' is one sentence; "Paris. Paris." gives
    // [0,6] and [7,13] once leading spaces are skipped.
    Matcher s = Pattern.compile("[^.]+\\.?").matcher(text);
    while (s.find()) {
      int begin = s.start();
      // begin stops at s.end(), so a run of spaces after the last '.' yields an empty sentence.
      while (begin < s.end() && text.charAt(begin) == ' ') {
        begin++;
      }
      cas.addFsToIndexes(cas.createAnnotation(sentence, begin, s.end()));
    }
    // A token is a run of word characters or one other non-space sign: "ROME," gives "ROME" and
    // ",".
    Matcher t = Pattern.compile("\\w+|[^\\w\\s]").matcher(text);
    while (t.find()) {
      cas.addFsToIndexes(cas.createAnnotation(token, t.start(), t.end()));
    }
  }

  /** the message keys of an exception and its causes */
  static List<String> messageKeys(Throwable e) {
    List<String> keys = new ArrayList<String>();
    // Walks the whole cause chain, outermost first; causes that are not InternationalizedException
    // add no key.
    for (Throwable t = e; t != null; t = t.getCause()) {
      if (t instanceof InternationalizedException) {
        keys.add(((InternationalizedException) t).getMessageKey());
      }
    }
    return keys;
  }

  /** the annotations of a type, as "covered text[begin,end]" */
  static List<String> annotations(CAS cas, String typeName) {
    List<String> result = new ArrayList<String>();
    // The annotation index orders by begin, so the list comes in text order, which the tests
    // compare against.
    for (AnnotationFS a : cas.getAnnotationIndex(cas.getTypeSystem().getType(typeName))) {
      result.add(a.getCoveredText() + "[" + a.getBegin() + "," + a.getEnd() + "]");
    }
    return result;
  }

  /** the messages that the annotator logs at the level or above while the call runs */
  static List<String> logged(Level level, Callable<?> call) throws Exception {
    // Only records that reach the logger of this name are captured.
    Logger logger = Logger.getLogger(JFSTAnnotator.class.getName());
    List<String> messages = new ArrayList<String>();
    Handler handler = new Handler() {
      public void publish(LogRecord record) {
        // getMessage is the raw message, without parameter substitution.
        messages.add(record.getMessage());
      }
      public void flush() {
      }
      public void close() {
      }
    };
    // Records below the level are dropped by the logger before the handler sees them.
    logger.setLevel(level);
    logger.addHandler(handler);
    try {
      call.call();
    } finally {
      logger.removeHandler(handler);
      // null makes the logger inherit its parent's level again; any level set before the call is
      // not restored.
      logger.setLevel(null);
    }
    return messages;
  }
}
