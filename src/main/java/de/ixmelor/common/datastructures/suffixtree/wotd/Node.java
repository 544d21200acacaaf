package de.ixmelor.common.datastructures.suffixtree.wotd;

import de.ixmelor.common.datastructures.suffixtree.common.Suffix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * A node of a word-level suffix tree. Its incoming edge is labelled with words.
 */
public class Node {

  /** The words of a text, of which those from {@link #from} to {@link #to} label the edge. */
  private final String[] words;

  /** The index of the first word of the incoming edge. */
  private final int from;

  /** The index after the last word of the incoming edge. */
  private final int to;

  /** The suffixes whose path passes through or ends at this node. */
  private final Vector<Suffix> suffixes;

  /** The child nodes. */
  final List<Node> children = new ArrayList<Node>();

  /** Constructs a node without children.
   * @param words The words of a text containing the incoming edge.
   * @param from The index of the first word of the incoming edge.
   * @param to The index after the last word of the incoming edge.
   * @param suffixes The suffixes passing through or ending at the node.
   */
  Node(final String[] words, final int from, final int to, final Vector<Suffix> suffixes) {
    this.words = words;
    this.from = from;
    this.to = to;
    this.suffixes = suffixes;
  }

  /** Returns the child nodes.
   * @return The children of this node.
   */
  public Collection<Node> getChildren() {
    return children;
  }

  /** Returns the label of the incoming edge.
   * @return The edge's words joined by single spaces; empty for the root.
   */
  public String getIncomingEdgeLabel() {
    return String.join(" ", Arrays.copyOfRange(words, from, to));
  }

  /** Returns the suffixes whose path passes through or ends at this node.
   * @return The suffixes of this node, in the order of the texts and, within a text, of the
   * words they start at.
   */
  public Vector<Suffix> getSuffixes() {
    return suffixes;
  }

  /** Returns the number of distinct texts the suffixes of this node come from.
   * @return The number of texts sharing this node.
   */
  public int getTextsSize() {
    final Set<StringBuffer> texts = new HashSet<StringBuffer>();
    for (Suffix suffix : suffixes) {
      texts.add(suffix.getText());
    }
    return texts.size();
  }

}
