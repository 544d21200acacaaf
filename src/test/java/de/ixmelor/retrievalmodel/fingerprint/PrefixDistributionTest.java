package de.ixmelor.retrievalmodel.fingerprint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrefixDistributionTest {

  @Test
  void computeDistributionGivesRelativeCountsOfPrefixes(@TempDir Path dir) throws Exception {
    // word, tag, files, count; the stopword, the one-letter word and the prefix with an apostrophe
    // are skipped (their count fields are never read)
    Path corpus = dir.resolve("bnc.txt");
    Files.writeString(corpus, "apple\tNN1\t5\t30\n"
        + "Aphid\tNN1\t2\t10\n"
        + "banana\tNN1\t3\t60\n"
        + "the\tAT0\t9\t1000\n"
        + "x\tZZ0\n"
        + "o'clock\tAV0\n"
        + "abbey\tNN1\t1\t100\n");
    double[] f = new PrefixDistributionBnc(2).computeDistribution(corpus.toString(), 2);
    // the first letter is the low digit: ap = 0 + 15*26, ba = 1 + 0*26, ab = 0 + 1*26; total 200
    assertEquals(676, f.length);
    assertEquals(0.2, f[390], 1e-12);
    assertEquals(0.3, f[1], 1e-12);
    assertEquals(0.5, f[26], 1e-12);
  }

  /** Tiger has no table for length 2, which 30 classes need: it counts the corpus that the setting names. */
  @Test
  void germanPrefixesOfLengthTwoComeFromTheCorpusSetting(@TempDir Path dir) throws Exception {
    Path corpus = dir.resolve("words.txt");
    Files.writeString(corpus, "hund\tNN\t1\t30\nkatze\tNN\t1\t20\nhaus\tNN\t1\t50\n");
    System.setProperty("prefixdistribution.corpus", corpus.toString());
    try {
      // ha = 7 + 0*26, hu = 7 + 20*26, ka = 10 + 0*26
      double[] expected = new PrefixDistributionTiger(2).expectedPrefixFrequencies(2);
      assertEquals(0.5, expected[7], 1e-12);
      assertEquals(0.3, expected[527], 1e-12);
      assertEquals(0.2, expected[10], 1e-12);
      double[] f = PrefixDistribution.createInstance(1, false, Locale.GERMAN, 30).frequencies("Der Hund und das Haus");
      assertEquals(30, f.length);
      assertEquals(1.0, Arrays.stream(f).sum(), 1e-12);
    } finally {
      System.clearProperty("prefixdistribution.corpus");
    }
  }

  @Test
  void mapperKeepsALongerPrefixLengthOfItsDistribution() {
    // ten classes need length 1; the mapper maps all 676 prefixes of length 2
    double[] f = PrefixDistribution.createInstance(2, false, Locale.ENGLISH, 10)
        .frequencies("the quick brown fox jumps over the lazy dog");
    assertEquals(10, f.length);
    assertEquals(1.0, Arrays.stream(f).sum(), 1e-12);
  }
}
