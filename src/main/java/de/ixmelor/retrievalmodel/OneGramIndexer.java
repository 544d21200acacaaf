/*
 * Declares an empty class with no fields, methods or implemented interface.
 */
package de.ixmelor.retrievalmodel;

public class OneGramIndexer {

}
