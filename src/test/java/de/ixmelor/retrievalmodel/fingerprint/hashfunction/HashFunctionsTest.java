/*
 * Tests the fingerprint hash functions AlphaStableLSH, HammingLSH, FuzzyHash and SuperShingling,
 * each of which maps points, vectors or text to a BigInteger. Most cases serialise the function
 * through readBack and require the copy to give the same hashes, so seeds, projections and
 * language settings must survive serialisation. The mains are run with System.out captured, and
 * the tests check what they print.
 */
package de.ixmelor.retrievalmodel.fingerprint.hashfunction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixmelor.common.hashfunction.HashFunction;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.NDimensionalPoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class HashFunctionsTest {

  private static final String TEXT = "eventually students take part in jiyuwaza and randori where the "
      + "attacks are less predictable, most schools employ training methods wherein uke actively "
      + "attempts to employ countertechniques or kaeshiwaza; osensei did not allow competition in "
      + "training because some techniques were considered too dangerous for young students";

  /**
   * Round-trips an object through Java serialisation in memory; the unchecked cast keeps the
   * static type, so the copy can be hashed directly.
   */
  @SuppressWarnings("unchecked")
  private static <T> T readBack(T written) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(written);
    }
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      return (T) in.readObject();
    }
  }

  /**
   * Swaps System.out for an in-memory stream while main runs and restores it in finally, even if
   * main throws; the output is trimmed, then split on any line break.
   */
  private static String[] outputOf(Runnable main) {
    PrintStream old = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      main.run();
    } finally {
      System.setOut(old);
    }
    return bytes.toString().trim().split("\\R");
  }

  @Test
  void alphaStableLshHashesDenseSparseAndTextAlikeAfterReadBack() throws Exception {
    AlphaStableLSH lsh = new AlphaStableLSH(3, 0.1, 5);
    // b < 0.1 puts a zero vector into bucket 0 of all three projections: 3 * 1000 = 0xbb8.
    assertEquals(BigInteger.valueOf(3000), lsh.hash(new NDimensionalPoint(new double[5])));
    // trivials holds hashes as lowercase hex without a prefix, and 3000 appears there as bb8.
    assertTrue(AlphaStableLSH.trivials.contains("bb8"));
    double[] v = {0.3, -1.2, 2.5, 0, 0.7};
    BigInteger dense = lsh.hash(new NDimensionalPoint(v));
    // Dense and compressed forms of the same components must hash alike, so the projection does
    // not depend on the vector type.
    assertEquals(dense, lsh.hash(new CompressedDoubleVector(v)));
    AlphaStableLSH back = readBack(lsh);
    assertEquals(dense, back.hash(new NDimensionalPoint(v)));
    assertEquals(lsh.hash(TEXT), back.hash(TEXT));
    // An argument of an unsupported type gives zero rather than an exception.
    assertEquals(BigInteger.ZERO, lsh.hash(Integer.valueOf(7)));
  }

  @Test
  void hammingLshSetsOneBitPerProjectionAndReadsBack() throws Exception {
    // components are scaled by 10^2; 100 exceeds every drawn offset in [0, 100), 0 none
    HammingLSH h = new HammingLSH(4, 1.0, 8, 2);
    // With every component at 1, each of the 8 projections sets its bit, giving 2^8 - 1 = 255; the
    // zero point sets none.
    assertEquals(BigInteger.valueOf(255), h.hash(new NDimensionalPoint(new double[] {1, 1, 1, 1})));
    assertEquals(BigInteger.ZERO, h.hash(new NDimensionalPoint(new double[4])));
    NDimensionalPoint p = new NDimensionalPoint(new double[] {0.2, 0.9, 0.5, 0.1});
    assertEquals(h.hash(p), h.hash(p));
    HashFunction back = readBack(h);
    // The copy must also agree through hash2HexString.
    assertEquals(h.hash2HexString(p), back.hash2HexString(p));
  }

  @Test
  void fuzzyHashGivesOneDigitPerPrefixAndReadsBack() throws Exception {
    // BNC expects a 0.0629, b 0.0489, c 0.0941: observed 0.5 each for a and b gives
    // |1 - 0.5/0.0629| and |1 - 0.5/0.0489| above 1, digits 1 at 2^0 and 2^1; every absent letter
    // gives |1 - 0| = 1, digit 0. "cherry" alone gives digit 1 at 2^2.
    FuzzyHash fh = new FuzzyHash(new double[] {1}, 1);
    assertEquals(BigInteger.valueOf(3), fh.hash("apple banana"));
    // Case, punctuation and other words with the same first letters leave the hash unchanged:
    // Avocado and blueberry give a and b, as apple and banana do.
    assertEquals(BigInteger.valueOf(3), fh.hash(new StringBuffer("Avocado, the blueberry!")));
    assertEquals(BigInteger.valueOf(4), fh.hash("cherry"));
    assertEquals(BigInteger.ZERO, fh.hash("12345 678"));
    FuzzyHash back = readBack(fh);
    assertEquals(BigInteger.valueOf(3), back.hash("apple banana"));
    assertEquals(BigInteger.valueOf(4), back.hash("cherry"));
  }

  @Test
  void germanFuzzyHashMapsTigerPrefixesIntoClasses() {
    // Tiger's length-1 table has 29 entries for 26 prefixes; only those 26 are mapped
    FuzzyHash fh = FuzzyHash.createInstance(new double[] {0.5}, Locale.GERMAN, 10);
    String text = "Die Schüler nehmen an freien Übungen teil, bei denen die Angriffe weniger "
        + "vorhersehbar sind, und die meisten Schulen üben Gegentechniken";
    // Hashing again through a new String shows that the result depends only on the content.
    BigInteger hash = fh.hash(text);
    assertEquals(hash, fh.hash(new String(text)));
    // Ten classes with one threshold give at most ten binary digits.
    assertTrue(hash.bitLength() <= 10);
  }

  @Test
  void fuzzyHashCountsWordsOfPrefixLengthInStringBuffersToo() {
    String text = "Vitamin C and vitamin E protect cells, said Dr J Smith";
    FuzzyHash fh = new FuzzyHash();
    // A String and a StringBuffer of the same text, including the one-letter words C, E and J,
    // must hash alike.
    assertEquals(fh.hash(text), fh.hash(new StringBuffer(text)));
  }

  @Test
  void prefixMapperFuzzyHashReadsBackWithItsLanguage() throws Exception {
    FuzzyHash fh = FuzzyHash.createInstance(new double[] {0.5}, Locale.GERMAN, 10);
    String text = "Der alte Hund bellt laut, und die kleine Katze schlaeft im warmen Garten hinter "
        + "dem Haus.";
    // The copy must keep the German prefix classes to give the same hash.
    assertEquals(fh.hash(text), readBack(fh).hash(text));
  }

  @Test
  void superShinglingHashesTextsBySeed() {
    // A fresh instance with the same parameters and seed gives the same hash.
    BigInteger hash = new SuperShingling(3, 20, 2, 5, 42L).hash(TEXT);
    SuperShingling ss = new SuperShingling(3, 20, 2, 5, 42L);
    assertEquals(hash, ss.hash(TEXT));
    assertNotEquals(hash, ss.hash("rivers carry melted snow from distant mountains across green "
        + "valleys toward quiet harbours, fishing boats wait beside old stone walls while gulls "
        + "circle above crowded markets selling fresh bread, cheese, apples and honey"));
    // the text before leaves no trace in the indexers
    assertEquals(hash, ss.hash(TEXT));
  }

  @Test
  void mainsRunToTheirEnd() {
    String[] lsh = outputOf(() -> AlphaStableLSH.main(new String[0]));
    // Four lines are expected: hc1 twice and hc2 twice, with the lines of each pair identical.
    assertEquals(4, lsh.length);
    assertTrue(lsh[0].startsWith("hc1: "));
    assertEquals(lsh[0], lsh[1]);
    assertTrue(lsh[2].startsWith("hc2: "));
    assertEquals(lsh[2], lsh[3]);
    // one threshold and four prefix classes: base 2, four digits
    String[] fuzzy = outputOf(() -> FuzzyHash.main(new String[0]));
    assertEquals(2, fuzzy.length);
    for (String line : fuzzy) {
      // Each line must parse as an integer below 2^4.
      int hash = Integer.parseInt(line);
      assertTrue(hash >= 0 && hash < 16, line);
    }
  }
}
