package de.ixmelor.retrievalmodel.divergence;

public class PoissonModel implements BasicModel {

    private static final String NAME = "P";

    /***
     * Poisson process model for the for the informative content Inf1 of a term
     * in a document:
     * 					Inf1 = tfn * -log2((F/N)*exp(-F/N))/tfn! +
     *  					       log2(2 * PI * tfn)
     *  where:
     *  N   total number of documents in the collection
     *  F   the number of tokens of the term t that have occurred in the
     *  	collection, f = number of tokens in the collection
     */

    public double calculateInf1(double N, double collectiveTermFrequency, double tfn, double sizeOfTermsEliteSet) {
        // tfn must be positive: zero makes log(tfn/λ) and 1/(12*tfn) non-finite. F = 0 makes λ
        // zero and the first log infinite.
        double lambda= collectiveTermFrequency / N;

        // Math.log(x)/Math.log(2) == Log2(x)
        return tfn * (Math.log(tfn / lambda) / Math.log(2)) + (lambda + 1 / (12 * tfn) - tfn)
                * (Math.log(Math.E) / Math.log(2)) + .5 * (Math.log(2 * Math.PI * tfn) / Math.log(2));
    }


    public String getName() {
      return NAME;
    }

}
