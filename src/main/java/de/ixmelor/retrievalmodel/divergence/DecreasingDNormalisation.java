package de.ixmelor.retrievalmodel.divergence;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;

/**
 *     Normalisation in  which the  term  frequency  is  multiplied by
 *     the binary logarithm of one plus the ratio between the average
 *     length and the document length
 *     <p>
 *     <code> H2 = log2(1 + avg_l / l) </code>
 *
 *  see Amati  and  Van  Rijsbergen, Probabilistic models of  information
 *  retrieval  based  on  measuring  the  divergence  from  randomness,
 *  ACM Transactions on Information Systems, Special edition on Information
 *  Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
 */
public class DecreasingDNormalisation implements Normalisation2{

    private static final String NAME="H2";

     /**
     * Calculates an estimation of the normalised term frequency tfn of
     * a document. The method aims to normalise the term frequency
     * in a document for possibility document length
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
            // Factor log2(1 + avg_l/l). Equal lengths give log2(2) = 1, leaving values unchanged;
            // a document half the average length gets log2(3) ≈ 1.585. A length of zero makes the
            // factor infinite.
            values[j] *= Math.log(1 + (avg_l / l)) / Math.log(2);
            //update the terms normalized term frequency
            tf.addWithoutIncrement(offsets[j], values[j]-oldF, 0);
        }
        return cdv;
    }


    public String getName() {
    return NAME;
    }

}
