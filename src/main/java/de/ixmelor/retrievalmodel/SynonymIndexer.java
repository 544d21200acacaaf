package de.ixmelor.retrievalmodel;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.IntVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.lexer.TokenFilter;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.stopwords.StopWordList;
import de.ixmelor.vocabulary.Vocabulary;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import net.didion.jwnl.JWNL;
import net.didion.jwnl.data.IndexWord;
import net.didion.jwnl.data.POS;
import net.didion.jwnl.data.Synset;
import net.didion.jwnl.data.Word;
import net.didion.jwnl.dictionary.Dictionary;

/**
 * This indexer indexes the so called "non-stopwords" of a document and
 * can determine WordNet synonyms for the most frequent terms of
 * already indexed documents.
 *
 * We just take the first synset of a word and its first lemma
 * that differs from the word as synonym.
 */
public class SynonymIndexer implements Indexer {

  private Stemmer stemmer;
  private Vocabulary vocabulary;

  /**
   * Maps a stem to the last lower-cased token that produced it; later tokens overwrite earlier ones.
   */
  private HashMap<String, String> stem2word = new HashMap<String, String>(100000);

  private Vector<String> docs = new Vector<String>();

  /**
   * constructor.
   */
  public SynonymIndexer(Stemmer stemmer) {
    this.stemmer = stemmer;
    this.vocabulary = new Vocabulary();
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
    // Initial capacity only; handle() pads the vector up to each new offset.
    IntVector v = new IntVector(this.vocabulary.size() + 50);

    StringTokenizer st = new StringTokenizer(text, " <>|"
        + "\u00b5,;.:-_#'@\u20ac+*~^\u00b0!\"\u00b2\u00a7\u00ab"
        + "\u00b3$%&/{([)]=}?\\"
        + "\u201e\u201d\u00b4`\u201c\t\n\r"
        + "\f\b\ufffd"
        + "\u00a9\u00ae\u2019"
        + "\u2022\u02c6\u2013\u00c2\u00a0"
        + "0123456789");

    // now split up the terms of the document
    // and handle each token afterwards
    while (st.hasMoreTokens()) {
      String curToken = st.nextToken();
      this.handle(curToken, v);
    }

    return v;
  }

  @Override
  public Indexer newInstance() {
    return new SynonymIndexer(this.stemmer);
  }

  @Override
  public Vocabulary getVocabulary() {
    return this.vocabulary;
  }

  private void handle(String word, IntVector v) {

    word = word.toLowerCase();
    // stemming with a stemming algorithm
    String stemmed = this.stemmer.stem(word);
    // Recorded before the empty-stem fallback and the stop word check, so stop words also enter
    // the map.
    this.stem2word.put(stemmed, word);

    if (stemmed.length() == 0)
      stemmed = word;
    if (stemmed.length() == 0 || StopWordList.contains(word, Locale.ENGLISH))
      return;

    // determine offset in vocabulary
    int index = this.vocabulary.add(stemmed);

    int currentLength = v.size();
    // Pads with zeros so that set(index) stays within the vector's size.
    for (int i = currentLength; i <= index; i++) {
      v.add(0);
    }
    int iValue = v.get(index);
    // increment the frequency of this term
    v.set(index, ++iValue);
  }

  /** number of synonyms found by {@link #reIndex(Collection)}. */
  public int numberOfSynonyms = 0;

  /** Finds a synonym of the given noun in WordNet. */
  private String findSynonym(String word) {
    try {
      // initialize JWNL (this must be done before JWNL can be used)
      if (!JWNL.isInitialized()) {
        // Initialized once per JVM from a path relative to the working directory.
        try (FileInputStream properties = new FileInputStream("./lib/jwnl_properties.xml")) {
          JWNL.initialize(properties);
        }
      }
      // look up the word as noun in the WordNet dictionary
      IndexWord iw = Dictionary.getInstance().lookupIndexWord(POS.NOUN, word);
      if (iw == null) {
        return null;
      } else {
        Synset[] synsets = iw.getSenses();
        // Only the first sense of the noun is considered.
        Word[] synonyms = synsets[0].getWords();

        if (synonyms.length > 1) {
          // hit
          for (int j = 0; j < synonyms.length; j++) {
            String synonym = synonyms[j].getLemma();

            if (!synonym.equals(iw.getLemma()))
              return synonym;
          }
        }
        return null;
      }
    } catch (Exception e) {
      // Any failure, including initialization, yields null, so the term counts as having no
      // synonym.
      e.printStackTrace();
      return null;
    }
  }

  /**
   * determines WordNet synonyms for the most frequent terms of every
   * document and stores their frequencies in the metadata of the document.
   *
   * @param documents the doc collection
   */
  public void reIndex(Collection<Document> documents) {
    List<Document> docs = Arrays.asList(
        documents.toArray(new Document[documents.size()]));
    // using plain indexing
    PlainIndexer pi = new PlainIndexer(this.stemmer, Locale.ENGLISH, false);
    for (int i = 0; i < docs.size(); i++) {
      Document doc = docs.get(i);

      StringBuffer text = new StringBuffer();

      List<String> token = doc
          .getToken(TokenFilter.WORDFILTER);

      for (String t : token) {
        text.append(t);
        text.append(' ');
      }

      CompressedDoubleVector cdv = (CompressedDoubleVector) pi.index(text.toString());
      IntVector iv = new IntVector();
      int[] offsets = cdv.getOffsets();
      double[] values = cdv.getValues();
      // Ten percent of the distinct terms, truncated. Example: 25 terms give 2, and fewer than 10
      // give 0, so the loop does not run.
      int noOffsets = (int) (offsets.length * 0.1);

      // sort by frequency; the most frequent terms come last
      sort(values, offsets);
      // The loop condition is re-read each pass, so raising noOffsets below lowers its lower
      // bound.
      for (int j = offsets.length - 1; j >= offsets.length - noOffsets; j--) {
        String stem = pi.getVocabulary().get(offsets[j]);
        String word = stem2word.get(stem);
        String synonym = findSynonym(word);

        if (synonym != null) {
          numberOfSynonyms++;

          // The synonym is stemmed and added to this indexer's vocabulary; its offset indexes iv.
          int index = this.vocabulary.add(this.stemmer.stem(synonym));

          int currentLength = iv.size();
          for (int k = currentLength; k <= index; k++) {
            iv.add(0);
          }
          int iValue = iv.get(index);
          // increment the frequency of this term
          iv.set(index, ++iValue);
        } else if (j > 0) {
          // A miss lets one more, less frequent term be tried. The bound never goes below index 0.
          noOffsets++;
        }
      }

      // Stored under the runtime simple class name, so a subclass stores under its own key.
      doc.getMetadata().put(this.getClass().getSimpleName(), iv);
    }
  }

  /** sorting the input values simultaneously with the offsets.*/
  private static double[] sortValues;
  /**
   * The sort state lives in static fields shared by all instances; calls to sort must not overlap.
   */
  private static int[] sortOffsets;

  private static void sort(double[] values, int[] offsets) {
    sortValues = values;
    sortOffsets = offsets;
    // Arrays of length 0 or 1 are left as they are.
    if (sortValues.length > 1) {
      quicksort(0, sortValues.length - 1);
    }
  }

  private static void quicksort(int lo, int hi) {
    int i = lo, j = hi;
    // Middle element as pivot; the partition moves i and j towards each other.
    double x = sortValues[(lo + hi) / 2];

    //  partition
    do {
      while (sortValues[i] < x)i++;
      while (sortValues[j] > x)j--;
      if (i <= j) {
        exchange(i, j);
        i++;
        j--;
      }
    } while (i <= j);

    //  recursion
    if (lo < j) quicksort(lo, j);
    if (i < hi) quicksort(i, hi);
  }

  private static void exchange(int i, int j) {

    double tmpValue = sortValues[i];
    sortValues[i] = sortValues[j];
    sortValues[j] = tmpValue;

    // Offsets are swapped together with values so each pair stays matched.
    int tmpOffset = sortOffsets[i];
    sortOffsets[i] = sortOffsets[j];
    sortOffsets[j] = tmpOffset;
  }

  public static void main(String[] args) {
  }
}
