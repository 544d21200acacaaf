/*
 * Rates two documents by the share of suffix tree edges they have in common. Both word texts are
 * cleaned and built into one two-text suffix tree. Every node below the root is visited breadth
 * first, each counting as one edge. The result is shared edges over all edges, so it lies between
 * 0 and 1. Vectors are rejected.
 */
package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.datastructures.suffixtree.wotd.Node;
import de.ixmelor.common.datastructures.suffixtree.wotd.WotdSuffixTree;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.lexer.TokenFilter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class computes the similarity of two documents by the
 * suffix tree measure: the share of suffix tree edges common to both texts.
 * Vectors are not supported.
 */
public class SuffixTreeSimilarity implements SimilarityMeasure {

  @Override
  public double f(final Document d1, final Document d2) {
    final StringBuffer text = new StringBuffer();
    
    List<String> token = d1.getToken(TokenFilter.WORDFILTER);
    
    for (String t :  token) {
      text.append(t);
      text.append(' ');
    }
    
    // clean returns a new buffer, so clearing text next does not touch cleanedText1.
    final StringBuffer cleanedText1 = clean(text.toString());
    text.delete(0, text.length());
    
    token = d2.getToken(TokenFilter.WORDFILTER);
    
    for (String t : token) {
      text.append(t);
      text.append(' ');
    }
    
    final StringBuffer cleanedText2 = clean(text.toString());
    
    final Vector texts = new Vector();
    texts.add(cleanedText1);
    texts.add(cleanedText2);
    final WotdSuffixTree wst = new WotdSuffixTree();
    wst.setTexts(texts);
    
    final Node root = wst.getRoot();
    double edges1and2 = 0.0, edges1or2 = 0.0;
    final LinkedList open = new LinkedList();
    
    // The queue holds nodes still to visit; children are appended as each node is taken, so every
    // node below the root is counted once.
    open.addAll(root.getChildren());
    while (! open.isEmpty()) {
      
      final Node node = (Node) open.removeFirst();
      
      open.addAll(node.getChildren());
      
      // With only two texts in the tree, a node reporting two texts is one that both documents
      // pass through, and it counts as shared.
      if (node.getTextsSize() == 2) {
        edges1and2++;
      }
      edges1or2++;
      
    }
    
    // E.g. 3 shared nodes out of 12 give 0.25.
    final double sim = edges1and2 / edges1or2;
    
    return sim;
    
  }
  
  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2) {
    
    throw new RuntimeException("unsupported operation");
    
  }
  
  /**
   * Splits on the delimiter set, including space, punctuation and digits, and rejoins the tokens
   * with single spaces; unlike the frequency measure, it keeps letter case.
   */
  private StringBuffer clean(final String text) {
    
    final StringBuffer sb = new StringBuffer(text.length());
    
    StringTokenizer st = new StringTokenizer(text,
        " <>|\u00b5,;.:-_#'@\u20ac+*~^\u00b0!\"\u00b2\u00a7\u00ab\u00b3$%&/{([)]=}?\\\u201e\u201d\u00b4`\u201c\t\n\r\f\b\ufffd\u00a9\u00ae\u2019\u2022\u02c6\u2013\u00c2\u00a00123456789");
    
    while (st.hasMoreTokens()) {
      final String token = st.nextToken();
      sb.append(token);
      if (st.hasMoreTokens()) {
        sb.append(' ');
      }
    }
    
    return sb;
    
  }
  
  /**
   * Prints the score for two sentences that differ only in their last word.
   */
  public static void main(String[] args) {
    
    final SuffixTreeSimilarity sts = new SuffixTreeSimilarity();
    
    final List<String> s1 = Arrays.asList(new String[] {"Helmut", " ", "Kohl", " ", "erntet", " ", "Beifall"});
    final List<String> s2 = Arrays.asList(new String[] {"Helmut", " ", "Kohl", " ", "erntet", " ", "Applaus"});
    
    final Document d1 = new Document();
    d1.setToken(s1);
    final Document d2 = new Document();
    d2.setToken(s2);
    
    System.out.println(sts.f(d1, d2));

  }

}
