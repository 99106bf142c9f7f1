package com.ibm.talent.fstSymbolMapper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class maps the symbols listed in an fst file.
 */
class MapFstFile {

	/* =============================================================*/
	static final private String COPYRIGHT =
		"\n\n"
			+ "(C) Copyright Example Org 2007, 2010."
			+ "\n\n";

	/**
	 * @return Copyright notice for this class.
	 */
	static String getCopyright() {
		return COPYRIGHT;
	}
	
	/* ============================================================= */
	private static String fstFileName = "";

	/**
	 * A later -filename or -fn overrides an earlier one, and a flag given as the last argument is
	 * ignored.
	 */
	public static void setParameters(String[] args) {
		if (args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				// Here we parse the list of arguments
				if ((args[i].equals("-filename") || args[i].equals("-fn")) && i + 1 < args.length) {
					fstFileName = args[i + 1];
				}
			}
		}
	}

	/**
	 * @param args
	 * Reads the number of fst symbols from line 1 of the fst file and the
	 * '%'-separated symbols from line 2, and prints each symbol with its mapping.
	 */
	public static void main(String[] args) {

		setParameters(args);
		if (fstFileName == "") {
			System.err.println("\n ... no fst filename specified ... exit ... \n");
			return;
		}
		try {
			FileInputStream fstream = new FileInputStream(fstFileName);
			BufferedReader in = new BufferedReader(new InputStreamReader(fstream));
			String line;
			line = in.readLine();
			if (line.length() == 0) {
				System.err.println("\n corrupted .fst file; line number 1 \n");
				System.exit(-8);
			}
			String line2 = in.readLine();
			if (line2.length() == 0) {
				System.err.println("\n corrupted .fst file; line number 2 \n");
				System.exit(-8);
			}
			// This next statement tells us the number of fst symbols
			int blankCharIndex = line.indexOf(' ');
			if (blankCharIndex == -1) {
				System.err.println("\n wrong format of line 1 in .fst file \n");
				System.exit(-12);
			}
			Integer numSymbols = new Integer(line.substring(0, blankCharIndex));
			Vector<String> symbolsVector = new Vector<String>();
			// StringTokenizer yields no empty tokens, so "%a%%b%" gives two symbols.
			StringTokenizer tokenizer = new StringTokenizer(line2, "%");
			while (tokenizer.hasMoreTokens()) {
				String aSymbol = tokenizer.nextToken();
				symbolsVector.add(aSymbol);
			}
			// When the counts differ, no symbol is mapped.
			if (symbolsVector.size() != numSymbols.intValue()) {
				System.out.println("\n mismatch between number of symbols and tokeniser \n");
			} else {
				for (int idx = 0; idx < symbolsVector.size(); idx++) {
					String oldTFstSymbol = symbolsVector.get(idx);
					String newTFstSymbol = "";
					System.out.print("%" + oldTFstSymbol + "%");
					// This padding aligns the arrows: a 5-character symbol gets 27 spaces, and a
					// symbol of 32 or more characters gets none.
					for (int spaces = 32 - oldTFstSymbol.length(); spaces > 0; spaces--) {
						System.out.print(" ");
					}
					// A failing symbol is reported and printed with an empty mapping, and the loop
					// goes on to the next one.
					try {
						SymbolMapper mapper = new SymbolMapper(oldTFstSymbol);
						mapper.translateMSymbol();
						mapper.translateTSymbol();
						newTFstSymbol = mapper.toString();
					} catch (Exception e) {
						System.err.println("Mapping Error: " + e);
					}
					System.out.println(" => %" + newTFstSymbol + "%");
				} // endfor symbol loop
			} // endif symbol count matches
			in.close();
		} // endtry getting the symbols
		catch (Exception e) {
			System.err.println("File input error");
		}
	}
}
