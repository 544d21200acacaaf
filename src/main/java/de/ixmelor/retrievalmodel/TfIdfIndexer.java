package de.ixmelor.retrievalmodel;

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
 * An Indexer for representing documents in the Term frequency Inverse
 * document frequency model.
 */
public class TfIdfIndexer implements Indexer {

    /**
     * Digits are delimiters as well as whitespace and punctuation, so a token never contains a
     * digit and numbers are never indexed.
     */
    private String delimiter = " <>|µ,;.:-_#'@€+*~^°!\"²§«³$%&/{([)]=}?\\„”´`“\t\n\r\f\b\uFFFD©®’•ˆ–Â\u00a0012345" +
        "6789";
    private Stemmer stemmer;
    private Locale language;
    private boolean indexStopwords = false;
    private Vocabulary vocabulary;
    /**
     * Position i holds the collection statistics of the term at vocabulary offset i, summed over
     * every added document.
     */
    private CollectiveTermList termList = new CollectiveTermList();
    /**
     * Holds raw term frequencies until index() rescales these same vectors in place.
     */
    private List<CompressedDoubleVector> documents = new ArrayList<CompressedDoubleVector>();


    /**
     * Constructs an indexer that will encode indexed documents using
     * the tf-idf scheme.
     *
     * @param stemmer
     *            - the {@link Stemmer} to use
     * @param language
     *            - the language of the documents to encode
     * @param indexStopwords
     *            - if <code>true</code>, the indexer will not remove
     *            stopwords
     */
    public TfIdfIndexer(Stemmer stemmer, Locale language, boolean indexStopwords) {
        this.stemmer = stemmer;
        this.language = language;
        this.indexStopwords = indexStopwords;
        this.vocabulary = new Vocabulary();

    }


    /**
     * The order matters: computing frequencies grows the vocabulary, the collective statistics
     * then count this document once per distinct term, and only then is the vector stored.
     */
    @Override
    public void addDocument(String text) {
        CompressedDoubleVector documentTermFrequencies =
                computeDocumentTermFrequencies(text);
        updateCollectiveTermParameters(documentTermFrequencies);
        this.documents.add(documentTermFrequencies);
    }


    /**
     * Weights are applied to the stored vectors in place, so the returned array shares them with
     * this indexer and each further call scales them again.
     */
    @Override
    public VectorRepresentation[] index() {

        for (CompressedDoubleVector termFrequencies : this.documents) {
            int[] offsets = termFrequencies.getOffsets();
            double[] values = termFrequencies.getValues();
            for (int i = 0; i < termFrequencies.getElementCount(); i++) {
                // Natural-log idf, e.g. with 4 documents a term in 1 of them gets tf * ln(4) = tf
                // * 1.386, and a term in all 4 gets ln(1) = 0. The elite set is at least 1 for any
                // stored offset.
                values[i] *= Math.log(this.documents.size() /
                        this.termList.getSizeOfTermsEliteSet(offsets[i]));
            }
            // Normalisation comes after weighting so the idf factors carry into the normalised
            // vector.
            termFrequencies.normalize();
        }
        return this.documents.toArray(new CompressedDoubleVector[0]);
    }


    /**
     * Passing 0 leaves the likelihood sum untouched; each distinct term of the document adds one
     * to its elite set, because every offset occurs only once in the vector.
     */
    private void updateCollectiveTermParameters(
            CompressedDoubleVector documentTermFrequencies) {
        int[] offsets = documentTermFrequencies.getOffsets();
        double[] values = documentTermFrequencies.getValues();
        for (int i = 0; i < documentTermFrequencies.getElementCount(); i++) {
            this.termList.add(offsets[i], values[i], 0);
        }
    }


    /**
     * Empty or delimiter-only text yields a vector with no elements. The dimension is the
     * vocabulary size after this text, so vectors of earlier documents have smaller dimensions.
     */
    private CompressedDoubleVector computeDocumentTermFrequencies(String text) {
        // step 1: calculate the term frequency of handled terms
        // Attention: The offset must be tracked, because the compressed
        // double vector is sorted by offset
        // Following list is for tracking the offset and term frequency (tf)
        HashMap<Integer, Integer> offsets2frequency =
            new HashMap<Integer, Integer>();

        // Tokenize the text by the given delimiters
        StringTokenizer st = new StringTokenizer(text, this.delimiter);

        // iterate over the tokens
        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            // delegate the token handling to a other method
            handle(token, offsets2frequency);
        }

        // step 2: create the compressed double vector for the
        // term frequency

        // Following lines are to create the offset and frequency arrays
        // from the HashMap
        int[] offsets = new int[offsets2frequency.size()];
        double[] values = new double[offsets2frequency.size()];
        // HashMap iteration order is arbitrary, which is why both arrays are sorted afterwards.
        int i = 0;
        Iterator<Integer> iter = offsets2frequency.keySet().iterator();
        while (iter.hasNext()) {
            Integer offset = iter.next();
            offsets[i] = offset;
            values[i] = offsets2frequency.get(offset);
            i++;
        }

        // sort the offset and value arrays by offset
        de.ixmelor.common.datastructures.Arrays.sort(offsets, values);

        // create and return the compressed double vector
        return new CompressedDoubleVector(offsets, values,
                this.vocabulary.size());
    }


    /**
     * Handles one term of a text
     *
     * @param word
     *            - the token
     * @param frequencies
     *            - the hashmap, where (offset, frequency)-pairs are stored
     */
    private void handle(String word, HashMap<Integer, Integer> frequencies) {

        // lower-case the token
        word = word.toLowerCase();

        // Lower-casing comes before the stopword lookup, and the stopword check comes before the
        // single-character filter, so an indexed stopword skips stemming but can still be dropped
        // if it is one character other than 'a' or 'i'.
        boolean isStopWord = false;
        if (StopWordList.contains(word, this.language)) {
            if (!this.indexStopwords) {
                // ignore stopwords if the option is not set
                return;
            }
            isStopWord = true;
        }

        if (word.length() == 1 && word.charAt(0) != 'a'
                && word.charAt(0) != 'i') {
            // ignore single characters different from 'a' and 'i'
            return;
        }

        String stem = word;
        if (!isStopWord) {
            // the stemmer must not redelegate the the stopword list
            stem = this.stemmer.stem(word);
        }

        // Falls back to the unstemmed word so an empty string never enters the vocabulary.
        if (stem.length() == 0) {
            stem = word;
        }

        // Insert the stem in the vocabulary and get its offset
        int offset = this.vocabulary.add(stem);

        // Find the offset of the stem in the hashmap. If it is not in
        // the hashmap, then set the frequency to 1
        int value =0;
        if (frequencies.containsKey(offset)) {
            value = frequencies.get(offset);
        }
        // Increase the tf via updating it in the hashmap
        frequencies.put(offset, value + 1);
    }


    @Override
    public Vocabulary getVocabulary() {
        return this.vocabulary;
    }


    /**
     * A single text cannot be weighted here because idf needs the elite-set sizes of the whole
     * collection.
     */
    @Override
    public VectorRepresentation index(String text) {
        throw new RuntimeException("not possible, please use the addDocument(...)"
                + " and index() methods!");
    }


    /**
     * The new instance shares the stemmer but starts with an empty vocabulary, empty statistics
     * and no documents.
     */
    @Override
    public Indexer newInstance() {
        return new TfIdfIndexer(this.stemmer, this.language,
                this.indexStopwords);
    }


    /**
     * Shows the stored vectors as they are now: raw frequencies before index(), weighted and
     * normalised after it.
     */
    public void showStatistics() {
        new Visualisation(-1.0, this.documents.size(), "TfIdf", "TfIdf",
            "TfIdf", this.termList, this.documents, this.vocabulary).showStats();
    }


    public static void main(String[] args) {
    }

}
