package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;

import java.util.Collection;

/**
 * This class computes the dissimilarity of two vectors of any type by the
 * suffix tree measure.
 * Be aware that a partial usage of documents and vectors is not
 * possible; one has to do it for both or for none.
 */
public class SuffixTreeFrequencyIDFDissimilarity implements DistanceMeasure {

  /** The underlying algorithm to do the work. */
  private SuffixTreeFrequencyIDFSimilarity stfidfs;
  
  /** Forbids the usage of this constructor.
   */
  private SuffixTreeFrequencyIDFDissimilarity() {
    
  }
  
  /** Constructs a freshly initialised suffix tree frequency IDF dissimilarity
   * measure.
   * @param docs The documents on which to operate.
   */
  public SuffixTreeFrequencyIDFDissimilarity(final Collection<Document> docs) {
    
    // The tree and text map are built once here, so f can only compare documents from this
    // collection.
    stfidfs = new SuffixTreeFrequencyIDFSimilarity(docs);
    
  }
  
  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2) {
    
    // The wrapped measure always throws for vectors, so only documents yield a value.
    return 1.0 - stfidfs.f(vr1, vr2);
    
  }
  
  public double f(final Document d1, final Document d2) {
    
    return 1.0 - stfidfs.f(d1, d2);
    
  }
  
}
