package de.ixmelor.retrievalmodel.divergence;

/**
 * This is an interface of the first normalisation which produces
 * inf2 which is used within calculation
 * <p>
 * score(d, q) = sum qtw * inf1 * inf2 with <p>
 * <p><pre>
 *  qtw  =  (1 - k3) * qtf + k3 * avgqtf  <p> or <p> qtw = qtf </pre> <p>
 * The last one gives good results when k3 is very high so that
 *   qtw=qtf
 * <p>
 * <ul>
 * <li><b>qtw:</b>       the frequencies of the term in d if tf is used.
 *                   Experiments show that  k3 = 1000. The value of qtw
 *                   has a weak  effect  on  the  retrieval enhancement </li>
 * <li><b>tfn:</b>       The  term  frequency  normalised  to the size of d</li>
 * <li><b>tf:</b>        The term frequency in the document d</li>
 * <li><b>F:</b>         The term frequency in the entire collection</li>
 * <li><b>numberOfDocuments (N):</b> The number of documents in a collection</li>
 * <li><b>tfn:</b>       The term frequency normalised to the size of d</li>
 * <li><b>sizeOfTermsEliteSet (n):</b>  sizeOfTermsEliteSet (the ‘elite set’) of a term is the set of documents in which term occurs</li>
 * </ul>
 * <p>
 *
 *  see Amati  and  Van  Rijsbergen, Probabilistic models of  information
 *  retrieval  based  on  measuring  the  divergence  from  randomness,
 *  ACM Transactions on Information Systems, Special edition on Information
 *  Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
 */
public interface Normalisation1 {

 /* ND takes the normalisation of the terms within document and of the model of randomness. In our model, we keep separate these two kinds of normalisation. Each normalisation function providea different expression for the first factor of the analysis. The general expression of the inflationfactor inf2is shown in the right column of the table.
   */

 /**
  * This is an equation of inf2 which is in combination with inf1 as the
  * weight of each term. The method calculate one factor of inf2, which is
  * useful when these parameters are calculated somewhere else as they need
  * to be anyhow.
  *
  * This equation is used to give higher score to terms with lower
  * collectiveTermFrequency, thats why they are better separable then.
  *
  * @param collectiveTermFrequency
  * @param tfn
  * @param sizeOfTermsEliteSet
  * @return the inf2 factor
  */
  //TODO check  which names of variables make sense
 //I use F = term occurrence in any document of the collection
 //TODO change name of parameters, maybe
 public double calculateInf2(double collectiveTermFrequency, double tfn,
                             double sizeOfTermsEliteSet);

 /**
  * @return the name of the normalisation
  */
 public String getName();
}
