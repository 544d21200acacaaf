package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;

/**
 * This class computes the dissimilarity of two vectors of any type by the
 * {@link SuffixTreeFrequencySimilarity suffix tree frequency similarity}.
 * @see SuffixTreeFrequencySimilarity
 */
public class SuffixTreeFrequencyDissimilarity implements DistanceMeasure {

  /** The underlying algorithm to do the actual computations. */
  private SuffixTreeFrequencySimilarity stfs = new SuffixTreeFrequencySimilarity();
  
  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2) {
    
    // The wrapped measure always throws for vectors, so only documents yield a value.
    return 1.0 - stfs.f(vr1, vr2);
    
  }
  
  public double f(final Document d1, final Document d2) {
    
    // Edge weights can push the similarity above 1, so this result can drop below zero.
    return 1.0 - stfs.f(d1, d2);
    
  }
  
}
