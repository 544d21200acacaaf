package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.Arrays;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.stopwords.StopWordList;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Indexes documents according to the shingling algorithm: a random selection
 * of at most k word ngrams represents a document.
 */
public class ShinglingIndexer implements Indexer {

  /** number of elements which are combined to an ngram. **/
  private int n;

  /** number of ngrams that are used for indexing. **/
  private int k;

  private Stemmer stemmer;

  /** stores the last n tokens. **/
  private LinkedList<String> window = new LinkedList<String>();

  /**
   * Kept so that newInstance restarts the same random sequence.
   */
  private long randomSeed;

  /** the random number generator to permute the ngrams. **/
  private Random random;

  /** store all documents. **/
  private Vector<String> docs = new Vector<String>();

  /** translates the words into hash values. */
  private Vocabulary vocabulary;


  public ShinglingIndexer(int n, int k, long randomSeed, Stemmer stemmer) {
    this.n = n;
    this.k = k;
    this.stemmer = stemmer;

    this.vocabulary = new Vocabulary();
    this.randomSeed = randomSeed;
    // One generator serves all index calls, so a document's selection depends on how many
    // documents this instance indexed before it.
    random = new Random(randomSeed);
  }
  
  @Override
  public void addDocument(String text) {
    docs.add(text);
  }
  
  @Override
  public VectorRepresentation[] index() {
    VectorRepresentation[] result = new VectorRepresentation[docs.size()];
    for (int i = 0; i < docs.size(); i++) {
      result[i] = index(docs.get(i));
    }
    return result;
  }


  @Override
  public VectorRepresentation index(String text) {
    StringTokenizer st = new StringTokenizer(text, " <>|"
        + "\u00b5,;.:-_#'@\u20ac+*~^\u00b0!\"\u00b2\u00a7\u00ab"
        + "\u00b3$%&/{([)]=}?\\"
        + "\u201d\u00b4`\u201c\t\n\r"
        + "\f\b"
        + "\u00a9\u00ae\u2019"
        + "\u2013");
    // this List will store all ngrams of a document
    ArrayList<String> ngrams = new ArrayList<String>(10000);
    while (st.hasMoreTokens()) {
      String token = st.nextToken().toLowerCase();
      // eliminate stopwords
      if (StopWordList.contains(token, Locale.ENGLISH)) {
        continue;
      }
      // stem the token
      String stem = stemmer.stem(token);
      if (stem.length() == 0)
        stem = token;
      // add the stemmed token to the window. If the window
      // contains more than n elements, we remove the first.
      window.add(stem);
      if (window.size() > n) {
        window.removeFirst();
      }
      // the window contains the last n tokens.
      if (window.size() == n) {
        // concatenate all strings in the window
        // to one ngram
        String ngram = concatStrings(window);
        ngrams.add(ngram);
      }
    }

    // remove all elements from the window
    window.clear();
    // build the vector that represents the document and its ngrams
    HashMap<Integer, Integer> vector = new HashMap<Integer, Integer>((int) (k * 1.15));
    // For zero ngrams the permutation is empty and no random numbers are drawn.
    int[] permutation = makePermutation(ngrams.size());

    // At most k ngrams are taken, fewer if the document has fewer. A repeated ngram is counted
    // once more each time it is selected.
    for (int i = 0; i < k && i < ngrams.size(); i++) {
      int selected = permutation[i];
      // determine offset in vocabulary
      int offset = this.vocabulary.add(ngrams.get(selected));
      // increment the frequency of this ngram
      Integer value = vector.get(offset);
      if (value == null)
        value = 0;
      vector.put(offset, ++value);
    }
    int[] offsets = new int[vector.size()];
    double[] values = new double[vector.size()];
    int i = 0;
    for (Iterator<Map.Entry<Integer, Integer>> iter = vector.entrySet().iterator(); iter.hasNext();) {
      Map.Entry<Integer, Integer> entry = iter.next();
      offsets[i] = entry.getKey().intValue();
      values[i] = entry.getValue().intValue();
      i++;
    }
    Arrays.sort(offsets, values);
    return new CompressedDoubleVector(offsets, values, k);
  }

  @Override
  public Indexer newInstance() {
    return new ShinglingIndexer(this.n, this.k, this.randomSeed, this.stemmer);
  }

  private String concatStrings(LinkedList<String> window) {
    // Capacity guess of eight characters per token.
    StringBuffer sb = new StringBuffer(window.size() * 8);
    for (Iterator<String> iter = window.iterator(); iter.hasNext();) {
      String s = iter.next();
      sb.append(s);
      if (iter.hasNext())
        sb.append(' ');
    }
    return sb.toString();
  }

  public int[] makePermutation(int size) {
    int[] array = new int[size];
    for (int i = 0; i < size; i++) {
      array[i] = i;
    }
    permuteArray(array);
    return array;
  }

  public void permuteArray(int[] array) {
    for (int i = 0; i < array.length; i++) {
      // Performs array.length swaps with independently drawn indices; an index may be swapped with
      // itself.
      int firstIndex = random.nextInt(array.length);
      int secondIndex = random.nextInt(array.length);
      // swap the elements of index1 and index2
      int tmp = array[firstIndex];
      array[firstIndex] = array[secondIndex];
      array[secondIndex] = tmp;
    }
  }

  @Override
  public Vocabulary getVocabulary() {
    return this.vocabulary;
  }
}
