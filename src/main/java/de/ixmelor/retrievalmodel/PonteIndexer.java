package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.Arrays;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.retrievalmodel.divergence.CollectiveTermList;
import de.ixmelor.retrievalmodel.divergence.Visualisation;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.stopwords.StopWordList;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * indexer that weights the terms of the documents with Ponte's language model.
 */
public class PonteIndexer implements Indexer {

  /** characters to be used as delimiters, when tokenizing the documents. **/
  private String delimiter = " <>|"
      + "\u00b5,;.:-_#'@\u20ac+*~^\u00b0!\"\u00b2\u00a7\u00ab"
      + "\u00b3$%&/{([)]=}?\\"
      + "\u201e\u201d\u00b4`\u201c\t\n\r"
      + "\f\b\ufffd\u00a9\u00ae\u2019"
      + "\u2022\u02c6\u2013\u00c2\u00a0"
      + "0123456789";

  /**
   * Applied to every token that is not a stop word; stop words kept by indexStopwords bypass it.
   */
  private Stemmer stemmer;

  /** Associated language; is used to filter out stop words. */
  private Locale language;

  /** indicates whether stopwords should be considered or not. */
  private boolean indexStopwords = false;

  /** translates the words into hash values. */
  private Vocabulary vocabulary;
  
  private CollectiveTermList termList = new CollectiveTermList();
  
  // documents/queries
  private List<CompressedDoubleVector> documents = new ArrayList<CompressedDoubleVector>();
  private List<Integer> documentLengths = new ArrayList<Integer>();
  private double sumDocLength = 0;
  private double averageDocLength = 0;
  /**
   * Length of the document being added. computeDocumentTermFrequencies sets it and
   * updateCollectiveTermParameters reads it, so they must run in that order.
   */
  private double currDocLength;
  

  /**
   * Constructor.
   *
   * @param stemmer       the stemmer to stem the terms.
   * @param language      the language of the documents to be indexed.
   * @param indexStopwords a flag that indicates whether to index stopwords or not.
   */
  public PonteIndexer(
    Stemmer stemmer,
    Locale language,
    boolean indexStopwords) {

    this.stemmer = stemmer;
    this.language = language;
    this.indexStopwords = indexStopwords;
    this.vocabulary = new Vocabulary();
  }
  
  @Override
  public void addDocument(String doc) {
    // Must run before updateCollectiveTermParameters, because it sets currDocLength and records
    // the document length.
    CompressedDoubleVector documentTermFrequencies = computeDocumentTermFrequencies(doc);
    updateCollectiveTermParameters(documentTermFrequencies);
    documents.add(documentTermFrequencies);
  }
  
  /**
   * computes the term weights of all added documents from their term frequencies
   * and the collective term parameters.
   */
  @Override
  public CompressedDoubleVector[] index() {
    // Uses every document added so far. With no documents this is 0/0, which gives NaN.
    averageDocLength = calculateAverageDocumentLength();
    Iterator<CompressedDoubleVector> documentIterator = documents.iterator();
    Iterator<Integer> lengthIterator = documentLengths.iterator();
    // documents and documentLengths gain one entry per addDocument call, so both iterators stay
    // aligned.
    while(documentIterator.hasNext() && lengthIterator.hasNext()) {
      CompressedDoubleVector termFrequencies = documentIterator.next();
      int docLength = lengthIterator.next();
      int[] offsets = termFrequencies.getOffsets();
      double[] values = termFrequencies.getValues();
      for (int i = 0; i < termFrequencies.getElementCount(); ++i) {
        // Both averages divide a collection-wide sum by the number of documents containing the
        // term.
        double pAvg = termList.getSumOfLikelihoodEstimate(offsets[i]) / termList.getSizeOfTermsEliteSet(offsets[i]);
        double ft = termList.getCollectiveTermFrequency(offsets[i]) / termList.getSizeOfTermsEliteSet(offsets[i]);
        // Risk R = 1/(1+ft) * (ft/(1+ft))^tf. Example: ft=1, tf=2 gives R = 0.5 * 0.25 = 0.125, so
        // the weight is (2/len)^0.875 * pAvg^0.125.
        double R = 1d / (1 + ft) * Math.pow(ft / (1 + ft), values[i]);
        values[i] = Math.pow(values[i] / docLength, 1 - R) * Math.pow(pAvg, R);
      }
      termFrequencies.normalize();
    }
    return documents.toArray(new CompressedDoubleVector[0]);
  }
  
  /**
   * adds the term frequencies of a document to the collective term parameters.
   */
  private void updateCollectiveTermParameters(final CompressedDoubleVector documentTermFrequencies) {
    //update term list
    int[] offsets = documentTermFrequencies.getOffsets();
    double[] values = documentTermFrequencies.getValues();
    // update everything related to the term instances
    for (int i = 0; i < documentTermFrequencies.getElementCount(); ++i) {
      // The third argument is the term's relative frequency in this document, tf divided by the
      // token count.
      termList.add(offsets[i], values[i], values[i] / currDocLength);
    }
  }
  
  /** convert a document into term frequencies. */
  private CompressedDoubleVector computeDocumentTermFrequencies(String text) {
    HashMap<Integer, Integer> offsetsToFrequency = new HashMap<Integer, Integer>();
    StringTokenizer st = new StringTokenizer(text, delimiter);
    // The length counts every token, including stop words and single characters that handle()
    // later drops.
    int tokenCount = st.countTokens();
    currDocLength = tokenCount;
    sumDocLength += tokenCount;
    documentLengths.add(tokenCount);
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      handle(token, offsetsToFrequency);
    }

    // HashMap order is arbitrary, so the pairs are gathered here and sorted together below.
    int[] offsets = new int[offsetsToFrequency.size()];
    double[] values = new double[offsetsToFrequency.size()];
    int i = 0;
    for (Iterator<Integer> iter = offsetsToFrequency.keySet().iterator(); iter.hasNext();) {
      Integer offset = iter.next();
      offsets[i] = offset;
      values[i] = offsetsToFrequency.get(offset);
      i++;
    }

    // sort the offsets and values
    Arrays.sort(offsets, values);
    // The dimension is the vocabulary size at this moment. Later documents can enlarge the
    // vocabulary.
    return new CompressedDoubleVector(offsets, values, vocabulary.size());
  }

  private void handle(String word, HashMap<Integer, Integer> offsetsToFrequency) {
    // lower-case the word
    word = word.toLowerCase();
    boolean isStopWord = false;
    // A stop word is either dropped or, when indexStopwords is set, kept unstemmed.
    if (StopWordList.contains(word, language)) {
      if (this.indexStopwords) {
        isStopWord = true;
      } else {
        return;
      }
    }

    // Eliminate single character
    if (word.length() == 1 && word.charAt(0) != 'a'
        && word.charAt(0) != 'i') {
      return;
    }

    String stem = word;
    if (!isStopWord) {
      // stemming with a stemming algorithm
      stem = this.stemmer.stem(word);
    }

    // if the stem is empty, use the original string.
    if (stem.length() == 0) {
      stem = word;
    }

    int offset = this.vocabulary.add(stem);
    int value = 0;
    if (offsetsToFrequency.containsKey(offset)) {
      value = offsetsToFrequency.get(offset);
    }
    offsetsToFrequency.put(offset, value + 1);
  }

  /**
   * 
   * @return average document length in the collection
   */
  private double calculateAverageDocumentLength() {
    return sumDocLength / (double)documents.size();
  }
  
  @Override
  public Vocabulary getVocabulary() {
    return this.vocabulary;
  }

  /**
   * returns the delimiter used to split up the original document into tokens
   */
  public String getDelimiter() {
    return delimiter;
  }


  /**
   * sets the delimiter for the document.
   * Please note, that this will only affect
   * later calls to the {@link #addDocument(String)}
   * method.
   * Please note, that the delimiter will be automatically re-set when calling
   * {@link #newInstance()}.
   */
  public void setDelimiter(String delimiter) {
    // Only documents added after this call are split with the new delimiter.
    this.delimiter = delimiter;
  }

  @Override
  public Indexer newInstance() {
    // The new instance gets a fresh vocabulary and term list, and the default delimiter, not one
    // set by setDelimiter.
    return new PonteIndexer(this.stemmer, this.language, this.indexStopwords);
  }
  
  public void showStatistics() {
    // Diagramm erzeugen
    Visualisation v = new Visualisation(averageDocLength, documents.size(), "Ponte", "Ponte", "Ponte", this.termList, documents, this.vocabulary);
    v.showStats();
  }
  
  @Override
  public VectorRepresentation index(String text) {
    // Ponte weights need statistics from the whole collection, so a single text cannot be weighted
    // alone.
    throw new RuntimeException("not possible, please use the addDocument(...) and index() methods!");
  }

  
  public static void main(String[] args) {
  }
}
