/*
 * Computes Inf1 as tfn * log2((N+1)/(ne+0.5)) and does not use the given elite-set size.
 */
package de.ixmelor.retrievalmodel.divergence;

public class TfExpIdfModel implements BasicModel {

    private static final String NAME="Ine";

    public double calculateInf1(double numberOfDocuments, double collectiveTermFrequency, double tfn,
            double sizeOfTermsEliteSet) {
        // Expected elite-set size from F, e.g. N=2, F=1 gives ne = 2*(1-0.5) = 1.
        double ne = numberOfDocuments * (1 - Math.pow(((numberOfDocuments - 1) / numberOfDocuments),
                collectiveTermFrequency));
        return tfn * ((Math.log((numberOfDocuments + 1) / (ne + 0.5))) / Math.log(2));

    }


    public String getName() {
        return NAME;
    }

}
