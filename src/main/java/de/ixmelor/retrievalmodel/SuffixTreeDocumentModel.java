package de.ixmelor.retrievalmodel;

import java.util.Collection;
import java.util.TreeSet;
import java.util.Vector;

/**
 * defines an Interface for a suffix tree based document model
 * that extracts base clusters from its documents.
 */
public interface SuffixTreeDocumentModel {

  //-----------------------------------------------------------------------------
  //| IN/OUT methods
  //-----------------------------------------------------------------------------

  
  /**
   * get all documents from the model
   *
   * @return Vector with all documents.
   */
  public Vector getDocuments();

  /**
   * set the internal documents by a given collection.
   *
   * @param documents the collection
   * @return true if operation is successful,
   * false else
   **/
  public boolean setDocuments(Collection documents);

  /**
   * add a single document object to the
   * document model.
   *
   * @param doc the document
   * @return true if the operation was successful
   * false else
   **/
  public boolean addDocument(StringBuffer doc);

  /**
   * extract all base clusters from the model.
   *
   * @return TreeSet with all base clusters
   **/
  public TreeSet getBaseClusters();

  /**
   * This method returns a vector with all words of the model
   * dictionary.
   *
   * @return Vector with all words of the document collection
   * of the model.
   */
  public Vector getVocabulary();

}
