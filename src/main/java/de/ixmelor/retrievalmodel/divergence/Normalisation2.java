package de.ixmelor.retrievalmodel.divergence;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;

//TODO check also if the name is necessary
//TODO the parameter names indicate that I do not know what I calculate

/**
 *     Normalisation in which  the importance weight for terms
 *     increases  as the  frequency  of  a  term  in the document
 *     decreases.
 *  <p>
 *  see Amati  and  Van  Rijsbergen, Probabilistic models of  information
 *  retrieval  based  on  measuring  the  divergence  from  randomness,
 *  ACM Transactions on Information Systems, Special edition on Information
 *  Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
  */
public interface Normalisation2 {

    /**
      Calculates an estimation of the normalised term frequency tfn of
      a document. The normalisation is applied on each document and not on a term.
      The method aims to normalise the term frequency in a document
      for possibility document length

      @param cdv which holds the values, for the methode just the values are of interest
      @param avg_l the average document length of the collection, for the methode
                   just the values are of interest
      @param l the document length of the document cdv, for the methode just
                   the values are of interest
      @param tfn the collective term list that may be updated with the
                   changes of the term frequencies
      @return the normalised term frequence vector
      */
    public CompressedDoubleVector calculateTfn(CompressedDoubleVector cdv, double avg_l, double l,
            CollectiveTermList tfn);


    /**
     * @return the name of the normalisation
     */
    public String getName();
}
