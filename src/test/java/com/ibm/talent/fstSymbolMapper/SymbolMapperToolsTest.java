/*
 * Tests the rewriting of old-style FST symbols into the new bracketed form. It checks three
 * things: the MapFstSymbols tool on a symbol list, the MapFstFile tool on the symbol line of a
 * .fst file, and SymbolMapper called directly on single symbols. Both tools print to System.out,
 * so their output is captured and searched. The direct cases pin down how words, tags, regex
 * bodies, angle-bracket forms and post parts are translated.
 */
package com.ibm.talent.fstSymbolMapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SymbolMapperToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Translates the match part first and then the post part, and reads the combined new form from
	 * toString; a symbol that does not parse yields an empty string.
	 */
	private static String map(String oldSymbol) throws Exception {
		SymbolMapper mapper = new SymbolMapper(oldSymbol);
		mapper.translateMSymbol();
		mapper.translateTSymbol();
		return mapper.toString();
	}

	/**
	 * Swaps System.out for an in-memory stream and restores the old stream in finally, so later
	 * tests print normally even when r throws.
	 */
	private static String captureOut(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void mapFstSymbolsPrintsTheNewFormOfEachLine() throws Exception {
		File f = tmp.newFile("symbols.txt");
		// The list mixes a comment line, a bare tag, a word:tag pair and a symbol with a post part
		// and attributes; the comment line must not reach the output.
		Files.write(f.toPath(), "# a comment\n{NN}\nword:NN\n{NN}/]NP:+plural,num=sg\n".getBytes(StandardCharsets.UTF_8));
		String out = captureOut(() -> MapFstSymbols.main(new String[] { "-fn", f.getPath() }));
		// Requires the old symbol, then spaces, then its new form, at the end of an output line.
		assertTrue(out, out.matches("(?s).*\\{NN\\} +Token\\[_unilex=~\"NN\"\\]\n.*"));
		assertTrue(out, out.contains("Token[_string=~\"word\",_unilex=~\"NN\"]"));
		assertTrue(out, out.contains("Token[_unilex=~\"NN\"]/]NP[+plural,num=\"sg\"]"));
		assertTrue(out, !out.contains("comment"));
	}

	@Test
	public void mapFstFileMapsTheSymbolLine() throws Exception {
		File f = tmp.newFile("old.fst");
		// A header, one %-separated symbol line and state lines; the output shows each old symbol
		// followed by " => " and its new form.
		Files.write(f.toPath(), "2 3\n%New/[Place%York/]Place%\n: 0 2 -1\n".getBytes(StandardCharsets.UTF_8));
		String out = captureOut(() -> MapFstFile.main(new String[] { "-fn", f.getPath() }));
		assertTrue(out, out.contains("%New/[Place%") && out.contains(" => %Token[_string==\"New\"]/[Place%"));
		assertTrue(out, out.contains(" => %Token[_string==\"York\"]/]Place%"));
	}

	@Test
	public void angleBracketForms() throws Exception {
		assertEquals("<E>", map("<E>"));
		assertEquals("<U>", map("<U>"));
		assertEquals("Token[_orth=~*UPPER]", map("<UPPER>"));
		assertEquals("!Token[_orth=~*UPPER]", map("<!UPPER>"));
		assertEquals("Token[_nomAuth=~\"Person\"]", map("<Nom?Person>"));
		assertEquals("Sent[_costarts=~Tok[]]", map("<Tok::IsSentFirst>"));
		assertEquals("NP[@descend]", map("[NP>]"));
		assertEquals("NP[@ascend]", map("[NP<]"));
		assertEquals("<E>/[NP:Phrase", map("<E>/[NP:Phrase"));
	}

	@Test
	public void escapesWordsAndRegexBodies() throws Exception {
		assertEquals("Token[_string=~\"the\"]", map("the"));
		// A leading backslash, like a word ending in a dot, gives an exact == comparison, where a
		// plain word gives =~.
		assertEquals("Token[_string==\"the\"]", map("\\the"));
		assertEquals("Token[_string==\"Mr.\"]", map("Mr."));
		assertEquals("Token[_unilex=~\"PRP$\"]", map("{PRP$}"));
		assertEquals("Token[_lemma=~\"well-known\",_unilex=~\"JJ\"]", map("{well-known:JJ}"));
		// A parenthesized body becomes a :...: regex, so a colon inside it has to be escaped.
		assertEquals("Token[_string=~:\\d+:]", map("(\\d+)"));
		assertEquals("Token[_string=~:a\\:b:]", map("(a:b)"));
		assertEquals("!Token[_string=~:ing$:]", map("(!ing$)"));
		assertEquals("NP[@pause]", map("[NP]&"));
		assertEquals("Token[_unilex=~\"NN\"]/-", map("{NN}/-"));
		// a keyword is no word: it does not parse
		assertEquals("", map("honour"));
	}
}
