package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;

/**
 * This class computes the dissimilarity of two vectors of any type by the
 * suffix tree measure.
 * Be aware that a partial usage of documents and vectors is not
 * possible; one has to do it for both or for none.
 */
public class SuffixTreeDissimilarity implements DistanceMeasure {

  /** The underlying algorithm to do the work. */
  private SuffixTreeSimilarity sts = new SuffixTreeSimilarity();
  
  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2) {
    
    // The wrapped measure always throws for vectors, so only documents yield a value.
    return 1.0 - sts.f(vr1, vr2);
    
  }
  
  public double f(final Document d1, final Document d2) {
    
    // A shared-edge share of 1 gives 0 and a share of 0 gives 1.
    return 1.0 - sts.f(d1, d2);
    
  }
  
}
