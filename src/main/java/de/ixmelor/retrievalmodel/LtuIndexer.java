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
 * Indexer that weights each term as (1 + log2 tf) * log2(N / df), divided by a pivoted length
 * factor. The delimiter includes digits, so numbers never become tokens. Weights are computed only
 * in index(), because they need counts over the whole collection.
 */
public class LtuIndexer implements Indexer {

    /** the delimiter that is used by the tokenizer. */
    private String delimiter =
            " <>|µ,;.:-_#'@€+*~^°!\"²§«³$%&/{([)]=}?\\„”´`“\t\n\r\f\b\ufffd©®’•ˆ–Â\u00a0" + "0123456789";

    /** the stemmer this Indexer is equipped with. */
    private Stemmer stemmer;

    /** the language of the documents. */
    private Locale language;

    /** determines whether stopwords should be indexed or not. */
    private boolean indexStopwords = false;

    /** the vocabulary generated during the indexing process. */
    private Vocabulary vocabulary;

    /** the collective term list. */
    private CollectiveTermList termList = new CollectiveTermList();

    /** the list containing the document vectors. */
    private List<CompressedDoubleVector> documents = new ArrayList<>();

    /** the list containing the document length of each document. */
    private List<Integer> documentLengths = new ArrayList<>();

    /** the sum of the document lengths. */
    private double sumDocLength = 0;

    /** the average document length. */
    private double averageDocLength = 0;

    /**
     * Constructor.
     * 
     * @param stemmer a stemmer.
     * @param language the language of the documents.
     * @param indexStopwords if {@code true}, then also stopwords (from a
     *        predefined stopword list) will be indexed, otherwise, stopwords
     *        will be ignored.
     */
    public LtuIndexer(Stemmer stemmer, Locale language, boolean indexStopwords) {
        this.stemmer = stemmer;
        this.language = language;
        this.indexStopwords = indexStopwords;
        this.vocabulary = new Vocabulary();
    }

    @Override
    public void addDocument(String text) {

        // Term counts stay raw here. The length is appended inside computeDocumentTermFrequencies,
        // so documentLengths and documents grow in the same order, and index() walks them in step.
        CompressedDoubleVector documentTermFrequencies =
                computeDocumentTermFrequencies(text);

        updateCollectiveTermParameters(documentTermFrequencies);

        this.documents.add(documentTermFrequencies);

    }

    @Override
    public CompressedDoubleVector[] index() {

        // Averages over all added documents. With none added this is 0.0 / 0 = NaN, and the loop
        // below does nothing.
        this.averageDocLength = calculateAverageDocumentLength();

        Iterator<CompressedDoubleVector> it1 = this.documents.iterator();
        Iterator<Integer> it2 = this.documentLengths.iterator();

        while (it1.hasNext() && it2.hasNext()) {

            CompressedDoubleVector termFrequencies = it1.next();
            int docLength = it2.next();
            int[] offsets = termFrequencies.getOffsets();
            double[] values = termFrequencies.getValues();

            // the weighting function
            for (int i = 0; i < termFrequencies.getElementCount(); i++) {

                // Adding 0.5 keeps df above zero. Example: N = 10 and a term in 2 documents give
                // df = 2.5 and log2(10 / 2.5) = 2.
                double df = this.termList.getSizeOfTermsEliteSet(offsets[i]) + 0.5;

                // Example: tf = 4, that idf of 2, and a length equal to the average give (log2 4 +
                // 1) * 2 / (0.8 + 0.2) = 6. A document twice the average length divides by 1.2
                // instead. The weight is written into the array from getValues.
                values[i] =
                        (
                        // 1 + log (tf)
                        ((Math.log(values[i]) / Math.log(2.0)) + 1)
                                * Math.log(this.documents.size() / df)
                                / Math.log(2.0)

                        // pivot normalization correction
                        / (0.8 + 0.2 * (docLength / this.averageDocLength)));
            }

        }

        return this.documents.toArray(new CompressedDoubleVector[0]);

    }

    /**
     * Updates the collective term parameters.
     * 
     * @param documentTermFrequencies the vector representing the document just
     *        indexed.
     */
    private void updateCollectiveTermParameters(CompressedDoubleVector documentTermFrequencies) {

        int[] offsets = documentTermFrequencies.getOffsets();
        double[] values = documentTermFrequencies.getValues();

        // Records each term of the document in the collective term list; index() later reads the
        // elite set size for each offset.
        for (int i = 0; i < documentTermFrequencies.getElementCount(); i++) {
            this.termList.add(offsets[i], values[i], 0);
        }

    }

    /**
     * Computes the term frequencies of each document.
     * 
     * @param text the text of the document.
     * 
     * @return the document as a {@code CompressedDoubleVector}.
     */
    private CompressedDoubleVector computeDocumentTermFrequencies(String text) {

        HashMap<Integer, Integer> offsets2frequency = new HashMap<>();

        StringTokenizer st = new StringTokenizer(text, this.delimiter);
        // Counts every token, including stopwords and single letters that handle drops, so lengths
        // and their average are raw token counts.
        int tokenCount = st.countTokens();
        this.sumDocLength += tokenCount;
        this.documentLengths.add(tokenCount);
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
        // The dimension is the vocabulary size once this document is done, so earlier documents
        // can have a smaller dimension than later ones.
        return new CompressedDoubleVector(offsets,
                values,
                this.vocabulary.size());

    }

    /**
     * Adds the given {@code word} to the {@code offsets2frequency}. This method
     * tries to stem the incoming {@code word} if it is no stop word. After
     * stemming, the {@code vocabulary} is updated and the method tries to look
     * up the offset of the current {@code word}. Entries in the {@code offsets}
     * array and {@code values} array are incremented accordingly.
     * 
     * @param word the current word that should be added to
     *        {@code offsets2frequency}.
     * @param offsets2frequency the map that contains offsets and their
     *        corresponding frequencies for the current document vector.
     */
    private void handle(final String word, HashMap<Integer, Integer> offsets2frequency) {
        String w = word.toLowerCase();
        boolean isStopWord = false;
        if (StopWordList.contains(w, this.language)) {
            if (this.indexStopwords) {
                isStopWord = true;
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
        // Indexed stopwords are kept unstemmed.
        if (!isStopWord)
            stem = this.stemmer.stem(w);
        // If stemming leaves nothing, the lowercase word is indexed as it is.
        if (stem.length() == 0)
            stem = w;
        int offset = this.vocabulary.add(stem);

        int value = 0;
        if (offsets2frequency.containsKey(offset)) {
            value = offsets2frequency.get(offset).intValue();
        }
        value++;
        offsets2frequency.put(offset, value);
    }

    /**
     * Calculates the average document length.
     * 
     * @return the average number of terms in the indexed documents.
     */
    private double calculateAverageDocumentLength() {

        return this.sumDocLength / this.documents.size();

    }

    @Override
    public Vocabulary getVocabulary() {
        return this.vocabulary;
    }

    public String getDelimiter() {
        return this.delimiter;
    }

    /**
     * Affects only documents added after the call; earlier ones are already tokenized.
     */
    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public Indexer newInstance() {

        // Starts with a fresh vocabulary and counts and the same stemmer; a delimiter changed by
        // setDelimiter is not carried over.
        return new LtuIndexer(this.stemmer, this.language, this.indexStopwords);

    }

    public void showStatistics() {

        Visualisation stats = new Visualisation(this.averageDocLength,
                this.documents.size(),
                "Ltu",
                "Ltu",
                "Ltu",
                this.termList,
                this.documents,
                this.vocabulary);

        stats.showStats();

    }

    @Override
    public VectorRepresentation index(String text) {

        // Weights depend on df and the average length over the collection, so a single text cannot
        // be weighted on its own.
        throw new RuntimeException(
                "not possible, please use the addDocument(...) and " + "index() methods!");

    }

    public static void main(String[] args) {

    }

}
