package de.ixmelor.retrievalmodel.fingerprint.duplicatedetection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixmelor.chunking.Chunk;
import de.ixmelor.chunking.ChunkingStrategy;

import java.util.StringTokenizer;

import org.junit.jupiter.api.Test;

class DuplicateDetectorTest {

  private static final String S4 = "He believed that competition did not develop good character in students";
  private static final String TEXT = "Students take part in free practice where the attacks are less "
      + "predictable. Most schools employ training methods wherein the partner actively attempts "
      + "countertechniques. The founder did not allow competition because some techniques were "
      + "considered too dangerous. " + S4;
  /** One word swapped for a new one with the same first two letters. */
  private static final String NEAR = TEXT.replace("predictable", "premeditated");
  private static final String OTHER = "Rivers carry melted snow from distant mountains across green "
      + "valleys. Fishing boats wait beside old stone walls while gulls circle above. Crowded "
      + "markets sell fresh bread, cheese, apples and honey every morning";

  /** The caller's strategy: one chunk per sentence, hashed by its trimmed text. */
  private static class SentenceChunker implements ChunkingStrategy {
    private final StringTokenizer sentences;

    SentenceChunker(StringBuffer text) {
      this.sentences = new StringTokenizer(text.toString(), ".");
    }

    public ChunkingStrategy newInstance(StringBuffer text) {
      return new SentenceChunker(text);
    }

    public boolean hasMoreChunks() {
      return this.sentences.hasMoreTokens();
    }

    public Chunk nextChunk() {
      String plain = this.sentences.nextToken().trim();
      return new Chunk(plain, Integer.toHexString(plain.hashCode()));
    }
  }

  private static void assertFindsNearCopyOnly(DuplicateDetector d) {
    assertTrue(d.isDuplicate(TEXT, NEAR));
    assertFalse(d.isDuplicate(TEXT, OTHER));
  }

  @Test
  void shinglingAndSuperShinglingFindNearCopies() {
    assertFindsNearCopyOnly(new ShinglingDuplicateDetector(3, 84, 0.2));
    assertFindsNearCopyOnly(new SuperShinglingDuplicateDetector(2, 20,
        new ShinglingDuplicateDetector(3, 84, 0.2)));
  }

  @Test
  void chunkingDetectorNeedsMoreThanMinimumJaccardOfChunks() {
    ChunkingStrategyDuplicateDetector d = new ChunkingStrategyDuplicateDetector(
        new SentenceChunker(new StringBuffer()));
    // NEAR shares 3 of TEXT's 4 sentences: 3/5 = 0.6
    assertFindsNearCopyOnly(d);
    // one shared sentence: 1/4 = 0.25 is above 0.2, 1/5 = 0.2 is not
    assertTrue(d.isDuplicate(TEXT, S4));
    assertFalse(d.isDuplicate(TEXT, S4 + ". Nobody agreed"));
  }

  @Test
  void fuzzyHashDetectorSkipsTrivialHashes() {
    FuzzyHashDuplicateDetector d = new FuzzyHashDuplicateDetector();
    // without letters every prefix class deviates by |1 - 0| = 1: the top digit everywhere under
    // threshold 0.5, zero under threshold 1.0; both are trivial
    assertFalse(d.isDuplicate("12345 678", "90 11 12"));
    assertTrue(d.isDuplicate(TEXT, new String(TEXT)));
    // NEAR has TEXT's prefix frequencies
    assertFindsNearCopyOnly(d);
  }

  @Test
  void lshDetectorSkipsTrivialHashes() {
    // one indexer for all texts: unrelated terms get offsets of their own
    LshDuplicateDetector d = new LshDuplicateDetector(80, 1e-6, 100);
    assertTrue(d.isDuplicate(TEXT, new String(TEXT)));
    assertFalse(d.isDuplicate("alpha beta gamma delta epsilon", "river money bank water loans"));
    // no terms: every projection falls in bucket 0, the trivial 80 * 1000
    assertFalse(d.isDuplicate("12345 678", "90 11 12"));
  }
}
