package de.ixmelor.retrievalmodel.divergence;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;

public class TrivialNormalisation2 implements Normalisation2 {

    private static final String NAME = "Trivial";

    /**
     * Returns the given vector unchanged and leaves the collective term list untouched.
     */
    public CompressedDoubleVector calculateTfn(CompressedDoubleVector tf, double length_of_d,
            double length_of_document, CollectiveTermList tfN) {
        // return the same
        return tf;
    }



    public String getName() {
      return NAME;
    }

}
