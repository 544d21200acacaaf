package de.ixmelor.retrievalmodel.fingerprint.simhashset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixmelor.common.hashfunction.HashFunction;
import de.ixmelor.retrievalmodel.fingerprint.hashfunction.AlphaStableLSH;
import de.ixmelor.retrievalmodel.fingerprint.hashfunction.FuzzyHash;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SimilarityHashSetTest {

  /**
   * Fills a set through two hash functions: FuzzyHash by first letters (a and b give 3, c 4, d 8)
   * and AlphaStableLSH, which indexes each text on its own, so texts of one word, or of two
   * different words, share a vector and a hash. Reads it back and looks items up.
   */
  @SuppressWarnings("unchecked")
  private static void fillReadBackAndFind(SimilarityHashSet<String> set) throws Exception {
    assertTrue(set.add("apple banana"));
    assertTrue(set.add("avocado blueberry"));
    assertTrue(set.add("cherry"));
    assertTrue(set.add("date"));
    assertFalse(set.add("cherry"));
    assertEquals(4, set.size());

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(set);
    }
    SimilarityHashSet<String> back;
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      back = (SimilarityHashSet<String>) in.readObject();
    }
    assertEquals(4, back.size());
    assertTrue(back.contains("cherry"));
    // shares both buckets of "cherry" but was never added
    assertFalse(back.contains("cabbage"));
    assertEquals(Set.of("cherry", "date"), back.getSimilar("cabbage"));
    assertEquals(Set.of("apple banana", "avocado blueberry"), back.getSimilar("almond butter"));
    // removed from both of its buckets, counted once
    assertTrue(back.remove("cherry"));
    assertFalse(back.remove("cherry"));
    assertFalse(back.contains("cherry"));
    assertEquals(3, back.size());
    assertEquals(Set.of("date"), back.getSimilar("cabbage"));
  }

  private static HashFunction[] hashFunctions() {
    return new HashFunction[] {new FuzzyHash(new double[] {1}, 1), new AlphaStableLSH(20, 1e-5, 50)};
  }

  @Test
  void conjointAndDisjointSetsFindItemsAfterReadBack() throws Exception {
    fillReadBackAndFind(new ConjointSimilarityHashSet<String>(hashFunctions()));
    fillReadBackAndFind(new DisjointSimilarityHashSet<String>(hashFunctions()));
  }

  /**
   * An element sits in a bucket per hash function: toArray gives it once, and retainAll and the
   * iterator's remove (through removeIf) take it from every bucket and count it once.
   */
  @Test
  void arraysAndRemovalsCountEachElementOnce() {
    for (SimilarityHashSet<String> set : List.of(new ConjointSimilarityHashSet<String>(hashFunctions()),
        new DisjointSimilarityHashSet<String>(hashFunctions()))) {
      set.addAll(List.of("apple banana", "cherry", "date", "elderberry"));
      assertEquals(Set.of("apple banana", "cherry", "date", "elderberry"), Set.of(set.toArray(new String[0])));
      assertEquals(4, set.toArray().length);
      assertTrue(set.retainAll(List.of("apple banana", "cherry", "date")));
      assertEquals(3, set.size());
      assertTrue(set.removeIf("date"::equals));
      assertEquals(2, set.size());
      assertFalse(set.contains("date"));
      assertEquals(Set.of("apple banana", "cherry"), Set.of(set.toArray(new String[0])));
    }
  }
}
