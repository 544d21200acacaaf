/*
 * Computes the Bose-Einstein Inf1 score in bits for the divergence-from-randomness models, built
 * from a constant part and the difference of two calls to the helper f.
 */
package de.ixmelor.retrievalmodel.divergence;

public class BoseEinsteinModel implements BasicModel {

    private static final String NAME = "BE";

    public double calculateInf1(double numberOfDocuments, double F, double tfn, double n) {
        return -1 * (Math.log(numberOfDocuments - 1) / Math.log(2))
                - (Math.log(Math.E) / Math.log(2))
                + f(numberOfDocuments + F - 1, numberOfDocuments + F - tfn - 2)
                - f(F, F - tfn);
    }


    private double f(double n, double m) {
        // Clamps m at 0.1 so that log2(n/m) stays finite when F equals tfn, where m would be 0.
        if (m < 0.1) {
            m = 0.1;
        }

        return (m + 0.5) * (Math.log(n / m) / Math.log(2)) + (n - m)
                * (Math.log(n) / Math.log(2));
    }


    public String getName() {
        return NAME;
    }

}
