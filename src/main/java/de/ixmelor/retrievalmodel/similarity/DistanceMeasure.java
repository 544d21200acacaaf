package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;

/**
 * Larger results mean less alike, the reverse of SimilarityMeasure.
 */
public interface DistanceMeasure extends Measure {
  
  /**
   * This method computes the distance of two vectors.
   * @param vr1 A vector representation.
   * @param vr2 A vector representation.
   * @return  The distance of vr1 and vr2
   */
  @Override
  public double f(VectorRepresentation vr1, VectorRepresentation vr2);
  
}
