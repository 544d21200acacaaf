package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.stemming.PorterStemmer;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class PonteIndexerTest {

    /**
     * (tf / len)^(1 - R) * pAvg^R, R = 1 / (1 + ft) * (ft / (1 + ft))^tf, normalised. cat
     * is only in doc 0, so pAvg = 2/3 = tf / len and its weight is 2/3. dog: pAvg = (1/3 + 1/2) / 2
     * (doc 1's length counts "the"), ft = 1, R = 1/4.
     */
    @Test
    void weightsByPonteLanguageModelNormalised() {
        PonteIndexer indexer = new PonteIndexer(new PorterStemmer(), Locale.ENGLISH, false);
        for (String doc : new String[] {"cat cat dog", "the dog", "bird"})
            indexer.addDocument(doc);
        CompressedDoubleVector[] docs = indexer.index();
        double cat = 2 / 3.0, dog = Math.pow(1 / 3.0, 0.75) * Math.pow(5 / 12.0, 0.25);
        double norm = Math.hypot(cat, dog);
        assertArrayEquals(new double[] {cat / norm, dog / norm}, docs[0].getValues(), 1e-12);
        assertArrayEquals(new double[] {1}, docs[1].getValues(), 1e-12);
        assertArrayEquals(new double[] {1}, docs[2].getValues(), 1e-12);
    }
}
