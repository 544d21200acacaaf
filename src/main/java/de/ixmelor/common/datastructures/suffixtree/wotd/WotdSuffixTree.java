package de.ixmelor.common.datastructures.suffixtree.wotd;

import de.ixmelor.common.datastructures.suffixtree.NGramWordParser;
import de.ixmelor.common.datastructures.suffixtree.common.Suffix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A generalised word-level suffix tree, built write-only top-down. Every suffix starts at a
 * word of a text, edges are labelled with words, and a suffix that runs out ends at a node.
 */
public class WotdSuffixTree {

  /** A suffix together with the words it is made of. */
  private static final class Item {
    final Suffix suffix;
    final String[] words;
    final int start;

    Item(final Suffix suffix, final String[] words, final int start) {
      this.suffix = suffix;
      this.words = words;
      this.start = start;
    }

    /** Returns the word at the depth given, or null when the suffix is shorter. */
    String word(final int depth) {
      return start + depth < words.length ? words[start + depth] : null;
    }
  }

  /** The root of the tree. */
  private Node root;

  /** Builds the tree over the words of the texts given.
   * @param texts The StringBuffers to index; their words are separated by spaces.
   */
  public void setTexts(final Collection<?> texts) {
    final NGramWordParser parser = new NGramWordParser();
    final List<Item> items = new ArrayList<Item>();
    for (Object text : texts) {
      final String[] words = parser.parse(text.toString());
      for (int i = 0; i < words.length; i++) {
        items.add(new Item(new Suffix((StringBuffer) text), words, i));
      }
    }
    root = build(items, 0, 0);
  }

  /** Returns the root of the tree.
   * @return The root, whose incoming edge label is empty.
   */
  public Node getRoot() {
    return root;
  }

  /** Builds the node reached by the items given, whose incoming edge spans the words from
   * depth begin to depth end of these suffixes. */
  private Node build(final List<Item> items, final int begin, final int end) {
    final Vector<Suffix> suffixes = new Vector<Suffix>(items.size());
    final Map<String, List<Item>> groups = new LinkedHashMap<String, List<Item>>();
    for (Item item : items) {
      suffixes.add(item.suffix);
      final String word = item.word(end);
      if (word != null) {
        if (! groups.containsKey(word)) {
          groups.put(word, new ArrayList<Item>());
        }
        groups.get(word).add(item);
      }
    }
    final Item first = items.isEmpty() ? new Item(null, new String[0], 0) : items.get(0);
    final Node node = new Node(first.words, first.start + begin, first.start + end, suffixes);
    for (List<Item> group : groups.values()) {
      // A single suffix runs to its end; otherwise the edge ends where the suffixes part.
      final Item item = group.get(0);
      int depth = group.size() == 1 ? item.words.length - item.start : end + 1;
      while (continues(group, depth)) {
        depth++;
      }
      node.children.add(build(group, end, depth));
    }
    return node;
  }

  /** Tells whether all items go on with one and the same word at the depth given. */
  private static boolean continues(final List<Item> group, final int depth) {
    final String word = group.get(0).word(depth);
    for (Item item : group) {
      if (word == null || ! word.equals(item.word(depth))) {
        return false;
      }
    }
    return true;
  }

}
