package de.ixmelor.retrievalmodel.similarity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.ixmelor.common.math.linearalgebra.NDimensionalPoint;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.document.deprecated.DocumentFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Suffix-tree (dis)similarities of documents, on word-level suffix trees counted by hand.
 */
class SuffixTreeSimilarityTest {

  private static Document doc(String text) {
    return DocumentFactory.createDocument(text);
  }

  @Test
  void sharedAndWeightedEdgesOfTwoTexts() {
    Document d1 = new Document();
    d1.setToken(Arrays.asList("Helmut", " ", "Kohl", " ", "erntet", " ", "Beifall"));
    Document d2 = doc("Helmut Kohl erntet Applaus");
    // 11 nodes: "Helmut Kohl erntet", "Kohl erntet" and "erntet", each with the leaves "Beifall"
    // and "Applaus", and the leaves "Beifall" and "Applaus"; the first three are shared
    assertEquals(3 / 11.0, new SuffixTreeSimilarity().f(d1, d2), 1e-12);
    assertEquals(8 / 11.0, new SuffixTreeDissimilarity().f(d1, d2), 1e-12);
    // shared nodes weigh their word count, 3 + 2 + 1
    assertEquals(6 / 11.0, new SuffixTreeFrequencySimilarity().f(d1, d2), 1e-12);
    assertEquals(5 / 11.0, new SuffixTreeFrequencyDissimilarity().f(d1, d2), 1e-12);
  }

  @Test
  void caseAndSuffixCounts() {
    // only the frequency measure lower-cases: one node, shared or not
    assertEquals(0.0, new SuffixTreeSimilarity().f(doc("Kohl"), doc("kohl")));
    assertEquals(1.0, new SuffixTreeFrequencySimilarity().f(doc("Kohl"), doc("kohl")));
    // "x x" and "x": node "x" holds two suffixes of the first text and one of the second, its
    // child "x" one of the first; punctuation and digits are dropped
    assertEquals(0.5, new SuffixTreeSimilarity().f(doc("x, x"), doc("x 42")));
    assertEquals(1 / 2.0 / 2, new SuffixTreeFrequencySimilarity().f(doc("x, x"), doc("x 42")), 1e-12);
  }

  @Test
  void idfWeightsOfACountedTree() {
    // n = 3 texts; df counts texts, not suffixes: node "x" holds 2 suffixes of the first text and
    // 1 of the second, so df = 2 and it adds 1/2 * ln(3/2); its child "x" is the first text's
    // alone, and "y" is neither's; 2 nodes
    Document d1 = doc("x x");
    Document d2 = doc("x");
    List<Document> docs = Arrays.asList(d1, d2, doc("y"));
    SuffixTreeFrequencyIDFSimilarity sim = new SuffixTreeFrequencyIDFSimilarity(docs);
    assertEquals(Math.log(3 / 2.0) / 4, sim.f(d1, d2), 1e-12);
    assertEquals(1 - Math.log(3 / 2.0) / 4, new SuffixTreeFrequencyIDFDissimilarity(docs).f(d1, d2), 1e-12);
    // identical texts share every node with df = n = 2, so idf = ln 1 = 0
    Document d3 = doc("Radius Null");
    Document d4 = doc("Radius Null");
    assertEquals(0.0, new SuffixTreeFrequencyIDFSimilarity(Arrays.asList(d3, d4)).f(d3, d4));
  }

  @Test
  void vectorsAreRefusedAndTheMainsRun() {
    VectorRepresentation v = new NDimensionalPoint(new double[] {1});
    Measure[] measures = {new SuffixTreeSimilarity(), new SuffixTreeDissimilarity(),
        new SuffixTreeFrequencySimilarity(), new SuffixTreeFrequencyDissimilarity(),
        new SuffixTreeFrequencyIDFSimilarity(Arrays.asList(doc("x"))),
        new SuffixTreeFrequencyIDFDissimilarity(Arrays.asList(doc("x")))};
    for (Measure m : measures)
      assertThrows(RuntimeException.class, () -> m.f(v, v));
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try {
      System.setOut(new PrintStream(printed, true));
      SuffixTreeSimilarity.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // the similarity of its two documents, those of sharedAndWeightedEdgesOfTwoTexts
    assertEquals(String.valueOf(3 / 11.0), printed.toString().trim());
    SuffixTreeFrequencySimilarity.main(new String[0]);
    SuffixTreeFrequencyIDFSimilarity.main(new String[0]);
  }
}
