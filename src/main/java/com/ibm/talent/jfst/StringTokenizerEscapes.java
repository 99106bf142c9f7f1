/*
 * Splits a line into tokens at any character of a separator string, treating the character after
 * the escape character as part of the token. Runs of separators count as one break, leading ones
 * are skipped, and escape characters stay in the returned tokens.
 */
package com.ibm.talent.jfst;

public class StringTokenizerEscapes
{
  
  static String getCopyright()
  {
    return "\n\n(C) Copyright Example Software Group 2007, 2010.\n\n";
  }
    // advances past any run of separator characters
  private int skipDelims(int pos) {
    while (pos < this.string.length() && this.separator.indexOf(this.string.charAt(pos)) >= 0) {
      pos++;
    }
    return pos;
  }
  // separators via string
  String string;
  String separator;
  int escape;
  int pos;

  StringTokenizerEscapes(String line, String separator, char escapeChar) {
    super();
    this.separator = separator;
    this.escape = escapeChar;
    this.string = line;
    pos = skipDelims(0);
  }

  public boolean hasMoreTokens() {
    return pos < this.string.length();
  }

  public String nextToken() {
    int epos;
    // Example: with separator "|" and escape '\', the line "a\|b||c" gives "a\|b" and then "c".
    for (epos = this.pos; epos < this.string.length() && this.separator.indexOf(this.string.charAt(epos)) == -1; epos++) {
      // an escaped character is never a separator
      if (this.string.charAt(epos) == escape && epos + 1 < this.string.length()) {
        epos++;
      }
    }
    int spos = this.pos;
    this.pos = skipDelims(epos);
    return this.string.substring(spos,epos);
  }
}
