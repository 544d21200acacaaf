/*
 * Leaves term frequencies unchanged: calculateTfn returns the given vector itself, ignores both
 * lengths and never updates the collective term list.
 */
package de.ixmelor.retrievalmodel.divergence;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;

public class TrivialNormalisation2 implements Normalisation2 {

    private static final String NAME = "Trivial";

    public CompressedDoubleVector calculateTfn(CompressedDoubleVector cdv, double avg_l,
            double l, CollectiveTermList tfn) {
        // return the same
        return cdv;
    }



    public String getName() {
      return NAME;
    }

}
