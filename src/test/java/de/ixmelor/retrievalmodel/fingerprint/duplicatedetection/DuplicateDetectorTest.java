package de.ixmelor.retrievalmodel.fingerprint.duplicatedetection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DuplicateDetectorTest {

  private static final String TEXT = "Students take part in free practice where the attacks are less "
      + "predictable. Most schools employ training methods wherein the partner actively attempts "
      + "countertechniques. The founder did not allow competition because some techniques were "
      + "considered too dangerous. He believed that competition did not develop good character in students";

  @Test
  void fuzzyHashDetectorSkipsTrivialHashes() {
    FuzzyHashDuplicateDetector d = new FuzzyHashDuplicateDetector();
    // without letters every prefix class deviates by |1 - 0| = 1: the top digit everywhere under
    // threshold 0.5, zero under threshold 1.0; both are trivial
    assertFalse(d.isDuplicate("12345 678", "90 11 12"));
    assertTrue(d.isDuplicate(TEXT, new String(TEXT)));
  }
}
