package de.ixmelor.common.datastructures.suffixtree;

import java.util.StringTokenizer;

/**
 * Splits strings such as n-grams into their words.
 */
public class NGramWordParser {

  /** Splits a string into its words.
   * @param string The string to split at spaces.
   * @return The words of the string in order; empty for a blank string.
   */
  public String[] parse(final String string) {
    final StringTokenizer st = new StringTokenizer(string, " ");
    final String[] words = new String[st.countTokens()];
    for (int i = 0; i < words.length; i++) {
      words[i] = st.nextToken();
    }
    return words;
  }

}
