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

  @Test
  void mapperKeepsALongerPrefixLengthOfItsDistribution() {
    // ten classes need length 1; the mapper maps all 676 prefixes of length 2
    double[] f = PrefixDistribution.createInstance(2, false, Locale.ENGLISH, 10)
        .frequencies("the quick brown fox jumps over the lazy dog");
    assertEquals(10, f.length);
    assertEquals(1.0, Arrays.stream(f).sum(), 1e-12);
  }
}
