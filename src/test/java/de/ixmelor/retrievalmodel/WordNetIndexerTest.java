package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.document.deprecated.DocumentFactory;
import de.ixmelor.stemming.EmptyStemmer;
import de.ixmelor.stemming.PorterStemmer;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.didion.jwnl.JWNL;

import org.junit.jupiter.api.Test;

/**
 * The WordNet indexers need lib/jwnl13rc3/file_properties.xml, lib/jwnl_properties.xml and Debian's
 * wordnet-base in /usr/share/wordnet.
 */
class WordNetIndexerTest {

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

    @Test
    void reIndexStoresSynonymsOfTheMostFrequentTerms() {
        String cars = "car car car road wheel engine driver street garage petrol tyre brake";
        // WordNet lacks the most frequent term, so the next one, dog, is tried.
        String pets = "xyzzyq xyzzyq xyzzyq dog dog cat bird fish horse cow sheep goat mouse rabbit";
        SynonymIndexer indexer = new SynonymIndexer(new PorterStemmer());
        // Indexed in another order than reIndex reads them, so the two vocabularies differ.
        indexer.addDocument(pets);
        indexer.addDocument(cars);
        indexer.index();
        Document carDoc = DocumentFactory.createDocument(cars);
        Document petDoc = DocumentFactory.createDocument(pets);

        // Eleven distinct terms each: one tenth of them, the most frequent one, is looked up.
        indexer.reIndex(List.of(carDoc, petDoc));
        assertEquals(Map.of("auto", 1), terms(carDoc.getMetadata().get("SynonymIndexer"), indexer.getVocabulary()));
        assertEquals(Map.of("domestic_dog", 1), terms(petDoc.getMetadata().get("SynonymIndexer"), indexer.getVocabulary()));
        assertEquals(2, indexer.numberOfSynonyms);
    }

    /**
     * Inflected, capitalised words reach their WordNet base forms, through each indexer's own
     * settings file: "Cars" is lower-cased, stemmed by the indexer's stemmer and looked up as "car".
     */
    @Test
    void looksUpTheBaseFormsOfInflectedWords() {
        String cars = "Cars Cars Cars road wheel engine driver street garage petrol tyre brake";
        for (Stemmer stemmer : new Stemmer[] {new EmptyStemmer(), new PorterStemmer()}) {
            JWNL.shutdown();
            SynonymIndexer indexer = new SynonymIndexer(stemmer);
            indexer.index(cars);
            Document carDoc = DocumentFactory.createDocument(cars);
            indexer.reIndex(List.of(carDoc));
            assertEquals(Map.of("auto", 1), terms(carDoc.getMetadata().get("SynonymIndexer"), indexer.getVocabulary()));
        }
        JWNL.shutdown();
        HypernymIndexer indexer = new HypernymIndexer(new EmptyStemmer());
        Map<String, Integer> dogsAndCats = terms(indexer.index("Dogs chase cats."), indexer.getVocabulary());
        assertEquals(1, dogsAndCats.get("canine"));
        assertEquals(1, dogsAndCats.get("feline"));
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
