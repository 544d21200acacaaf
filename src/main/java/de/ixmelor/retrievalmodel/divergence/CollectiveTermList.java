package de.ixmelor.retrievalmodel.divergence;

import java.util.ArrayList;
import java.util.List;

/**
 * Data structure to hold some collective statistical information
 *
 * Each position in the list is associated to the collective
 * statistical information (tF, sOTES, sOL) of one terms
 */
public class CollectiveTermList {

    /**
     * List index equals the term offset; gaps are filled with all-zero entries.
     */
    private List<CollectiveTermParameters> termList =
        new ArrayList<CollectiveTermParameters>();


    /**
     * Add or adds the given tF, sOTES and sOL to the values of the
     * item at the given index
     *
     * @param index
     * @param tF
     * @param sOL
     */
    public void add(int index, double tF, double sOL) {
        int size = this.termList.size();
        if (index > size) {
            // insert into empty/initialise
            for (int i = 0; i < index - size; ++i) {
                // Fill the missing ones up
                this.termList.add(new CollectiveTermParameters());
            }
            this.termList.add(new CollectiveTermParameters(tF, sOL));
        } else {
            if (index == size) {
                this.termList.add(new CollectiveTermParameters(tF, sOL));
            } else {
                this.termList.get(index).add(tF, sOL, true);
            }
        }
    }


    /**
     * Increments the tF and sOL values of the item with the given index,
     * without incrementing the sOTES value
     *
     * @param index
     * @param tF
     * @param sOL
     */
    public void addWithoutIncrement(int index, double tF, double sOL) {
        // An index past the end is silently ignored, so only terms already added can be adjusted.
        int size = this.termList.size();
        if (index < size) {
            this.termList.get(index).add(tF, sOL, false);
        }
        // otherwise: something might not be right
    }


    /**
     * Gets the total number of the current term frequency in the whole
     * document collection
     *
     * @param index
     * @return the tF for the given index
     */
    public double getCollectiveTermFrequency(int index) {
        // Throws IndexOutOfBoundsException for an offset that add never reached. This also applies
        // to the other getters.
        return this.termList.get(index).getCollectiveTermFrequency();
    }


    /**
     * Gets the size of the so-called term’s eliteset. An eliteset of a term
     * is the set of all documents in which this term occurs.
     *
     * @param index
     * @return the sOTES for the given index
     */
    public double getSizeOfTermsEliteSet(int index) {
        return this.termList.get(index).getSizeOfTermsEliteSet();
    }


    /**
     * Gets the total sum of the current log-likelihood estimate over a whole
     * document collection
     *
     * @param index
     * @return the sOL for the given index
     */
    public double getSumOfLikelihoodEstimate(int index) {
        return this.termList.get(index).getSumOfLikelihoodEstimate();
    }


    /**
     * Gets the number of items in the list
     *
     * @return The number of items in the list
     */
    public int getNumberOfTerms(){
        return this.termList.size();
    }

}
