package de.ixmelor.retrievalmodel.divergence;

/**
 *  Laplace normalisation.
 *  <pre>
 *     H1 = 1 - 1/(1 + tfn)
 *  </pre>
 *  This normalisation of <code>tfn</code> derives from Laplace's law
 * of succession
 *  <p>
 * A document d is seen as a sample of items drawn by randomly selecting a
 * token t from d.
 *  <p>
 * The  observation is t has a given property associated with Success.
 * How to calculate the probability of the next trial of t has the same
 * property ? It is 1 − P(record the same) =
 * 1 − tfi/(tfN + 1) in which the observation is that tfi out of tfN trials
 * there's a successful event.
 * Since the probability P(record the same ) is
 *  <code> tfi/(tfN + 1)</code>
 * the probability of  event t is not an  instance of the property is
 * <code>tfN/(tfN + 1)</code>
 * <p>
 * The product of the two rates is
 * <p>
 *                  <code>tfi / (tfN + 1)² , This is not a meaningful measure </code>
 * <p>
 * since from this formula we fail to illuminate the property of a token.
 * However this is a monotonic function of tfi . For this reason this
 * formula can serve as a meaningful definition of term frequency.
 * <p>
 * see Amati  and  Van  Rijsbergen, Probabilistic models of  information
 * retrieval  based  on  measuring  the  divergence  from  randomness,
 * ACM Transactions on Information Systems, Special edition on Information
 * Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
 */
public class LaplaceNormalisation implements Normalisation1{

    private static final String NAME="L";

    /**
     * Equals tfn/(tfn+1): tfn=1 gives 0.5 and tfn=3 gives 0.75, approaching 1 as tfn grows. F and
     * the elite set are ignored, and tfn = -1 divides by zero.
     */
    public double calculateInf2(double collectiveTermFrequency, double tfn,
            double sizeOfTermsEliteSet) {
        return 1 - (1 / (tfn + 1));
    }



    public String getName() {
      return NAME;
    }

}
