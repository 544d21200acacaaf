package de.ixmelor.retrievalmodel;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.IntVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.features.url.URLTokenizer;
import de.ixmelor.stemming.PorterStemmer;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.stopwords.StopWordList;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * This class contains methods to handle and split up the url
 */
public class URLIndexer implements Indexer{

    String delimiter =  "./: #?=-~&_,";
    boolean indexStopwords=false;
    Locale locale;
    /**
     * Static, so all instances share one set, filled once by the static block below.
     */
    static HashSet<String> urlStopwords = new HashSet<String>();

    URLTokenizer tokenizer;

    private Stemmer stemmer;

    private Vocabulary vocabulary;

    /**
     * Raw URL strings; they are only tokenised when index() runs.
     */
    private List<String> documents = new ArrayList<String>(1);

    /**
     * Creates an indexer using the given stemmer
     */
    public URLIndexer(Stemmer stemmer) {
          // This constructor leaves locale null and indexStopwords false.
          this.stemmer = stemmer;
          this.vocabulary = new Vocabulary();
    }

    /**
     * Creates an indexer with a Porter stemmer for English that indexes stopwords
     */
    public URLIndexer(){
        // Delegates first, then switches to English and enables stopword indexing.
        this(new PorterStemmer());
        this.indexStopwords=true;
        this.locale= Locale.ENGLISH;
        this.vocabulary = new Vocabulary();
    }


    /**
     * Set the tokenizer
     * @param tokenizer
     */
    public void setTokenizer(URLTokenizer tokenizer){
        this.tokenizer=tokenizer;
    }

    /**
     * Decides if stopwords will be indexed or not
     * @param value
     */
    public void setIndexStopwords(boolean value){
        this.indexStopwords=value;
    }

    /**
     * Tokenizes the url and returns the frequencies of its terms
     * @param urlString
     */
    @Override
    public VectorRepresentation index(String urlString) {
        // The vector dimension is the highest offset seen in this URL plus one, not the vocabulary
        // size. Offsets are collected in ascending order because the scan runs from index 0
        // upward.
        IntVector v = new IntVector(100);
        final URLTokenizer ut = new URLTokenizer(urlString);
        while(ut.hasMoreTokens()){
            String curToken = ut.nextToken();
        handle(curToken, stemmer,v);
        }
        int[] offsets = new int[v.getDimension()];
        double[] values = new double[v.getDimension()] ;
        int j=0;
        for (int i=0;i<v.getDimension(); i++){
            if (v.getValue(i) != 0){
                offsets[j]= i;
                values[j] =v.getValue(i);
                j=j+1;
            }
        }
        return new CompressedDoubleVector(Arrays.copyOf(offsets, j), Arrays.copyOf(values, j), v.getDimension());
    }


    @Override
    public Indexer newInstance() {
        URLIndexer indexer = new URLIndexer(stemmer);
        indexer.locale = locale;
        indexer.indexStopwords = indexStopwords;
        return indexer;
    }


    /**
     * Filters run in this order: the literal "www" and "http", the language stopword list, then
     * URL stopwords. A URL stopword is therefore dropped even when stopwords are indexed, and an
     * indexed stopword is not stemmed.
     */
    public void handle(String word, Stemmer stemmer, IntVector v) {
        // Remove www and http as they are not useful in the url
        word = word.toLowerCase().trim();
        if(word.equals("www") || word.equals("http")){
            return;
        }

        //Check whether the word is a stopword or urlStopWord and map it to its root form
        boolean stopWord = false;
        if(StopWordList.contains(word, locale)){
            stopWord = true;
            if (!indexStopwords) {
                return;
            }
        }

        if(isURLStopword(word)){
            return;
        }

        // Look up the stem in the dictionary and create it for it,if its not
        // in there
        String stemmed = word;
        if (!stopWord){
        stemmed = stemmer.stem(word);
        }
        // An empty stem falls back to the word so that no empty term is added.
        if (stemmed.length() == 0) {
            stemmed = word;
        }
        int index = this.vocabulary.add(stemmed);
        // Pads v with zeros up to the new offset so that get and set at index stay in range.
        int currentLength = v.size();
        for (int i = currentLength; i <= index; i++) {
            v.add(0);
        }

        int iValue = v.get(index);
        v.set(index, iValue + 1);
    }


    /**
     * Check whether this word is a url-stopword
     *  @param s
     */
    public boolean isURLStopword(String s){
        return (urlStopwords.contains(s));
    }

  /**
   * Fills the set of url stopwords
   */
  static {
   urlStopwords.add("de");
   urlStopwords.add("com");
   urlStopwords.add("au");
   urlStopwords.add("gov");
   urlStopwords.add("cz"); //czech
   urlStopwords.add("nl"); //netherlands
   urlStopwords.add("be");
   urlStopwords.add("at");
   urlStopwords.add("ca");
   urlStopwords.add("br"); //brazil
   urlStopwords.add("pl");
   urlStopwords.add("hu"); //hungary
   urlStopwords.add("il");
   urlStopwords.add("cn");
   urlStopwords.add("in");
   urlStopwords.add("co");
   urlStopwords.add("uk");
   urlStopwords.add("net");
   urlStopwords.add("org");
   urlStopwords.add("biz");
   urlStopwords.add("fr");
   urlStopwords.add("edu"); //education
   urlStopwords.add("html");
   urlStopwords.add("htm");
   urlStopwords.add("index");
  }

    /**
     * Returns the symbolic package name of a component.
     *
     * @return The symbolic package name of a component.
     */
    public String getSymbolPackageName() {
        // Returns the simple class name "URLIndexer", not a package name.
        return URLIndexer.class.getSimpleName();
    }

    @Override
    public void addDocument(String text) {
        this.documents.add(text);
    }

    @Override
    public VectorRepresentation[] index() {
      // Each URL is encoded on its own, but the vocabulary persists across calls, so a term keeps
      // the same offset in every vector.
      final VectorRepresentation[] vectors =
          new VectorRepresentation[this.documents.size()];
      for (int i = 0; i < this.documents.size(); ++i) {
        vectors[i] = this.index(this.documents.get(i));
      }
      return vectors;
    }


  @Override
  public Vocabulary getVocabulary() {
    return this.vocabulary;
  }
}
