/*
 * Tests the symbol compiler and its lexer against a small UIMA type system. setUp builds x.Token
 * with the String features posTag and tag2, plus x.Sentence and x.Place. The CAS holds the text
 * "New York NASA", and the resolver, factory and compiler are built once and shared by all tests.
 * Short names such as Token resolve to these x. types. The helpers compile a symbol and test it on
 * one annotation, list the lexer's token types, or return one token's text.
 */
package com.ibm.talent.fstSymbols;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.resource.metadata.TypeDescription;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.util.CasCreationUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.talent.jfst.type.TypeResolver;
import com.ibm.talent.jfst.type.TypeSystemMappingSource;

import antlr.Token;

public class SymbolCompilerTest {

  private static CAS cas;
  private static SymbolCompiler compiler;

  @BeforeClass
  public static void setUp() throws Exception {
    TypeSystemDescription tsd = UIMAFramework.getResourceSpecifierFactory().createTypeSystemDescription();
    TypeDescription token = tsd.addType("x.Token", "", "uima.tcas.Annotation");
    token.addFeature("posTag", "", "uima.cas.String");
    token.addFeature("tag2", "", "uima.cas.String");
    tsd.addType("x.Sentence", "", "uima.tcas.Annotation");
    tsd.addType("x.Place", "", "uima.tcas.Annotation");
    cas = CasCreationUtils.createCas(tsd, null, null);
    // The tokens used below sit at New 0-3, York 4-8 and NASA 9-13.
    cas.setDocumentText("New York NASA");
    TypeResolver resolver = new TypeResolver("en");
    resolver.setTypeSystemSource(new TypeSystemMappingSource(cas.getTypeSystem(), "uima.tt."));
    FSTElementFactory factory = new FSTElementFactory(cas.getTypeSystem(), resolver, "en");
    compiler = new SymbolCompiler(factory, UIMAFramework.getLogger());
  }

  /**
   * The annotation is not added to any index; the tests only call test() on it directly.
   */
  private static AnnotationFS token(int begin, int end) {
    return cas.createAnnotation(cas.getTypeSystem().getType("x.Token"), begin, end);
  }

  private static boolean passes(String symbol, AnnotationFS fs) throws Exception {
    return compiler.compileSymbol(symbol).getMSymbol().test(fs);
  }

  private static List<Integer> types(String symbol) throws Exception {
    NTFstLexer lexer = new NTFstLexer(new StringReader(symbol));
    List<Integer> types = new ArrayList<Integer>();
    // The EOF token ends the loop and is not part of the list.
    for (Token t = lexer.nextToken(); t.getType() != Token.EOF_TYPE; t = lexer.nextToken()) {
      types.add(t.getType());
    }
    return types;
  }

  private static String text(String symbol, int index) throws Exception {
    NTFstLexer lexer = new NTFstLexer(new StringReader(symbol));
    // The first token is fetched before the loop, so index 0 returns it and index n calls
    // nextToken n more times.
    Token t = lexer.nextToken();
    for (int i = 0; i < index; i++) {
      t = lexer.nextToken();
    }
    return t.getText();
  }

  @Test
  public void compiledSymbolsTestAnnotations() throws Exception {
    AnnotationFS newTok = token(0, 3), york = token(4, 8), nasa = token(9, 13);
    assertTrue(passes("Token[_string==\"New\"]", newTok));
    assertFalse(passes("Token[_string==\"New\"]", york));
    // =~ with the quoted "new" matches the token New, so this comparison does not depend on case,
    // and the negation turns that match into a failure.
    assertFalse(passes("!Token[_string=~\"new\"]", newTok));
    assertTrue(passes("!Token[_string=~\"new\"]", york));
    assertTrue(passes("Token[_string=~:Y.*k:]", york));
    assertFalse(passes("Token[_string=~:Y.*k:]", newTok));
    assertTrue(passes("Token[_orth=~*UPPER]", nasa));
    assertFalse(passes("Token[_orth=~*UPPER]", newTok));
    // a feature compared with a second one, while the first is not set
    newTok.setStringValue(newTok.getType().getFeatureByBaseName("tag2"), "NN");
    // posTag is unset while tag2 holds NN, and the comparison of the two fails.
    assertFalse(passes("Token[posTag==tag2]", newTok));
    // the type test comes first
    assertFalse(passes("Place[]", york));
    // The post types read back are 1 for an open /[, 2 for a close /], 3 for a delete /- and 4 for
    // a promote to an annotation.
    Symbol open = compiler.compileSymbol("Token[_string==\"New\"]/[Place");
    assertEquals(1, open.getTSymbol().getPostType());
    assertEquals(2, compiler.compileSymbol("Token[]/]Place").getTSymbol().getPostType());
    assertEquals(3, compiler.compileSymbol("Token[]/-").getTSymbol().getPostType());
    assertEquals(4, compiler.compileSymbol("Token[]/Place[]").getTSymbol().getPostType());
  }

  @Test
  public void lexerOperatorFamilies() throws Exception {
    // Comparison operators, a negative number, a variable and the literal true each get their own
    // token type.
    assertEquals(List.of(NTFstLexer.ANNOTYPE, NTFstLexer.BRA, NTFstLexer.FEATNAME, NTFstLexer.OP_LEQUAL,
        NTFstLexer.VAL_NEG_NUMBER, NTFstLexer.COMMA, NTFstLexer.FEATNAME, NTFstLexer.OP_GEQUAL,
        NTFstLexer.VAL_NUMBER, NTFstLexer.COMMA, NTFstLexer.FEATNAME, NTFstLexer.OP_LESS, NTFstLexer.VARIABLE,
        NTFstLexer.COMMA, NTFstLexer.FEATNAME, NTFstLexer.OP_GREATER, NTFstLexer.LITERAL_true, NTFstLexer.KET),
        types("Token[a<=-2,b>=3,c<$n,d>true]"));
    // Inside a post bracket, increments and decrements (prefix or suffix), += and -= with numbers,
    // and the delayed := are told apart.
    assertEquals(List.of(NTFstLexer.FSLASH, NTFstLexer.BRA, NTFstLexer.VARIABLE, NTFstLexer.OP_SELF_INCR,
        NTFstLexer.COMMA, NTFstLexer.OP_SELF_DECR, NTFstLexer.VARIABLE, NTFstLexer.COMMA, NTFstLexer.VARIABLE,
        NTFstLexer.OP_INCR, NTFstLexer.VAL_NUMBER, NTFstLexer.COMMA, NTFstLexer.VARIABLE, NTFstLexer.OP_DECR,
        NTFstLexer.VAL_NUMBER, NTFstLexer.COMMA, NTFstLexer.VARIABLE, NTFstLexer.OP_ASSIGN_DELAYED,
        NTFstLexer.VARIABLE, NTFstLexer.KET), types("/[$n++,--$m,$a+=2,$b-=1,$x:=$y]"));
    assertEquals(List.of(NTFstLexer.OP_DESCEND, NTFstLexer.OP_ASCEND, NTFstLexer.OP_DONTMOVE,
        NTFstLexer.OP_DELETE, NTFstLexer.OP_COPY, NTFstLexer.OP_DELEGATE, NTFstLexer.SELFTFS,
        NTFstLexer.SELFALT, NTFstLexer.TEST, NTFstLexer.OP_NEGATE, NTFstLexer.ASTERISK, NTFstLexer.ORTHO_TEST),
        types("@descend @ascend @pause @delete @copy @delegate @self @alt ? ! * *UPPER"));
    assertEquals(List.of(NTFstLexer.EMPTY, NTFstLexer.DOWN, NTFstLexer.UP, NTFstLexer.OP_EQUALS,
        NTFstLexer.OP_MATCHES, NTFstLexer.OP_ASSIGN, NTFstLexer.PSEUDO_FEATURE, NTFstLexer.LITERAL_null,
        NTFstLexer.LITERAL_false), types("<E> <D> <U> == =~ = _preceding /* a comment */ null false"));
    // the supertype separator of the mapper's output
    assertEquals(List.of(NTFstLexer.FSLASH, NTFstLexer.BRA, NTFstLexer.ANNOTYPE, NTFstLexer.OP_GREATER,
        NTFstLexer.ANNOTYPE), types("/[NP:Phrase"));
  }

  @Test
  public void lexerQuotedStringsRegexesAndErrors() throws Exception {
    // Escaped quotes and percent signs lose their backslash, and the surrounding quotes stay in
    // the token text.
    assertEquals("\"a\"b%c\"", text("\"a\\\"b\\%c\"", 0));
    // A :...: regex comes back wrapped in double quotes; \: and \% lose their backslash, while \d
    // keeps it.
    assertEquals("\"ab:c\\d+%\"", text(":ab\\:c\\d+\\%:", 0));
    assertEquals(List.of(NTFstLexer.VAL_REGEX), types(":a:"));
    assertEquals("@pause", text("@pause", 0));
    assertEquals("$_document", text("$_document", 0));
    assertEquals("-12", text("-12", 0));
    // A space before the closing bracket is allowed.
    assertTrue(passes("Token[_string==\"New\" ]", token(0, 3)));
    // Each of these fails on a character, an unknown @ keyword, an unclosed string or a missing
    // value, and is reported under the one key compile_symbol_failed.
    for (String bad : new String[] { "Token[#]", "Token[@unknown]", "Token[_string==\"New]", "Token[x:]" }) {
      try {
        compiler.compileSymbol(bad);
        fail(bad);
      } catch (SymbolCompileException e) {
        assertEquals("compile_symbol_failed", e.getMessageKey());
      }
    }
    // a second feature that the type does not declare
    try {
      compiler.compileSymbol("Token[posTag==postagg]");
      fail();
    } catch (SymbolCompileException e) {
      assertEquals("no_such_feature", ((SymbolCompileException) e.getCause()).getMessageKey());
    }
  }

  @Test
  public void mSymbolNegationAndFlags() throws Exception {
    AnnotationFS sentence = cas.createAnnotation(cas.getTypeSystem().getType("x.Sentence"), 0, 8);
    MSymbol notToken = compiler.compileSymbol("!Token[_string==\"New\"]").getMSymbol();
    // A negated symbol also passes an annotation of another type, here a Sentence.
    assertTrue(notToken.test(sentence));
    assertTrue(notToken.test(token(4, 8)));
    assertFalse(notToken.test(token(0, 3)));
    MSymbol pause = compiler.compileSymbol("Token[_string==\"New\",@pause]").getMSymbol();
    // @pause sets only the no-advance flag, and the symbol still tests its feature.
    assertTrue(pause.isNoAdvance() && !pause.isDescend() && !pause.isEmpty());
    assertTrue(pause.test(token(0, 3)));
    MSymbol descend = compiler.compileSymbol("Sentence[@descend]").getMSymbol();
    // @descend also implies no advance.
    assertTrue(descend.isDescend() && descend.isNoAdvance());
    assertEquals(cas.getTypeSystem().getType("x.Sentence"), descend.getFSType());
    assertTrue(compiler.compileSymbol("Sentence[@ascend]").getMSymbol().isAscend());
    MSymbol empty = compiler.compileSymbol("<E>").getMSymbol();
    // <E> is empty and does not advance, and it passes any annotation.
    assertTrue(empty.isEmpty() && empty.isNoAdvance() && empty.test(sentence));
    assertTrue(compiler.compileSymbol("<U>").getMSymbol().isAscend());
    assertTrue(compiler.compileSymbol("<D>").getMSymbol().isDescend());
    MSymbol regex = compiler.compileSymbol("Token[_string=~:(N)ew:]").getMSymbol();
    // A regex with a capture group makes the symbol uncacheable and is listed among its grouped
    // regexes; the plain == symbol below stays cacheable.
    assertFalse(regex.isCacheable());
    assertEquals(1, regex.getGroupedRegexes().size());
    assertTrue(compiler.compileSymbol("Token[_string==\"New\"]").getMSymbol().isCacheable());
  }
}
