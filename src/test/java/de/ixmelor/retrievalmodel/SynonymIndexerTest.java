package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.PorterStemmer;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Needs lib/jwnl_properties.xml and Debian's wordnet-base in /usr/share/wordnet. */
class SynonymIndexerTest {

    /** The non-zero counts of a vector, by term. */
    private static Map<String, Integer> terms(Object v, Vocabulary vocabulary) {
        VectorRepresentation vr = (VectorRepresentation) v;
        Map<String, Integer> result = new HashMap<>();
        for (int i = 0; i < vr.getDimension(); i++)
            if (vr.getValue(i) != 0)
                result.put(vocabulary.get(i), (int) vr.getValue(i));
        return result;
    }

    @Test
    void countsTheNonStopwordStemsOfEachText() {
        SynonymIndexer indexer = new SynonymIndexer(new PorterStemmer());
        indexer.addDocument("the cars of the car owner");
        indexer.addDocument("an owner drives");
        VectorRepresentation[] v = indexer.index();

        assertEquals(Map.of("car", 2, "owner", 1), terms(v[0], indexer.getVocabulary()));
        assertEquals(Map.of("owner", 1, "drive", 1), terms(v[1], indexer.getVocabulary()));
    }
}
