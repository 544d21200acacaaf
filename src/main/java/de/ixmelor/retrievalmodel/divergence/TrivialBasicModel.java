/*
 * Returns a constant Inf1 of -1 for any input, since log(2)/log(2) is 1, so term statistics never
 * change the score.
 */
package de.ixmelor.retrievalmodel.divergence;

public class TrivialBasicModel implements BasicModel {
    private static final String NAME = "Trivial";

    public double calculateInf1(double numberOfDocuments, double collectiveTermFrequency, double tfn,
            double sizeOfTermsEliteSet) {
        return -1 * (Math.log(2) / Math.log(2));
    }


    public String getName() {
        return NAME;
    }

}
