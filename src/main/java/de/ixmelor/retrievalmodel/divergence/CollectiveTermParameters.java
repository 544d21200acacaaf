package de.ixmelor.retrievalmodel.divergence;

/**
 * Data structure to hold some collective statistical information for one term
 * in the collection
 *
 * A term the collective term frequency (tF),
 * the size of the terms eliteset (sOTES)
 * and the Sum of the Likelihood Estimate (sOL)
 */
public class CollectiveTermParameters {

    int sizeOfTermsEliteSet;
    double collectiveTermFrequency;
    /**
     * Holds the accumulated sOL; getSumOfLikelihoodEstimate returns it.
     */
    double maxLikelihoodEstimate;

    /**
     * Initialises the collective statistical information
     */
    public CollectiveTermParameters() {
        // Used for gap positions: all values and the elite set are zero until add fills them.
        this.collectiveTermFrequency = 0;
        this.sizeOfTermsEliteSet = 0;
        this.maxLikelihoodEstimate = 0;
    }

    /**
     * Initialises the collective statistical information
     * and sets sOTES to one
     *
     * @param tF Collective Term frequency
     * @param sOL Sum of the Likelihood Estimate
     */
    public CollectiveTermParameters(double tF, double sOL) {
        this.collectiveTermFrequency = tF;
        this.maxLikelihoodEstimate = sOL;
        // The elite set starts at 1 because the first values come from one document.
        this.sizeOfTermsEliteSet = 1;
    }

    /**
     * Adds the given values of tF, sOL
     * and bSOTES to the current values
     * and increases the bSOTES if INCREMENT
     *
     * @param tF Collective Term frequency
     * @param sOL Sum of the Likelihood Estimate
     * @param INCREMENT Defines, if sOTES is increased
     */
    public void add(double tF, double sOL, boolean INCREMENT) {
        // Pass INCREMENT false when adjusting values for a document already counted, so the elite
        // set is not counted twice.
        this.collectiveTermFrequency += tF;
        this.maxLikelihoodEstimate += sOL;
        if(INCREMENT)
            this.sizeOfTermsEliteSet++;
    }

    /**
     * Gets the total number of the current term frequency in the whole
     * document collection
     *
     * @return tF the collective term frequency
     */
    public double getCollectiveTermFrequency() {
        return collectiveTermFrequency;
    }

    /**
     * Gets the size of the so-called term’s eliteset. An eliteset of a term
     * is the set of all documents in which this term occurs.
     *
     * @return sOTES the size of the terms eliteset
     */
    public int getSizeOfTermsEliteSet() {
        return sizeOfTermsEliteSet;
    }

    /**
     * Gets the total sum of the current log-likelihood estimate over a whole
     * document collection
     *
     * @return sOL sum of the likilhood estimate
     */
    public double getSumOfLikelihoodEstimate() {
        return maxLikelihoodEstimate;
    }
}
