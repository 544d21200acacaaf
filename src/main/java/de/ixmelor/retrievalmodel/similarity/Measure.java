package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;

/**
 * Common base of similarity and distance measures.
 */
public interface Measure {
  
  /**
   * One signature so distance and similarity measures share a type.
   */
  double f(VectorRepresentation vr1, VectorRepresentation vr2);
  
}
