package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.EmptyStemmer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Job 17: concepts from a suffix tree of n-grams.
 */
class ConceptIndexerTest {

  private static final String[] VERBS = {"raised", "cut", "sold", "bought", "lent", "held", "paid"};

  /** An indexer (n = 3) over "bank of england" followed by the first verbs, plus "the central bank sold bonds". */
  private static ConceptIndexer indexer(int verbs) {
    List<String> texts = new ArrayList<String>();
    for (int i = 0; i < verbs; i++) {
      texts.add("bank of england " + VERBS[i] + " rates");
    }
    texts.add("the central bank sold bonds");
    return new ConceptIndexer(texts, 3, new EmptyStemmer());
  }

  /**
   * Suffixes through "bank": the 3-grams "bank england <verb>" and "bank sold bonds". "bank england"
   * is a concept when each verb holds at most 15% of its suffixes: 1 of 7 is, 1 of 6 is not.
   */
  @Test
  @Timeout(10)
  void conceptOfRecurringPhrase() {
    ConceptIndexer seven = indexer(7);
    assertEquals("bank england", seven.getVocabulary().get(seven.conceptOf("bank england raised")));
    assertEquals("bank england", seven.getVocabulary().get(seven.conceptOf("bank england paid")));
    // no concept: conceptOf falls back to the first word, which is not in the vocabulary yet
    ConceptIndexer six = indexer(6);
    assertEquals(-1, six.conceptOf("bank england raised"));
    assertEquals(0, six.getVocabulary().size());
  }

  /**
   * Vocabulary: 0 "bank england" (from the constructor), then bank, england, raised, rates, fell.
   * The window "bank england raised" is an n-gram of that concept, so the concept is counted too.
   */
  @Test
  void indexCountsWordsAndConceptsPerText() {
    ConceptIndexer indexer = indexer(7);
    indexer.addDocument("bank of england raised rates");
    indexer.addDocument("rates fell");
    VectorRepresentation[] vectors = indexer.index();
    assertArrayEquals(new double[] {1, 1, 1, 1, 1}, values(vectors[0]));
    assertArrayEquals(new double[] {0, 0, 0, 0, 1, 1}, values(vectors[1]));
    assertEquals(1, indexer.numberOfConcepts);
  }

  private static double[] values(VectorRepresentation vector) {
    double[] values = new double[vector.getDimension()];
    for (int i = 0; i < values.length; i++) {
      values[i] = vector.getValue(i);
    }
    return values;
  }
}
