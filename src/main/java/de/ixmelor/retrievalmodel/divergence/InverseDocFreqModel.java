package de.ixmelor.retrievalmodel.divergence;

/**
 * <code>Inf1 = tfn * log2( (N+1)/(n+0.5) ) </code>
 * <p>
 * This normalisation 
 * is the product of the standard normalized within-document term 
 * relative frequency by the inverse document frequency. 
 * Notice that the inverse of the document frequency is the document frequency 
 * for  treating  the  elite set as a single  document. 
 * The logarithm and the scaling with respect to N are 
 * introduced in order to penalise very frequent terms
 * <p>
 * see Amati  and  Van  Rijsbergen, Probabilistic models of  information
 * retrieval  based  on  measuring  the  divergence  from  randomness,
 * ACM Transactions on Information Systems, Special edition on Information
 * Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
 *
 */
public class InverseDocFreqModel implements BasicModel
{
    private static final String NAME = "In";

    public double calculateInf1(double numberOfDocuments,
                                double collectiveTermFrequency,
                                double tfn,
                                double sizeOfTermsEliteSet)
    {
        // For example N=99, n=12 gives log2(100/12.5) = 3, so Inf1 = 3*tfn. The +0.5 keeps an
        // elite set of zero finite: log2(2(N+1)).
        return tfn *
               (Math.log((numberOfDocuments + 1) / (sizeOfTermsEliteSet + 0.5)) / Math.log(2));
    }

    public String getName()
    {
        return NAME;
    }

}
