package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.EmptyStemmer;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Needs lib/jwnl13rc3/file_properties.xml and Debian's wordnet-base in /usr/share/wordnet. */
class HypernymIndexerTest {

    /** The non-zero counts of a vector, by term. */
    private static Map<String, Integer> terms(VectorRepresentation v, Vocabulary vocabulary) {
        Map<String, Integer> result = new HashMap<>();
        for (int i = 0; i < v.getDimension(); i++)
            if (v.getValue(i) != 0)
                result.put(vocabulary.get(i), (int) v.getValue(i));
        return result;
    }

    @Test
    void countsTheHypernymsOfTheNounsOfEachText() {
        HypernymIndexer indexer = new HypernymIndexer(new EmptyStemmer());
        indexer.addDocument("dog");
        // "a" and "and" are stop words; WordNet lacks "xyzzyq", which adds nothing.
        indexer.addDocument("a cat and xyzzyq dog");
        VectorRepresentation[] v = indexer.index();

        // First sense of dog, up to four hypernyms on each of its two paths; cat adds its own path.
        Map<String, Integer> dog = Map.of("canine", 1, "carnivore", 1, "placental", 1, "mammal", 1,
                "domestic_animal", 1, "animal", 1, "organism", 1, "living_thing", 1);
        assertEquals(dog, terms(v[0], indexer.getVocabulary()));
        Map<String, Integer> catAndDog = new HashMap<>(dog);
        catAndDog.putAll(Map.of("feline", 1, "carnivore", 2, "placental", 2, "mammal", 2));
        assertEquals(catAndDog, terms(v[1], indexer.getVocabulary()));
        assertEquals(8 + 12, indexer.numberOfHypernyms);
    }
}
