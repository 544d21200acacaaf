package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.Arrays;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.retrievalmodel.fingerprint.PrefixDistribution;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.Vector;

/**
 * Implements the concept of Prefix classes. The number of prefixClasses
 * defines the length of a prefix. Every index classifies words with the
 * same min. length and the same prefix into one specific class. The
 * PrefixDistribution then identfies the number of words which reside in every
 * single prefix class.
 */
public class PrefixclassIndexer implements Indexer {

  /** according to this instance the prefix distribution is classified. */
  private PrefixDistribution prefixDistribution;

  /** the number of prefixes a document gets translated into. */
  private int noPrefixes;

  /** normalizes the vector representation by the number of the tokens per document. */
  private boolean normalization = false;

  /** store all documents. */
  private Vector<String> docs = new Vector<String>();

  /**
   * constructor.
   *
   * @param prefixDistribution the prefix distribution that assigns the
   *                  words to their classes
   * @param normalization     flag, normalizing the frequency of every prefix
   */
  public PrefixclassIndexer(
    PrefixDistribution prefixDistribution, boolean normalization) {

    this.prefixDistribution = prefixDistribution;
    this.normalization = normalization;
    // Read once here; every vector produced has exactly this many dimensions.
    this.noPrefixes = prefixDistribution.getNoPrefixes();
  }

  @Override
  public VectorRepresentation index(String text) {
    double[] values = null;
    if (this.normalization) {
      values = this.prefixDistribution.normalizedFrequencies(text);
    } else {
      values = this.prefixDistribution.frequencies(text);
    }

    // Offsets 0..noPrefixes-1 are already ascending. values must hold one entry per prefix class.
    int[] offsets = this.initOffsets();
    Arrays.sort(offsets, values);

    return new CompressedDoubleVector(offsets, values, this.noPrefixes);
  }
  
  @Override
  public void addDocument(String text) {
    docs.add(text);
  }
  
  @Override
  public VectorRepresentation[] index() {
    // Each document is indexed on its own; no collection statistics are involved.
    VectorRepresentation[] result = new VectorRepresentation[docs.size()];
    for (int i = 0; i < docs.size(); i++) {
      result[i] = index(docs.get(i));
    }
    return result;
  }
 
  /** initializes the offsets with their respective class numbers. **/
  private int[] initOffsets() {
    int[] offsets = new int[this.noPrefixes];
    for (int i = 0; i < offsets.length; i++) {
      offsets[i] = i;
    }
    return offsets;
  }

  @Override
  public Indexer newInstance() {
    return new PrefixclassIndexer(this.prefixDistribution, this.normalization);
  }

  @Override
  public Vocabulary getVocabulary() {
    // instance has no vocabulary
    return null;
  }

  @Override
  public String toString() {
    // Example: "PrefixClassIndexer3" for three prefix classes.
    return "PrefixClassIndexer" + noPrefixes;
  }
}
