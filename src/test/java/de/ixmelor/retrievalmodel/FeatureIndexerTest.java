package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.ixmelor.chunking.Chunk;
import de.ixmelor.chunking.ChunkingStrategy;
import de.ixmelor.common.hashfunction.HashFunction;
import de.ixmelor.common.hashfunction.RabinHashFunction;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.retrievalmodel.fingerprint.PrefixDistributionBnc;
import de.ixmelor.retrievalmodel.fingerprint.PrefixDistributionTiger;
import de.ixmelor.retrievalmodel.fingerprint.PrefixMapper;
import de.ixmelor.retrievalmodel.fingerprint.hashfunction.FuzzyHash;
import de.ixmelor.stemming.PorterStemmer;
import de.ixmelor.vocabulary.Vocabulary;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The indexers that turn texts into feature vectors.
 */
class FeatureIndexerTest {

  /** Kept stems: cat chase mice cat chase dog; with n = 2 their five bigrams are counted, the last one too. */
  private static final String CATS = "The cats chase the mice; cats chase dogs.";

  /** Asserts a sparse vector's offsets, values and dimension. */
  private static void assertVector(int[] offsets, double[] values, int dimension, VectorRepresentation v) {
    CompressedDoubleVector c = (CompressedDoubleVector) v;
    assertArrayEquals(offsets, c.getOffsets());
    assertArrayEquals(values, c.getValues(), 1e-12);
    assertEquals(dimension, c.getDimension());
  }

  /** Asserts a vector's values at dimensions 0, 1, ... and its dimension. */
  private static void assertDense(double[] values, VectorRepresentation v) {
    for (int i = 0; i < values.length; i++)
      assertEquals(values[i], v.getValue(i), 1e-12);
    assertEquals(values.length, v.getDimension());
  }

  @Test
  void nGramVectors() {
    NGramIndexer indexer = new NGramIndexer(2, new PorterStemmer());
    indexer.addDocument(CATS);
    indexer.addDocument("Dogs chase cats");
    VectorRepresentation[] v = indexer.index();
    // "cat chase" twice, "chase mice", "mice cat", and the last bigram "chase dog"
    assertVector(new int[] {0, 1, 2, 3}, new double[] {2, 1, 1, 1}, 4, v[0]);
    assertEquals("cat chase", indexer.getVocabulary().get(0));
    assertEquals("chase dog", indexer.getVocabulary().get(3));
    // the window is emptied between texts, so no "dog dog" bigram spans them
    assertVector(new int[] {4, 5}, new double[] {1, 1}, 6, v[1]);
    assertEquals("dog chase", indexer.getVocabulary().get(4));
  }

  @Test
  void shingleVectors() {
    ShinglingIndexer indexer = new ShinglingIndexer(2, 10, 42L, new PorterStemmer());
    indexer.addDocument(CATS);
    indexer.addDocument("Dogs chase cats");
    VectorRepresentation[] v = indexer.index();
    Vocabulary voc = indexer.getVocabulary();
    // k = 10 exceeds the five bigrams, so all of them are taken, whatever the permutation
    assertEquals(4, ((CompressedDoubleVector) v[0]).getElementCount());
    assertEquals(2.0, v[0].getValue(voc.get("cat chase")));
    assertEquals(1.0, v[0].getValue(voc.get("chase mice")));
    assertEquals(1.0, v[0].getValue(voc.get("mice cat")));
    assertEquals(1.0, v[0].getValue(voc.get("chase dog")));
    assertEquals(10, v[0].getDimension());
    assertEquals(1.0, v[1].getValue(voc.get("dog chase")));
    assertEquals(1.0, v[1].getValue(voc.get("chase cat")));
    assertEquals(2, ((CompressedDoubleVector) v[1]).getElementCount());
  }

  @Test
  void shinglesTakeAtMostKAndRepeatWithTheSeed() {
    String text = "red green blue pink gray";
    ShinglingIndexer indexer = new ShinglingIndexer(2, 2, 7L, new PorterStemmer());
    CompressedDoubleVector v = (CompressedDoubleVector) indexer.index(text);
    // four bigrams, two taken
    assertVector(v.getOffsets(), new double[] {1, 1}, 2, v);
    ShinglingIndexer copy = (ShinglingIndexer) indexer.newInstance();
    CompressedDoubleVector w = (CompressedDoubleVector) copy.index(text);
    for (int i = 0; i < 2; i++)
      assertEquals(indexer.getVocabulary().get(v.getOffsets()[i]), copy.getVocabulary().get(w.getOffsets()[i]));
    // a text without a bigram gives an empty vector
    assertEquals(0, ((CompressedDoubleVector) indexer.index("Cats")).getElementCount());
  }

  @Test
  void dictionaryCountsFromResourceFileAndSet(@TempDir File dir) throws Exception {
    File file = new File(dir, "dictionary.txt");
    Files.writeString(file.toPath(), "# animals\n\nhouse\nRun\n");
    Indexer[] indexers = {
        new DictionaryIndexer("dictionary.txt", new PorterStemmer()),
        new DictionaryIndexer(file, new PorterStemmer()),
        new DictionaryIndexer(new LinkedHashSet<String>(Arrays.asList("House", "run")), new PorterStemmer()) };
    for (Indexer indexer : indexers) {
      indexer.addDocument("House runs, the house! houses");
      indexer.addDocument("run 2 runners");
      VectorRepresentation[] v = indexer.index();
      // '#' and empty lines are skipped; "runs" counts through its stem, "houses" stems to "hous"
      assertVector(new int[] {0, 1}, new double[] {2, 1}, 2, v[0]);
      // the dimension is the dictionary's size, so it holds offset 1
      assertVector(new int[] {1}, new double[] {1}, 2, v[1]);
      assertEquals(2, indexer.getVocabulary().size());
    }
  }

  @Test
  void urlTermVectors() {
    URLIndexer indexer = new URLIndexer();
    indexer.addDocument("http://www.cats.com/running-cats.html");
    indexer.addDocument("ftp://dogs.org/the/cats");
    indexer.addDocument("dogs.net");
    VectorRepresentation[] v = indexer.index();
    // http, www, com and html are dropped: cat 0, run 1
    assertDense(new double[] {2, 1}, v[0]);
    // ftp 2, dog 3, the 4 (a stopword, indexed by this constructor), cat 0
    assertDense(new double[] {1, 0, 1, 1, 1}, v[1]);
    // only the terms a URL holds are stored, so a later term is found
    assertDense(new double[] {0, 0, 0, 1}, v[2]);
    assertEquals("run", indexer.getVocabulary().get(1));
    // a new instance drops the same terms and keeps stopwords unstemmed, in a vocabulary of its own
    Indexer copy = indexer.newInstance();
    assertDense(new double[] {2, 1}, copy.index("http://www.was.com/was-cats.html"));
    assertEquals("was", copy.getVocabulary().get(0));
  }

  @Test
  void urlStopwordRules() {
    // English stopwords are kept unstemmed: "was" and "wa" are two terms; "at" is a URL stopword
    URLIndexer english = new URLIndexer();
    assertDense(new double[] {2}, english.index("http://was.at/was"));
    assertDense(new double[] {1, 1}, english.index("wa-was"));
    english.setIndexStopwords(false);
    assertDense(new double[] {0, 1}, english.index("was-wa"));
    // without a locale nothing is a stopword, so "was" is stemmed to "wa"
    URLIndexer noLocale = new URLIndexer(new PorterStemmer());
    assertDense(new double[] {2}, noLocale.index("http://was.at/was"));
    assertDense(new double[] {1}, noLocale.index("wa"));
  }

  @Test
  void prefixClassVectors() {
    PrefixclassIndexer indexer = new PrefixclassIndexer(new PrefixDistributionBnc(1), false);
    indexer.addDocument("The apple and A banana");
    indexer.addDocument("Cherry");
    VectorRepresentation[] v = indexer.index();
    // stopwords removed, whatever their case: half of the words start with a, half with b
    assertEquals(26, ((CompressedDoubleVector) v[0]).getElementCount());
    assertEquals(0.5, v[0].getValue(0));
    assertEquals(0.5, v[0].getValue(1));
    assertEquals(0.0, v[0].getValue(2));
    assertEquals(1.0, v[1].getValue(2));
  }

  @Test
  void prefixClassesOfTigerAndPrefixMapper() {
    // German stopword "und" removed; normalised: |1 - observed / expected|, 1 where nothing is observed
    VectorRepresentation t = new PrefixclassIndexer(new PrefixDistributionTiger(1), true)
        .index("Apfel und Birne Banane");
    assertEquals(Math.abs(1 - (1 / 3.0) / 0.07736590822169363), t.getValue(0), 1e-12);
    assertEquals(Math.abs(1 - (2 / 3.0) / 0.05014599634654219), t.getValue(1), 1e-12);
    assertEquals(1.0, t.getValue(25));
    // Two classes packed first-fit from BNC's letter frequencies: a in class 0, b and d in class 1
    PrefixclassIndexer mapped = new PrefixclassIndexer(new PrefixMapper(2, new PrefixDistributionBnc(1)), false);
    assertVector(new int[] {0, 1}, new double[] {1 / 3.0, 2 / 3.0}, 2, mapped.index("apple banana date"));
    assertEquals("PrefixClassIndexer2", mapped.toString());
    PrefixMapper.main(new String[0]);
  }

  @Test
  void fingerprintVectors() {
    HashFunction rabin = new RabinHashFunction();
    HashFunction fuzzy = new FuzzyHash();
    FingerprintIndexer indexer = new FingerprintIndexer(new HashFunction[] {rabin, fuzzy, rabin});
    indexer.addDocument("xylophone");
    indexer.addDocument("xenon");
    VectorRepresentation[] v = indexer.index();
    Vocabulary voc = indexer.getVocabulary();
    // the two Rabin codes of a text are one entry; both texts are all x words, so share the fuzzy code
    int shared = voc.get(fuzzy.hash2HexString("xenon"));
    assertEquals(shared, voc.get(fuzzy.hash2HexString("xylophone")));
    int[] first = {shared, voc.get(rabin.hash2HexString("xylophone"))};
    Arrays.sort(first);
    assertVector(first, new double[] {1, 1}, 2, v[0]);
    assertEquals(2, voc.get(rabin.hash2HexString("xenon")));
    assertVector(new int[] {Math.min(shared, 2), Math.max(shared, 2)}, new double[] {1, 1}, 2, v[1]);
  }

  @Test
  void randomProjectionsAreLinearInTheTermCounts() {
    AlphaStableLshIndexer indexer = new AlphaStableLshIndexer(3, new PlainIndexer());
    indexer.addDocument("cat");
    indexer.addDocument("dog");
    indexer.addDocument("cat dog cat");
    VectorRepresentation[] v = indexer.index();
    // each term keeps its Gaussian component, so the third text projects to 2 cat + dog
    for (int i = 0; i < 3; i++) {
      assertNotEquals(0.0, v[0].getValue(i));
      assertEquals(2 * v[0].getValue(i) + v[1].getValue(i), v[2].getValue(i), 1e-12);
    }
    assertEquals(3, ((CompressedDoubleVector) v[2]).getElementCount());
    assertEquals(3, v[2].getDimension());
  }

  /** The caller's strategy: chunks are the parts between full stops. */
  private static ChunkingStrategy chunkAtFullStops(String text) {
    Iterator<String> parts = Arrays.asList(text.split("\\.")).iterator();
    return new ChunkingStrategy() {
      public ChunkingStrategy newInstance(StringBuffer t) {
        return chunkAtFullStops(t.toString());
      }
      public boolean hasMoreChunks() {
        return parts.hasNext();
      }
      public Chunk nextChunk() {
        String plain = parts.next();
        return new Chunk(plain, Integer.toHexString(plain.hashCode()));
      }
    };
  }

  @Test
  void oneVectorPerChunk() {
    PlainIndexer plain = new PlainIndexer();
    ChunkedIndexer indexer = new ChunkedIndexer(chunkAtFullStops(""), plain);
    List<VectorRepresentation> v = new ArrayList<VectorRepresentation>(indexer.index("Cats run. Dogs run. Cats"));
    assertEquals(3, v.size());
    assertVector(new int[] {0, 1}, new double[] {1, 1}, 2, v.get(0));
    assertVector(new int[] {1, 2}, new double[] {1, 1}, 3, v.get(1));
    assertVector(new int[] {0}, new double[] {1}, 1, v.get(2));
    // a second text gets a strategy of its own, and the indexer's vocabulary goes on
    v = new ArrayList<VectorRepresentation>(indexer.index("Dogs. Birds"));
    assertEquals(2, v.size());
    assertVector(new int[] {3}, new double[] {1}, 4, v.get(1));
    assertSame(plain.getVocabulary(), indexer.getVocabulary());
  }
}
