package de.ixmelor.retrievalmodel.divergence;

/**
 * The Divergence of two models D(P1||P2) = ∑_i P_1[tf_i] log_2
 * (P_1[tf_i] / P_2[tf_i]) Here the i-th term of a document has two
 * probabilities of occurrence: P1[tfi] and P2[tfi].
 * <p>
 * One is P1[tfi], the probability of finding tfi in d. The other is
 * P2[tfi], the probability of finding tfi in the whole collection.
 * <p>
 * Both of these probabilities are expressed in terms of the frequency
 * tfi of the term, but the first probability is computed within a
 * small set (the document) while the second probability is computed
 * in a large sample (the collection).
 * <p>
 * This model is the <code> Divergence model</code>
 * <p>
 * see Amati  and  Van  Rijsbergen, Probabilistic models of  information
 * retrieval  based  on  measuring  the  divergence  from  randomness,
 * ACM Transactions on Information Systems, Special edition on Information
 * Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
 */
public class DivergenceModel implements BasicModel {

    private static final String NAME = "D";

    public double calculateInf1(double numberOfDocuments, double F, double tfn,
            double sizeOfTermsEliteSet) {


        double p = 1 / numberOfDocuments;
        double Q = tfn / F;
        double D;
        // At Q = 1 the second term would be 0 * log(0), i.e. NaN, so only the first term is used;
        // so also above 1, where F, built as tf + (tfn - tf), lies an ulp below tfn.
        if (Q >= 1) {
            D = Q * (Math.log(Q / p) / Math.log(2));
        }
        else {
            double log1 = Math.log(Q / p) / Math.log(2);
            double log2 = Math.log((1 - Q) / (1 - p)) / Math.log(2);
            D = Q * log1 + (1 - Q) * log2;
        }

        // Capping Q keeps 1 - Q at least 0.1 so the Stirling log stays finite. For example tfn = F
        // gives Q = 1, capped to 0.9.
        if (Q > 0.9) {
            Q = 0.9;
        }
        double stirling = 0.5
                * (Math.log(2 * Math.PI * tfn * (1 - Q)) / Math.log(2));
        return F * D + stirling;

    }


    public String getName() {
        return NAME;
    }

}
