package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.stemming.PorterStemmer;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class OkapiIndexerTest {

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }

    /**
     * tf / (0.5 + 1.5 * len / avg + tf) * log2((N - df + 1) / df), df = n + 0.5. Lengths
     * count every token, the dropped stopword too: 4, 2, 2, 1, so avg = 2.25; N = 4.
     */
    @Test
    void weightsByOkapiFormula() {
        OkapiIndexer indexer = new OkapiIndexer(new PorterStemmer(), Locale.ENGLISH, false);
        for (String doc : new String[] {"cat cat dog the", "dog bird", "dog fish", "dog"})
            indexer.addDocument(doc);
        CompressedDoubleVector[] docs = indexer.index();
        assertArrayEquals(new double[] {
            2 / (0.5 + 1.5 * 4 / 2.25 + 2) * log2(3.5 / 1.5), // cat: in 1 document
            1 / (0.5 + 1.5 * 4 / 2.25 + 1) * log2(0.5 / 4.5)}, // dog: in all 4, so negative
            docs[0].getValues(), 1e-12);
        assertArrayEquals(new double[] {1 / (0.5 + 1.5 * 1 / 2.25 + 1) * log2(0.5 / 4.5)},
            docs[3].getValues(), 1e-12);
    }
}
