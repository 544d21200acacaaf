package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.graph.WeightedGraph;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.Document;
import de.ixmelor.document.DocumentCollection;

/**
 * Interface for all retrieval models/methods used to determine a relevance value
 * of a VectorRepresentation to a textual query.
 */

public interface RetrievalModel {

  /** returns the name of the model to be listed as result header. **/
  public String getName();

  
  /**
   * Turns every document of a collection into a vector representation of the model.
   */
  public VectorRepresentation[] represent(DocumentCollection collection);
  
  /** turns a given document into a vector representation of the model. **/
  public VectorRepresentation represent(Document document);
  
  /** computes the relevance of every vector to the given textual query. **/
  public double[] computeRelevance(String query);
  
  /**
   * Computes the relevance of every vector to a document used as the query.
   */
  public double[] computeRelevance(Document query);

  /** computes the relevance of every vector to the given query vector. **/
  public double[] computeRelevance(VectorRepresentation vector);
  
  public WeightedGraph computeRelevanceGraph();

}
