package de.ixmelor.common.datastructures.suffixtree;

import de.ixmelor.common.datastructures.suffixtree.wotd.WotdSuffixTree;

/**
 * The write-only top-down construction of a word-level suffix tree, as used by
 * {@link SuffixTree}.
 */
public class WotdAlgorithm extends WotdSuffixTree {

}
