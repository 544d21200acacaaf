package de.ixmelor.document;

/**
 * A collection of documents; RetrievalModel names it and no member is used.
 */
public class DocumentCollection {
}
