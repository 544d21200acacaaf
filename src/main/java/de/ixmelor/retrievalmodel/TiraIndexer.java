/*
 * Declares an empty public class in the retrieval model package, without members.
 */
package de.ixmelor.retrievalmodel;

public class TiraIndexer {
}
