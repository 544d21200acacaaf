package de.ixmelor.document;

/**
 * A document; RetrievalModel names it and no member is used.
 */
public class Document {
}
