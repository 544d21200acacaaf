package de.ixmelor.common.datastructures.suffixtree;

import de.ixmelor.common.datastructures.suffixtree.common.Suffix;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A generalised word-level suffix tree over strings, built by a {@link WotdAlgorithm}.
 */
public class SuffixTree {

  /** The construction that builds the tree. */
  private final WotdAlgorithm algorithm;

  /** Splits the strings into words. */
  private final NGramWordParser parser;

  /** The texts given to the construction, mapped to the strings they were made from. */
  private final Map<StringBuffer, String> texts = new LinkedHashMap<StringBuffer, String>();

  /** The root of the tree. */
  private SuffixTreeNode root;

  /** Constructs an empty suffix tree.
   * @param algorithm The construction that builds the tree.
   * @param parser Splits the strings into words.
   */
  public SuffixTree(final WotdAlgorithm algorithm, final NGramWordParser parser) {
    this.algorithm = algorithm;
    this.parser = parser;
  }

  /** Adds strings to the tree and rebuilds it.
   * @param strings The strings to add.
   */
  public void addStrings(final Collection<String> strings) {
    for (String string : strings) {
      texts.put(new StringBuffer(String.join(" ", parser.parse(string))), string);
    }
    algorithm.setTexts(texts.keySet());
    // The root lists the suffixes of each text from its first word on, so the first one of each
    // text is the whole string.
    final Map<StringBuffer, String> open = new HashMap<StringBuffer, String>(texts);
    final Map<Suffix, String> whole = new HashMap<Suffix, String>();
    for (Suffix suffix : algorithm.getRoot().getSuffixes()) {
      final String string = open.remove(suffix.getText());
      if (string != null) {
        whole.put(suffix, string);
      }
    }
    root = new SuffixTreeNode(algorithm.getRoot(), whole);
  }

  /** Returns the root of the tree.
   * @return The root, or null before strings were added.
   */
  public SuffixTreeNode getRoot() {
    return root;
  }

}
