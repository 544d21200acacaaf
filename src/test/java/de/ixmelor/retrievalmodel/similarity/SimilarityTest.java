package de.ixmelor.retrievalmodel.similarity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.MatrixVectorSet;
import de.ixmelor.common.math.linearalgebra.NDimensionalPoint;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.document.deprecated.DocumentFactory;

import org.junit.jupiter.api.Test;

/**
 * The vector measures. a = {0:1, 2:2} and b = {1:3, 2:4} share only offset 2: a.b = 8,
 * |a| = sqrt 5, |b| = 5, so cos = 8 / (5 sqrt 5); a - b = (1, -3, -2), so the distance is sqrt 14.
 */
class SimilarityTest {

  private static final double COS = 8 / (5 * Math.sqrt(5));
  private static final double DIST = Math.sqrt(14);

  private static CompressedDoubleVector a() {
    return new CompressedDoubleVector(new int[] {0, 2}, new double[] {1, 2}, 3);
  }

  private static CompressedDoubleVector b() {
    return new CompressedDoubleVector(new int[] {1, 2}, new double[] {3, 4}, 3);
  }

  @Test
  void measuresOfSparseVectorsWithDifferentOffsets() {
    assertEquals(COS, new CosineSimilarity().f(a(), b()), 1e-12);
    assertEquals(1 - COS, new CosineDissimilarity().f(a(), b()), 1e-12);
    EuclideanDistance distance = new EuclideanDistance();
    assertEquals(DIST, distance.f(a(), b()), 1e-12);
    assertEquals(0.0, distance.f(a(), a()));
    assertEquals(DIST, distance.getMaxValue(), 1e-12);
    assertEquals(1 / DIST, new EuclideanSimilarity().f(a(), b()), 1e-12);
    // measured at unit length, while the caller's vector keeps its values
    CompressedDoubleVector v = a();
    assertEquals(Math.exp(2 * COS - 2), new EuclideanSimilarity2().f(v, b()), 1e-12);
    assertEquals(2.0, v.getValue(2));
    // a dense b and a shorter dense vector reach the same values through the general path
    VectorRepresentation dense = new NDimensionalPoint(new double[] {0, 3, 4});
    assertEquals(COS, new CosineSimilarity().f(a(), dense), 1e-12);
    assertEquals(DIST, new EuclideanDistance().f(dense, a()), 1e-12);
    assertEquals(Math.sqrt(6), new EuclideanDistance().f(a(), new NDimensionalPoint(new double[] {0, 1})), 1e-12);
  }

  @Test
  void cosineDissimilarityOfMatrixVectorSetItems() {
    MatrixVectorSet set = new MatrixVectorSet(new VectorRepresentation[] {a(), b()});
    CosineDissimilarity cd = new CosineDissimilarity();
    assertEquals(1 - COS, cd.f(set, 0, 1), 1e-12);
    assertEquals(0.0, cd.f(set, 1, 1), 1e-12);
    // against a vector outside the set both sides are normalised first, in place
    CompressedDoubleVector v = a();
    assertEquals(1 - COS, cd.f(v, set, 1), 1e-12);
    assertEquals(2 / Math.sqrt(5), v.getValue(2), 1e-12);
    assertEquals(0.8, set.getValue(2, 1), 1e-12);
  }

  @Test
  void cosineOfDocuments() {
    // term counts cat chase dog: (1, 1, 1) and (0, 1, 2); the cosine is 3 / (sqrt 3 sqrt 5)
    Document d1 = DocumentFactory.createDocument("Cats chase dogs.");
    Document d2 = DocumentFactory.createDocument("Dogs chase dogs!");
    assertEquals(3 / Math.sqrt(15), new CosineSimilarity().f(d1, d2), 1e-12);
    assertEquals(1 - 3 / Math.sqrt(15), new CosineDissimilarity().f(d1, d2), 1e-12);
  }

  @Test
  void euclideanSimilaritiesRefuseWhatTheyCannotMeasure() {
    RuntimeException e = assertThrows(RuntimeException.class, () -> new EuclideanSimilarity().f(a(), a()));
    assertEquals("heavy!", e.getMessage());
    Document d = DocumentFactory.createDocument("cats");
    assertThrows(RuntimeException.class, () -> new EuclideanSimilarity().f(d, d));
    assertThrows(RuntimeException.class, () -> new EuclideanSimilarity2().f(d, d));
  }
}
