package de.ixmelor.retrievalmodel.divergence;

/**
 * Bernoulli Ratio normalisation of the first type.
 * <p>
 * see Amati and  Van  Rijsbergen, Probabilistic models of  information
 * retrieval  based  on  measuring  the  divergence  from  randomness,
 * ACM Transactions on Information Systems, Special edition on Information
 * Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
 */
public class BernoulliRatioNormalisation implements
        Normalisation1 {

    private static final String NAME = "B";

    public double calculateInf2(double collectiveTermFrequency, double tfn,
            double sizeOfTermsEliteSet) {
        // For example F=9, n=2, tfn=4 gives 10 / (2*5) = 1. An elite set of zero divides by zero
        // and gives Infinity or NaN.
        return (collectiveTermFrequency + 1) / (sizeOfTermsEliteSet * (tfn + 1));
    }


    public String getName() {
        return NAME;
    }

}
