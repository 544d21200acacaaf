package de.ixmelor.retrievalmodel.similarity;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.lexer.TokenFilter;
import de.ixmelor.retrievalmodel.PlainIndexer;

import java.util.List;

/**
 * This class computes the similarity of two vectors of any type by the
 * cosine measure.
 * Be aware that a partial usage of documents and vectors is not
 * possible; one has to do it for both or for none.
 */
public class CosineSimilarity implements SimilarityMeasure {

  /**
   * Plain cosine of the two vectors, with no offset or rescaling.
   */
  @Override
  public double f(final VectorRepresentation vr1, final VectorRepresentation vr2)  {
    
    final double val = vr1.cosineSimilarity(vr2);
    
    return val;
    
  }
  
  /**
   * Each document becomes its word tokens joined by single spaces, then is indexed for the cosine.
   */
  @Override
  public double f(final Document d1, final Document d2) {
    
    final PlainIndexer pi = new PlainIndexer();
    final StringBuffer text = new StringBuffer();
    
    List<String> token = d1.getToken(TokenFilter.WORDFILTER);
    
    for (String t :  token) {
      text.append(t);
      text.append(' ');
    }
    
    final VectorRepresentation vr1 = pi.index(text.toString());
    // Cleared so the second document's text does not include the first one's.
    text.delete(0, text.length());
    
    token = d2.getToken(TokenFilter.WORDFILTER);
    
    for (String t : token) {
      text.append(t);
      text.append(' ');
    }
    
    final VectorRepresentation vr2 = pi.index(text.toString());
    
    return f(vr1, vr2);
    
  }
  
}
