package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.stemming.PorterStemmer;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class LnuIndexerTest {

    /**
     * (log2 tf + 1) / (log2 avg_tf + 1) / (0.8 + 0.2 * terms / pivot). Distinct terms are
     * 2, 1, 2, so the pivot is 5 / 3; doc 0 has tf 1 and 3, avg_tf 2; doc 2 has tf 2 and 1.
     */
    @Test
    void weightsByLnuFormula() {
        LnuIndexer indexer = new LnuIndexer(new PorterStemmer(), Locale.ENGLISH, false);
        for (String doc : new String[] {"cat dog dog dog", "bird", "fish fish bird"})
            indexer.addDocument(doc);
        CompressedDoubleVector[] docs = indexer.index();
        double log2of3 = Math.log(3) / Math.log(2), log2of1_5 = Math.log(1.5) / Math.log(2);
        double pivoted2 = 0.8 + 0.2 * 2 / (5 / 3.0), pivoted1 = 0.8 + 0.2 * 1 / (5 / 3.0);
        assertArrayEquals(new double[] {1 / 2.0 / pivoted2, (log2of3 + 1) / 2 / pivoted2},
            docs[0].getValues(), 1e-12);
        assertArrayEquals(new double[] {1 / pivoted1}, docs[1].getValues(), 1e-12);
        // offsets bird (2), fish (3): tf 1 and 2
        assertArrayEquals(new double[] {1 / (log2of1_5 + 1) / pivoted2, 2 / (log2of1_5 + 1) / pivoted2},
            docs[2].getValues(), 1e-12);
    }
}
