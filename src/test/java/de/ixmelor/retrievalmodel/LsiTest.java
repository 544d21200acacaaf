package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import Jama.Matrix;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Latent semantic indexing of a term-document matrix.
 */
class LsiTest {

  /**
   * A^T A = [[17, 8], [8, 17]] has the eigenvalues 25 and 9, so the singular values are 5 and 3
   * with v1 = (1, 1)/sqrt 2, u1 = (1, 1, 0)/sqrt 2; the rank-1 approximation 5 u1 v1^T is RANK1.
   */
  private static final double[][] A = {{3, 2}, {2, 3}, {2, -2}};
  private static final double[][] RANK1 = {{2.5, 2.5}, {2.5, 2.5}, {0, 0}};

  private static void assertMatrix(double[][] expected, Matrix m) {
    assertEquals(expected.length, m.getRowDimension());
    for (int i = 0; i < expected.length; i++)
      assertArrayEquals(expected[i], m.getArray()[i], 1e-12);
  }

  @Test
  void reducedMatricesOfTheSingularValueDecomposition(@TempDir File dir) throws Exception {
    LSI lsi = new LSI(new Matrix(A));
    assertArrayEquals(new double[] {5, 3}, lsi.getSingularValues(), 1e-12);
    assertEquals(2, lsi.rank());
    assertMatrix(new double[][] {{5}}, lsi.getSk(1));
    // U_k S_k V_k^T gives back the matrix for k = 2 and the rank-1 approximation for k = 1
    assertMatrix(A, lsi.getUk(2).times(lsi.getSk(2)).times(lsi.getVkT(2)));
    assertMatrix(RANK1, lsi.getUk(1).times(lsi.getSk(1)).times(lsi.getVkT(1)));
    Matrix docs = lsi.getLSIReducedDocMatrix(1);
    assertMatrix(lsi.getVkT(1).getArray(), docs);
    assertEquals(0.5, docs.get(0, 0) * docs.get(0, 1), 1e-12);
    // query matrix U_k S_k^-1 and term projection V_k S_k^-1
    Matrix q = lsi.getQueryMatrix(1);
    assertMatrix(RANK1, q.times(lsi.getSk(1)).times(lsi.getSk(1)).times(lsi.getVkT(1)));
    Matrix t = lsi.getTermProjectionMatrix(1);
    assertMatrix(RANK1, lsi.getUk(1).times(lsi.getSk(1)).times(t.times(lsi.getSk(1)).transpose()));
    // both are kept for the same dimension and computed anew for another
    assertSame(q, lsi.getQueryMatrix(1));
    assertSame(t, lsi.getTermProjectionMatrix(1));
    Matrix q2 = lsi.getQueryMatrix(2);
    assertMatrix(A, q2.times(lsi.getSk(2)).times(lsi.getSk(2)).times(lsi.getVkT(2)));
    assertSame(q2, lsi.project(null, 2));
    assertEquals(2, lsi.getTermProjectionMatrix(2).getColumnDimension());
    // the reduced document matrix is written with three decimals: |1/sqrt 2| = 0.707
    lsi.saveLSIReducedDocMatrix(new File(dir, "docs").getPath(), 1);
    String written = Files.readString(new File(dir, "docs.lsimatrix").toPath());
    assertEquals(2, written.split("0\\.707", -1).length - 1);
  }
}
