package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.Arrays;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.PorterStemmer;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.stopwords.StopWordList;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The PlainIndexer converts documents into a {@code Vector} based
 * {@code Term Frequency} model.
 * 
 */
public class PlainIndexer implements Indexer {

    /** the delimiter that is used by the tokenizer. */
    private String delimiter =
            " <>|µ,;.:-_#'@€+*~^°!\"²§«³$%&/{([)]=}?\\„”´`“\t\n\r\f\b\ufffd©®’•ˆ–Â\u00a0" + "0123456789";

    /** the stemmer this Indexer is equipped with. */
    private Stemmer stemmer;

    /** the language of the documents. */
    private Locale language;

    /** determines whether stopwords should be indexed or not. */
    private boolean indexStopwords = false;

    /** the documents added for indexing. */
    private List<String> docs = new ArrayList<>();

    /** the vocabulary generated during the indexing process. */
    private Vocabulary vocabulary;

    /**
     * Creates an indexer for English documents using a Porter stemmer that
     * ignores stopwords.
     */
    public PlainIndexer() {

        this(new PorterStemmer(), Locale.ENGLISH,
                false);

    }

    /**
     * Constructor.
     * 
     * @param s a stemmer.
     * @param l the language of the documents.
     * @param indexStopwords if {@code true}, then also stopwords (from a
     *        predefined stopword list) will be indexed, otherwise, stopwords
     *        will be ignored.
     */
    public PlainIndexer(Stemmer s, Locale l, boolean indexStopwords) {
        this.stemmer = s;
        this.language = l;
        this.indexStopwords = indexStopwords;
        this.vocabulary = new Vocabulary();
    }

    @Override
    public void addDocument(String text) {
        // Only stores the text. Tokenizing and stemming happen in index(), so a setDelimiter call
        // before then still applies to it.
        this.docs.add(text);
    }

    @Override
    public VectorRepresentation[] index() {
        VectorRepresentation[] result = new VectorRepresentation[this.docs.size()];
        for (int i = 0; i < this.docs.size(); i++)
            result[i] = this.index(this.docs.get(i));
        return result;
    }

    @Override
    public VectorRepresentation index(String text) {
        // Counts the stems of one text; the values stay raw term frequencies, with no weighting.
        HashMap<Integer, Integer> offsets2frequency = new HashMap<>();

        StringTokenizer st = new StringTokenizer(text, this.delimiter);
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            handle(token, offsets2frequency);
        }

        int[] offsets = new int[offsets2frequency.size()];
        double[] values = new double[offsets2frequency.size()];

        int i = 0;
        // HashMap key order is unspecified. Offsets and values are filled in the same order and
        // handed to Arrays.sort together.
        Iterator<Integer> iter = offsets2frequency.keySet().iterator();
        while (iter.hasNext()) {
            Integer offset = iter.next();
            offsets[i] = offset.intValue();
            values[i] = offsets2frequency.get(offset).intValue();
            i++;
        }
        Arrays.sort(offsets, values);

        // The dimension is the largest offset plus one. Example: offsets {2, 7} give 8, and a text
        // with no kept tokens gives 1.
        int dimension = 0;
        for (i = 0; i < offsets.length; i++)
            if (offsets[i] > dimension)
                dimension = offsets[i];
        dimension++;
        return new CompressedDoubleVector(offsets, values, dimension);
    }

    /**
     * Stems the given word and adds it to the {@code Vocabulary}, counting its
     * frequency. Words from the {@code StopWordList} are not stemmed.
     * 
     * @param word the current word.
     * @param offsets2frequency the map of offsets to their frequencies.
     */
    public void handle(String word, Map<Integer, Integer> offsets2frequency) {
        String w = word.toLowerCase();
        boolean is_stopword = false;
        if (StopWordList.contains(w, this.language)) {
            if (this.indexStopwords) {
                is_stopword = true;
            } else {
                return;
            }
        }
        // Drops single-character tokens other than "a" and "i". This runs after the stopword test,
        // so it also drops one-letter stopwords that are being indexed.
        if ((w.length() == 1) && (w.charAt(0) != 'a') && (w.charAt(0) != 'i')) {
            return;
        }
        String stem = w;
        if (!is_stopword)
            stem = this.stemmer.stem(w);
        // If stemming leaves nothing, the lowercase word is indexed as it is.
        if (stem.length() == 0)
            stem = w;
        int offset = this.vocabulary.add(stem);

        int value = 0;
        if (offsets2frequency.containsKey(offset))
            value = offsets2frequency.get(offset).intValue();
        value++;
        offsets2frequency.put(offset, value);
    }

    @Override
    public Indexer newInstance() {

        // Starts with a fresh vocabulary and no documents; a delimiter changed by setDelimiter is
        // not carried over.
        return new PlainIndexer(this.stemmer, this.language, this.indexStopwords);

    }

    public String getDelimiter() {
        return this.delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public Vocabulary getVocabulary() {
        return this.vocabulary;
    }

    public static void main(String[] args) {

    }

}
