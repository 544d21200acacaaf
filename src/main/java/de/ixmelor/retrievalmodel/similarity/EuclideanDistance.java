package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;

/**
 * This class computes the distance of two vectors of any type by the
 * euclidean distance and remembers the largest distance computed so far.
 */
public class EuclideanDistance implements DistanceMeasure {
  
  /**
   * Starts below any distance so the first result always becomes the maximum; never reset.
   */
  double maxValue = Double.NEGATIVE_INFINITY;
  
  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2) {
    
    final double result = vr1.euclideanDistance(vr2);
    
    if (result > maxValue) maxValue = result;
    
    return result;
    
  }
  
  /**
   * Negative infinity until f has been called at least once.
   */
  public double getMaxValue() {
    
    return this.maxValue;
    
  }
  
}
