/*
 * Scores how alike two documents are by building one suffix tree over both cleaned, lowercased
 * word texts and visiting every node below the root breadth first. For each node it counts how
 * many of its suffixes belong to each text and divides the smaller count by the larger. That ratio
 * is weighted by the number of words on the incoming edge label, and the weighted ratios are
 * averaged over all visited edges. Nodes whose suffixes all come from one text add nothing to the
 * sum but still raise the edge count. Vectors are rejected.
 */
package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.datastructures.suffixtree.common.Suffix;
import de.ixmelor.common.datastructures.suffixtree.wotd.Node;
import de.ixmelor.common.datastructures.suffixtree.wotd.WotdSuffixTree;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.lexer.TokenFilter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class computes the similarity of two documents by a suffix tree
 * measure weighted by edge frequencies.
 * Vectors are not supported.
 */
public class SuffixTreeFrequencySimilarity implements SimilarityMeasure {

  @Override
  public double f(final Document d1, final Document d2) {
    final StringBuffer text = new StringBuffer();
    
    List<String> token = d1.getToken(TokenFilter.WORDFILTER);
    
    for (String t :  token) {
      text.append(t);
      text.append(' ');
    }
    
    // Cleaning copies into a new buffer, so clearing text afterwards leaves cleanedText1 intact.
    final StringBuffer cleanedText1 = clean(text.toString());
    text.delete(0, text.length());
    
    token = d2.getToken(TokenFilter.WORDFILTER);
    
    for (String t : token) {
      text.append(t);
      text.append(' ');
    }
    
    final StringBuffer cleanedText2 = clean(text.toString());
    
    final Vector texts = new Vector();
    // Each buffer is added once, and the loop below tells the texts apart by those objects.
    texts.add(cleanedText1);
    texts.add(cleanedText2);
    final WotdSuffixTree wst = new WotdSuffixTree();
    wst.setTexts(texts);
    
    final Node root = wst.getRoot();
    double sum = 0.0;
    double edges = 0.0;
    final LinkedList open = new LinkedList();
    
    open.addAll(root.getChildren());
    while (! open.isEmpty()) {
      
      final Node node = (Node) open.removeFirst();
      
      // The weight is the word count of the edge label: "kohl erntet " trims to one space, giving
      // 2.
      final int weight = numberOfSpaces(node.getIncomingEdgeLabel().trim()) + 1;
      
      open.addAll(node.getChildren());
      edges++;
      
      double edgefreq1 = 0.0, edgefreq2 = 0.0; 
      
      for (Iterator suffixIter = node.getSuffixes().iterator() ; suffixIter.hasNext() ;) {
        final Suffix suffix = (Suffix) suffixIter.next();
        if (suffix.getText().equals(cleanedText1)) {
          edgefreq1++;
        }
        else {
          // Any suffix not from the first buffer is counted for the second text.
          edgefreq2++;
        }
      }
      
      // E.g. weight 2 with counts 1 and 3 adds 2 * 1 / 3, about 0.67; a zero count on either side
      // adds 0.
      sum += (weight * Math.min(edgefreq1, edgefreq2) / Math.max(edgefreq1, edgefreq2));
      
    }
    
    final double sim = (sum / edges);
    
    return sim;
    
  }
  
  /** Determines the number of spaces in a string.
   * @param text The text to analyse.
   * @return The number of spaces contained in the text given.
   */
  private int numberOfSpaces(final String text) {
    
    int spaces = 0;
    
    for (int i = 0 ; i < text.length() ; i++) {
      final char c = text.charAt(i);
      if (c == ' ') {
        spaces++;
      }
    }
  
    return spaces;
    
  }
  
  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2) {
    
    throw new RuntimeException("unsupported operation");
    
  }
  
  /**
   * Splits on the delimiter set (space, punctuation, digits and more), lowercases each token and
   * rejoins the tokens with single spaces, so the result has no leading or trailing space.
   */
  private StringBuffer clean(final String text) {
    
    final StringBuffer sb = new StringBuffer(text.length());
    
    StringTokenizer st = new StringTokenizer(text,
        " <>|\u00b5,;.:-_#'@\u20ac+*~^\u00b0!\"\u00b2\u00a7\u00ab\u00b3$%&/{([)]=}?\\\u201e\u201d\u00b4`\u201c\t\n\r\f\b\ufffd\u00a9\u00ae\u2019\u2022\u02c6\u2013\u00c2\u00a00123456789");
    
    while (st.hasMoreTokens()) {
      final String token = st.nextToken().toLowerCase();
      sb.append(token);
      if (st.hasMoreTokens()) {
        sb.append(' ');
      }
    }
    
    return sb;
    
  }
  
  /**
   * Demo that compares this measure with the cosine similarity on two short sentences differing
   * only in the last word.
   */
  public static void main(String[] args) {
    
    final SuffixTreeFrequencySimilarity stfs = new SuffixTreeFrequencySimilarity();
    
    final List<String> s1 = Arrays.asList(new String[] {"Helmut", " ", "Kohl", " ", "erntet", " ", "Beifall"});
    final List<String> s2 = Arrays.asList(new String[] {"Helmut", " ", "Kohl", " ", "erntet", " ", "Applaus"});
    
    
    final Document d1 = new Document();
    d1.setToken(s1);
    final Document d2 = new Document();
    d2.setToken(s2);
    
    double sim = stfs.f(d1, d2);
    
    System.out.println(sim);
    
    final CosineSimilarity cs = new CosineSimilarity();
    sim = cs.f(d1, d2);
    
    System.out.println(sim);

  }

}
