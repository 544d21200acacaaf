package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.datastructures.suffixtree.common.Suffix;
import de.ixmelor.common.datastructures.suffixtree.wotd.Node;
import de.ixmelor.common.datastructures.suffixtree.wotd.WotdSuffixTree;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.lexer.TokenFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class computes the similarity of two documents by a suffix tree
 * measure weighted by inverse document frequency.
 * Vectors are not supported.
 */
public class SuffixTreeFrequencyIDFSimilarity implements SimilarityMeasure {

  /** A map from documents to their corresponding text. */
  private HashMap docToTextMap = new HashMap();
  
  /** A representation of a suffix tree. */
  private WotdSuffixTree wst = new WotdSuffixTree();
   
  /** The last document given to compute a similarity for. */
  private Document lastDoc1 = null;
  
  /** The text buffer of the last document given to compute a similarity for. */
  private StringBuffer text1;
  
  /** Forbids the usage of this constructor.
   */
  private SuffixTreeFrequencyIDFSimilarity() {
    
  }
  
  /** Constructs a freshly initialised suffix tree frequency IDF similarity
   * measure.
   * @param docs The documents on which to operate.
   */
  public SuffixTreeFrequencyIDFSimilarity(final Collection<Document> docs) {
    
    // Built once; every later comparison reuses this tree, so both compared documents must belong
    // to docs.
    initialiseSuffixTree(docs);
    
  }
  
  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2)  {
    
    throw new RuntimeException("unsupported operation");
    
  }
  
  @Override
  public double f(final Document d1, final Document d2) {
    
    // Reuses the looked-up text when the same first document comes again, which helps when one
    // document is compared against many.
    if (! d1.equals(lastDoc1)) {
      text1 = (StringBuffer) docToTextMap.get(d1);
      lastDoc1 = d1;
    }
    // Found only for documents passed to the constructor.
    final StringBuffer text2 = (StringBuffer) docToTextMap.get(d2);
    
    final Node root = wst.getRoot();
    double sum = 0.0;
    double edges = 0.0;
    final LinkedList open = new LinkedList();
    
    // Breadth-first walk; the root itself is never counted.
    open.addAll(root.getChildren());
    while (! open.isEmpty()) {
      
      final Node node = (Node) open.removeFirst();
      double edgefreq1 = 0.0, edgefreq2 = 0.0; 
      
      final Vector suffixes = node.getSuffixes();
      // Each suffix adds to at most one count, and text1 is tested first.
      for (int i = 0 ; i < suffixes.size() ; i++) {
        final Suffix suffix = (Suffix) suffixes.get(i);
        if (suffix.lastIndexOf(text1, 0) != -1) {
          edgefreq1 += 1.0;
        }
        else if (suffix.lastIndexOf(text2, 0) != -1) {
          edgefreq2 += 1.0;
        }
      }
      
      // Nodes with no suffix from either text are neither counted nor expanded.
      if ((edgefreq1 != 0.0) || (edgefreq2 != 0.0)) {
      
        open.addAll(node.getChildren());
        edges++;
      
        // Edges used by only one document count in the denominator but add nothing to the sum.
        if ((edgefreq1 == 0.0) || (edgefreq2 == 0.0)) {
          continue;
        }
        
        //document frequency: the number of texts whose suffixes pass through the node
        final double df = node.getTextsSize();
        //number of documents
        final double n = docToTextMap.size();
        //this is the inverse document frequency with base e
        final double idf = Math.log(n / df);
       
        // For example, counts 1 and 3 with n = 4 and df = 2 give 1/3 * ln 2, about 0.231.
        sum += Math.min(edgefreq1, edgefreq2) / Math.max(edgefreq1, edgefreq2) * idf;
      
      }
    }
    // With no counted edges this is 0.0 / 0.0, which is NaN.
    final double sim = (sum / edges);
    
    return sim;
    
  }
  
  /** Initialises the document texts and the suffix tree
   * with the documents given.
   * @param docs The documents on which to operate.
   */
  private void initialiseSuffixTree(final Collection<Document> docs) {
    
    // The same StringBuffer objects go into the map and the tree, so texts looked up in f are the
    // tree's own texts.
    final LinkedList texts = new LinkedList();
    
    final Iterator docIter = docs.iterator();
    while (docIter.hasNext()) {
      final Document doc = (Document) docIter.next();
      
      final List<String> token = doc.getToken(TokenFilter.WORDFILTER);
      final StringBuffer text = new StringBuffer();
      
      for (String s : token) {
        text.append(s);
        text.append(' ');
      }
      
      // Equal documents replace one map entry while the tree still gets both texts, so n counts
      // distinct documents.
      docToTextMap.put(doc, text);
      texts.add(text);
    }
    
    wst.setTexts(texts);
    
  }
  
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
   * Prints the similarity for three pairs, from identical texts to texts sharing only a few words.
   */
  public static void main(String[] args) {
    
    Document d1 = new Document();
    d1.setToken(Arrays.asList(new String[] {"Manche", " ", "Menschen", " ", "haben", " ", "Gesichtskreis", " ", "Radius", " ", "Null", " ", "nennen", " ", "Standpunkt"}));
    Document d2 = new Document();
    d2.setToken(Arrays.asList(new String[] {"Manche", " ", "Menschen", " ", "haben", " ", "Gesichtskreis", " ", "Radius", " ", "Null", " ", "nennen", " ", "Standpunkt"}));
    Collection<Document> docs = new ArrayList<Document>();
    docs.add(d1);
    docs.add(d2);
    SuffixTreeFrequencyIDFSimilarity stfidfs = new SuffixTreeFrequencyIDFSimilarity(docs);
    double sim = stfidfs.f(d1, d2);
    
    System.out.println(sim);
    
    stfidfs = new SuffixTreeFrequencyIDFSimilarity();
    
    docs = new ArrayList<Document>();
    d1.setToken(Arrays.asList(new String[] {"Manche", " ", "Menschen", " ", "haben", " ", "Gesichtskreis", " ", "Radius", " ", "Null", " ", "nennen", " ", "Standpunkt"}));
    d2.setToken(Arrays.asList(new String[] {"Horizont", " ", "vieler", " ", "Menschen", " ", "Kreis", " ", "Radius", " ", "Null", " ", "nennen", " ", "Standpunkt"}));
    docs.add(d1);
    docs.add(d2);
    
    stfidfs = new SuffixTreeFrequencyIDFSimilarity(docs);
    sim = stfidfs.f(d1, d2);
    
    System.out.println(sim);
   
    stfidfs = new SuffixTreeFrequencyIDFSimilarity();
    
    docs = new ArrayList<Document>();
    d1.setToken(Arrays.asList(new String[] {"Manche", " ", "Menschen", " ", "haben", " ", "Gesichtskreis", " ", "Radius", " ", "Null", " ", "nennen", " ", "Standpunkt"}));
    d2.setToken(Arrays.asList(new String[] {"Gesichtspunkt", " ", "geistiger", " ", "Horizont", " ", "Radius", " ", "Null"}));
    docs.add(d1);
    docs.add(d2);
    
    stfidfs = new SuffixTreeFrequencyIDFSimilarity(docs);
    sim = stfidfs.f(d1, d2);
    
    System.out.println(sim);
    
    
  }
  
}
