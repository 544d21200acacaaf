package de.ixmelor.retrievalmodel.divergence;

/**
 * Geometric model.
 * <p>
 * By applying a first-order approximation on the geometric distribution
 * with mean λ = F/N, the self-information Inf1 of a term becomes:
 * <p>
 * Inf1 = -log2(1/(1+F/N)) + tfn*log2((1+F/N)/(F/N))
 * <p>
 * in which N is the number of documents in the collection and
 * tfn is a positive real number.
 * The second term:
 * 
 * <code> tfn*log_2((1+F/N)/(F/N)) </code>
 * 
 * seems more natural as an importance weight for terms tfn,
 * for it grows as the frequency of the term in the document grows.
 * <p>
 * Amati  and  Van  Rijsbergen, Probabilistic models of  information
 * retrieval  based  on  measuring  the  divergence  from  randomness,
 * ACM Transactions on Information Systems, Special edition on Information
 * Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
 */
public class GeometricModel implements BasicModel{

    private static final String NAME="G";


    /**
     * Calculates Inf1 of the geometric model with lambda = F / N.
     */
    public double calculateInf1(double N, double F, double tfn, double sizeOfTermsEliteSet) {
        // Equals log2(1+λ) + tfn*log2((1+λ)/λ); with F = N, λ = 1, giving 1 + tfn. F = 0 makes λ
        // zero and the result infinite.
        double lambda = F / N;
        return -1 * (Math.log(1 / (1 + lambda)) / Math.log(2))
        - tfn * ((Math.log(lambda / (1 + lambda))) / Math.log(2));
    }


    public String getName() {
        return NAME;
    }

}
