package de.ixmelor.retrievalmodel.divergence;

/**
 * An interface of the DFR (divergence  from randomness)  retrieval model
 * see Amati  and  Van  Rijsbergen, Probabilistic models of  information
 * retrieval  based  on  measuring  the  divergence  from  randomness,
 * ACM Transactions on Information Systems, Special edition on Information
 * Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
 */
public interface BasicModel {

    /**
     * Calculates Inf1, the DFR retrieval model requires for the scoring formula.
     * <p>
     * <code>score(d, q) = sum qtw*inf1*inf2=
     *       sum_t in q[tf_d*log(qtw)*log((N+1)/(F+0.5)*tfn/(tfn+1)]</code>
     * <p>
     * <ul>
     * <li><b>qtw:</b>       the frequencies of the term in d if tf is used.</li>
     * <li><b>tfn:</b>       The  term  frequency  normalised  to the size of d</li>
     * <li><b>tf_d</b>:      The term frequency in the document d</li>
     * <li><b>collectiveTermFrequency (F):</b> The term frequency in the entire collection</li>
     * <li><b>numberOfDocuments (N):</b> The number of documents in a collection</li>
     * <li><b>possibility normalisation (tfn):</b> The term frequency normalised to the size of d</li>
     * <li><b>sizeOfTermsEliteSet (n):</b>  sizeOfTermsEliteSet (the ‘elite set’)
     *              of a term is the set of documents in which term occurs</li>
     * </ul>
     */
    public abstract double calculateInf1(double numberOfDocuments, double collectiveTermFrequency, double tfn,
            double sizeOfTermsEliteSet);

    /**
     * Gives back the name of the model.
     */
    public abstract String getName();
}
