/*
 * Checks TfIdfIndexer's normalised tf times ln(N / df) weights over four documents, and checks
 * that it refuses to index a single text.
 */
package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.PorterStemmer;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class TfIdfIndexerTest {

    /**
     * tf * ln(N / df), normalised. N = 4; cat is in 1 document, dog, bird and fish in 2, so
     * doc 0 is (2 ln 4, ln 2) = (4, 1) * ln 2, normalised to (4, 1) / sqrt(17).
     */
    @Test
    void weightsByTfIdfNormalisedAndRefusesASingleText() {
        TfIdfIndexer indexer = new TfIdfIndexer(new PorterStemmer(), Locale.ENGLISH, false);
        for (String doc : new String[] {"cat cat dog", "dog bird", "bird fish", "fish"})
            indexer.addDocument(doc);
        VectorRepresentation[] docs = indexer.index();
        assertEquals(4, docs.length);
        double[] doc0 = ((CompressedDoubleVector) docs[0]).getValues();
        assertArrayEquals(new double[] {4 / Math.sqrt(17), 1 / Math.sqrt(17)}, doc0, 1e-12);
        // Document 1 holds dog and bird, each with tf 1 and each in two documents, so both weigh
        // ln 2 and normalise to 1/sqrt 2; their offsets 1 and 2 follow the order of first
        // appearance.
        assertEquals(1 / Math.sqrt(2), docs[1].getValue(1), 1e-12);
        assertEquals(1 / Math.sqrt(2), docs[1].getValue(2), 1e-12);
        // fish alone, with weight ln 2, normalises to 1.
        assertArrayEquals(new double[] {1}, ((CompressedDoubleVector) docs[3]).getValues(), 1e-12);
        assertEquals(2, docs[0].getDimension());
        // index(String) throws here, whereas PlainIndexer returns counts for it.
        assertThrows(RuntimeException.class, () -> indexer.index("cat"));
    }
}
