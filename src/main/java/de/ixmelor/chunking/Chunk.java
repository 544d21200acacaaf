package de.ixmelor.chunking;

/**
 * A part of a text and its hash code.
 */
public class Chunk {

    /** the text of the chunk. */
    public String plain;

    /** the hash code of the chunk. */
    public String hashCode;

    public Chunk(String plain, String hashCode) {
        this.plain = plain;
        this.hashCode = hashCode;
    }
}
