package de.ixmelor.retrievalmodel.divergence;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;

  /**
   *     Normalisation in  which the  term  frequency  is  multiplied by
   *     the ratio  between  the  average length and the document length
   *     <p>
   *     <code> H1 = avg_l / l </code>
   *
   *  see Amati  and  Van  Rijsbergen, Probabilistic models of  information
   *  retrieval  based  on  measuring  the  divergence  from  randomness,
   *  ACM Transactions on Information Systems, Special edition on Information
   *  Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
   */
  public class UniformDNormalisation implements Normalisation2{

      private static final String NAME="H1";

       /**
       * Calculates an estimation of the normalised term frequency tfn of
       * a document. The normalisation is applied on each document and not on a term.
       * The method aims to normalise the term frequency in a document
       * for possibility document length
       * @param cdv
       * @param avg_l
       * @param l
       * @return
       */
      public CompressedDoubleVector calculateTfn(CompressedDoubleVector cdv,
              double avg_l, double l,CollectiveTermList tf) {
          double[] values = cdv.getValues();
          int[] offsets = cdv.getOffsets();
          for (int j = 0; j < cdv.getElementCount(); j++) {
              double oldF = values[j];
              // Factor avg_l/l: for example avg_l=100, l=50 doubles tf 3 to 6, and the difference
              // 3 is added to the collective frequency. A length of zero gives an infinite factor.
              values[j] *= (avg_l / l);
              // Only the collective frequency changes; the elite set stays the same, and the
              // vector is modified in place.
              tf.addWithoutIncrement(offsets[j], values[j]-oldF, 0);
          }
          return cdv;
      }

      public String getName() {
      return NAME;
      }

  }
