package de.ixmelor.chunking;

/**
 * Cuts a text into chunks; the library's caller hands one in.
 */
public interface ChunkingStrategy {

    /** A strategy of the same kind that cuts the given text. */
    public ChunkingStrategy newInstance(StringBuffer text);

    public boolean hasMoreChunks();

    public Chunk nextChunk();
}
