package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;

/**
 * Adds a document overload; several implementations throw for one of the two, so callers must pick
 * the supported overload.
 */
public interface SimilarityMeasure extends Measure {	
	
  /**
   * This method computes the similarity of two vectors.
   * @param vr1 A vector representation.
   * @param vr2 A vector representation.
   * @return  The similarity of vr1 and vr2.
   */
  @Override
  public double f(VectorRepresentation vr1, VectorRepresentation vr2);

  /**
   * This method computes the similarity of two documents.
   * @param d1 A document.
   * @param d2 A document.
   * @return  The similarity of d1 and d2.
   */
  public double f(Document d1, Document d2);
  
}
