package de.ixmelor.retrievalmodel;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.IntVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.stopwords.StopWordList;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This indexer constructs documents as n-gram vectors where n can be chosen by
 * the user. English stopwords are skipped and the remaining tokens are stemmed
 * before they are joined into n-grams.
 * 
 * The current {@code vocabulary} used for indexing the documents can be
 * retrieved by calling the {@code getVocabulary()} method.
 */
public class NGramIndexer implements Indexer {

    /** the stemmer. */
    private Stemmer stemmer;
    /**
     * the vocabulary. Note that a new vocabulary has to be built every time the
     * n-gram size changes!
     */
    private Vocabulary vocabulary;
    /** the n-gram size. */
    private int n;
    /** the current window containing the current n tokens. */
    private LinkedList<String> window = new LinkedList<String>();

    /**
     * Raw texts are held until index(); tokenizing happens only there.
     */
    private Vector<String> docs = new Vector<String>();

    /**
     * Constructor. Initialises the {@code NGramIndexer}: creates the
     * {@code vocabulary} and points the internal reference to the passed
     * stemmer and sets the n-gram size.
     * 
     * @param n the desired n-gram size.
     * @param s the desired stemmer.
     */
    public NGramIndexer(int n, Stemmer s) {
        this.n = n;
        this.stemmer = s;
        this.vocabulary = new Vocabulary();
    }

    @Override
    public void addDocument(String text) {
        this.docs.add(text);
    }

    /**
     * Indexes the set of documents based on the n-gram size given in the
     * constructor.
     * 
     * @return the set of documents as an array of
     *         {@code VectorRepresentation}s.
     */
    @Override
    public VectorRepresentation[] index() {
        VectorRepresentation[] result = new VectorRepresentation[this.docs.size()];
        for (int i = 0; i < this.docs.size(); i++)
            result[i] = this.index(this.docs.get(i));
        return result;
    }

    @Override
    public VectorRepresentation index(String text) {

        int symbolCount = this.vocabulary.size();
        IntVector iv = new IntVector(symbolCount + 100); // dimension -> 100
                                                         // offset for
                                                         // buffer
        String token, stem;
        // Uses its own fixed delimiter set and English stopwords, independent of any locale.
        StringTokenizer st = new StringTokenizer(
                text,
                " <>|µ,;.:-_#'@€+*~^°!\"²§«³$%&/{([)]=}?\\”´`“\t\n\r\f\b©®’–");

        int currentLength, index;
        boolean is_stopword;

        while (st.hasMoreTokens()) {
            token = st.nextToken().toLowerCase();
            is_stopword = StopWordList.contains(token, Locale.ENGLISH);
            if (is_stopword)
                continue;

            // The stopword test uses the unstemmed token, but the window stores stems.
            stem = this.stemmer.stem(token);
            if (stem.length() == 0)
                stem = token;
            this.window.add(stem);

            if (this.window.size() > this.n)
                this.window.removeFirst();

            // The window is counted once the current stem has joined it.
            if (this.window.size() == this.n) {

                String ngram = this.concatStrings(this.window);
                index = this.vocabulary.add(ngram);

                currentLength = iv.size();
                // Pads with zeros up to index so that get and set below stay in range, since a new
                // offset can lie beyond the current length.
                for (int i = currentLength; i <= index; i++) {
                    iv.add(0);
                }

                int iValue = iv.get(index);

                iv.set(index, iValue + 1);
            }
        }
        this.window.clear(); // n-grams must not span documents
        return new CompressedDoubleVector(iv, iv.getDimension());
    }

    /**
     * Concatenates the given {@code LinkedList} containing strings to one
     * {@code String}.
     * 
     * @param window the {@code LinkedList} that should be concatenated.
     * 
     * @return the concatenated {@code String}.
     */
    private String concatStrings(LinkedList<String> window) {
        // Joins stems with single spaces; 8 characters per stem only sizes the initial buffer.
        StringBuffer sb = new StringBuffer(window.size() * 8);
        Iterator<String> iter = window.iterator();
        while (iter.hasNext()) {
            String s = iter.next();
            sb.append(s);
            if (iter.hasNext())
                sb.append(' ');
        }
        return sb.toString();
    }

    @Override
    public Indexer newInstance() {

        // Starts with an empty vocabulary and window of its own, with the same n and stemmer.
        return new NGramIndexer(this.n, this.stemmer);

    }

    @Override
    public Vocabulary getVocabulary() {
        return this.vocabulary;
    }

}
