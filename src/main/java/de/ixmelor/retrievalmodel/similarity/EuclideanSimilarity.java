package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;

/**
 * This class computes the similarity of two vectors of any type by the
 * euclidean distance.
 * Be aware that a partial usage of documents and vectors is not
 * possible; one has to do it for both or for none.
 */
public class EuclideanSimilarity implements SimilarityMeasure {

  /**
   * Distances of 0.0001 or less, identical vectors included, throw instead of returning.
   */
  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2) {
    
    final double val = vr1.euclideanDistance(vr2);
    
    if (val > 0.0001) {
      return 1.0 / val;
    }
    else {
      throw new RuntimeException("heavy!");
    }
    
  }
  
  @Override
  public double f(final Document d1, final Document d2) {
    
    // Always throws; only the vector overload yields a value.
    throw new RuntimeException("not implemented yet.");
    
  }
  
}
