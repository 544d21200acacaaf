package de.ixmelor.common.datastructures.graph;

/**
 * A graph with weighted edges; RetrievalModel names it as a result type and no member is used.
 */
public class WeightedGraph {
}
