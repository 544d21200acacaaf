package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.stemming.PorterStemmer;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class LtuIndexerTest {

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }

    /**
     * (log2 tf + 1) * log2(N / df) / (0.8 + 0.2 * len / avg), df = n + 0.5. Lengths count
     * every token, the dropped stopword too: 4, 2, 2, 1, so avg = 2.25; N = 4.
     */
    @Test
    void weightsByLtuFormula() {
        LtuIndexer indexer = new LtuIndexer(new PorterStemmer(), Locale.ENGLISH, false);
        for (String doc : new String[] {"cat cat dog the", "dog bird", "bird fish", "fish"})
            indexer.addDocument(doc);
        CompressedDoubleVector[] docs = indexer.index();
        assertArrayEquals(new double[] {
            (log2(2) + 1) * log2(4 / 1.5) / (0.8 + 0.2 * 4 / 2.25), // cat: tf 2, in 1 document
            1 * log2(4 / 2.5) / (0.8 + 0.2 * 4 / 2.25)}, // dog: tf 1, in 2
            docs[0].getValues(), 1e-12);
        assertArrayEquals(new double[] {log2(4 / 2.5) / (0.8 + 0.2 * 1 / 2.25)},
            docs[3].getValues(), 1e-12);
    }
}
