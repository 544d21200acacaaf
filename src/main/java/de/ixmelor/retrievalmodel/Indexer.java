package de.ixmelor.retrievalmodel;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.vocabulary.Vocabulary;

/**
 * Contract: addDocument collects texts, index() returns one vector per added text, and newInstance
 * gives an empty indexer with the same configuration.
 */
public interface Indexer {
	
	// adds a document to the collection
	public void addDocument(String document);
	
	// returns all indexed documents, which where added before
	public VectorRepresentation[] index();
	
	/**
	 * Indexers that need collection statistics throw here and support only the batch index().
	 */
	public VectorRepresentation index(String text);
	
	public Indexer newInstance();
	
	public Vocabulary getVocabulary();
}
