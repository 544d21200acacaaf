package de.ixmelor.common.datastructures.suffixtree;

import de.ixmelor.common.datastructures.suffixtree.common.Suffix;
import de.ixmelor.common.datastructures.suffixtree.wotd.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A node of a {@link SuffixTree}. It also knows the added strings that begin with its path.
 */
public class SuffixTreeNode {

  /** The node of the underlying construction. */
  private final Node node;

  /** The child nodes. */
  private final List<SuffixTreeNode> children = new ArrayList<SuffixTreeNode>();

  /** The added strings whose whole string passes through or ends at this node. */
  private final List<String> strings = new ArrayList<String>();

  /** Wraps a node and, recursively, its children.
   * @param node The node to wrap.
   * @param whole The suffixes that are whole strings, mapped to these strings.
   */
  SuffixTreeNode(final Node node, final Map<Suffix, String> whole) {
    this.node = node;
    for (Suffix suffix : node.getSuffixes()) {
      final String string = whole.get(suffix);
      if (string != null) {
        strings.add(string);
      }
    }
    for (Node child : node.getChildren()) {
      children.add(new SuffixTreeNode(child, whole));
    }
  }

  /** Returns the child nodes.
   * @return The children of this node.
   */
  public Collection<SuffixTreeNode> getChildren() {
    return children;
  }

  /** Returns the label of the incoming edge.
   * @return The edge's words joined by single spaces; empty for the root.
   */
  public String getIncomingEdgeLabel() {
    return node.getIncomingEdgeLabel();
  }

  /** Returns the suffixes whose path passes through or ends at this node.
   * @return The suffixes of this node.
   */
  public Vector<Suffix> getSuffixes() {
    return node.getSuffixes();
  }

  /** Returns the added strings that begin with the path label of this node.
   * @return The strings whose whole string passes through or ends at this node.
   */
  public Collection<String> getStrings() {
    return strings;
  }

}
