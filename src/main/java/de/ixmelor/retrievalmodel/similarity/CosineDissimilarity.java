/*
 * Turns cosine similarity into a dissimilarity by subtracting it from one. It does this for two
 * vectors, for two items of a matrix vector set, for a vector against one item, and for documents
 * indexed into vectors.
 */
package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.MatrixVectorSet;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.retrievalmodel.PlainIndexer;

/**
 * This class computes the dissimilarity of two vectors of any type by the
 * cosine measure.
 */
public class CosineDissimilarity implements DistanceMeasure {

  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2) {
    
    return (1.0 - vr1.cosineSimilarity(vr2));
    
  }
  
  public double f(final MatrixVectorSet mvs, final int i, final int j) {
    
    return (1.0 - mvs.cosineSimilarity(i, j));
    
  }
  
  public double f(final VectorRepresentation v1, final MatrixVectorSet mvs, final int item) {
    
    // Both inputs are normalised in place, so the caller's vectors change; this lets the plain dot
    // product below equal the cosine.
    if (! v1.isNormalized()) v1.normalize();
    if (! mvs.isNormalized(item) ) mvs.normalize(item);
    
    double sum = 0.0;
    // Using the shorter dimension ignores trailing components; e.g. (0.6, 0.8) against unit item
    // (1, 0) sums 0.6 and returns 0.4.
    final int vectorLength = Math.min(v1.getDimension(), mvs.getDimension(item));
    
    for (int i = 0 ; i < vectorLength ; i++) {
      sum += v1.getValue(i) * mvs.getValue(i, item);
    }
    
    return (1.0 - sum);
    
  }
  
  public double f(final Document d1, final Document d2) {
    
    final PlainIndexer pi = new PlainIndexer();
    
    // The string form of each document is indexed by one fresh indexer per call.
    final VectorRepresentation vr1 = pi.index(d1.toString());
    final VectorRepresentation vr2 = pi.index(d2.toString());
    
    return f(vr1, vr2);
    
  }
  
}
