package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;

/**
 * This class computes the similarity of two vectors of any type by the
 * euclidean distance.
 * Be aware that a partial usage of documents and vectors is not
 * possible; one has to do it for both or for none.
 */
public class EuclideanSimilarity2 implements SimilarityMeasure {

  /**
   * Similarity is e to the minus squared distance: distance 0 gives 1, distance 1 gives about
   * 0.368.
   */
  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2) {
    
    // Both are measured at unit length, on copies, so the caller's vectors keep their values.
    double val = unitCopy(vr1).euclideanDistance(unitCopy(vr2));
    
    val = Math.pow(val, 2.0);
    final double sim = Math.pow(Math.E, -val);
    
    return sim;
    
  }
  
  /**
   * A copy of the vector, scaled to unit length.
   */
  private static VectorRepresentation unitCopy(final VectorRepresentation vr) {
    final VectorRepresentation copy = new CompressedDoubleVector(vr, vr.getDimension());
    copy.normalize();
    return copy;
  }
  
  @Override
  public double f(final Document d1, final Document d2) {
    
    // Always throws; only the vector overload yields a value.
    throw new RuntimeException("not implemented yet.");
    
  }
  
}
