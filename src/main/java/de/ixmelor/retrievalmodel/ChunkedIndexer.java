/*
 * Splits a text with a chunking strategy and indexes each chunk on its own with the wrapped
 * indexer, returning one vector per chunk in the order the strategy yields them.
 */
package de.ixmelor.retrievalmodel;

import de.ixmelor.chunking.ChunkingStrategy;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.ArrayList;
import java.util.Collection;

public class ChunkedIndexer {

	private Indexer indexer;
	private ChunkingStrategy chunking;
	private Vocabulary vocabulary;

	public ChunkedIndexer(ChunkingStrategy chunking, Indexer indexer) {
		this.indexer = indexer;
		this.chunking = chunking;
		this.vocabulary = indexer.getVocabulary();
	}

	public Collection<VectorRepresentation> index(String text) {
		Collection<VectorRepresentation> vectors = new ArrayList<VectorRepresentation>();
		// The field is replaced by a strategy bound to this text, and the next call derives its
		// strategy from this one.
		chunking = chunking.newInstance(new StringBuffer(text));
		while (chunking.hasMoreChunks()) {
			String chunk = chunking.nextChunk().plain;
			vectors.add(indexer.index(chunk));
		}
		return vectors;
	}

	public Vocabulary getVocabulary() {
		return this.vocabulary;
	}

}
