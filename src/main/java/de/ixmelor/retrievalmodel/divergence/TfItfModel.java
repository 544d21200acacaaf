package de.ixmelor.retrievalmodel.divergence;

/**
 * <pre> 
 * Inf1 = tf_d log2( (numberOfDocuments + 1)/(collectiveTermFrequency+0.5) )</pre>
 * 
 * is the product of the within document frequency by 
 * the inverse term frequency in the collection.
 * <p>
 * In the  experiments presented in the paper, F was overestimated and ranged 
 * from two to ten, in order to take into account the documents outside the 
 * document collection relevant to the term t.
 * <p>
 * Notice that in  [json97]tfn = 1, that is the term frequency tf is the 
 * standard normalized within-document term frequency (its within-document 
 * length is 1, or tfn = tf). Both the two factors (2) and (5) provide 
 * the tf- itf expression in the same form. In fact when the within-document 
 * frequency tf increases more than its minimum value that is one, the measure 
 * [json97]tfn is 0 . The analysis above also suggests the use of the 
 * frequency term tfn as
 * the product of the normalized term frequency tf as provided by the models of 
 * co-randomness as in (2) and (3) by the tfn = 0.5(tf+1) according to the model
 * of prior expectation. 
 * 
 * see Amati  and  Van  Rijsbergen, Probabilistic models of  information
 * retrieval  based  on  measuring  the  divergence  from  randomness,
 * ACM Transactions on Information Systems, Special edition on Information
 * Retrieval and Exploratory Search, Vol. 20 Issue 4, October 2002, pp. 357-389.
 */

public class TfItfModel implements BasicModel {

    private static final String NAME = "If";

    /**
     * Uses F where the In model uses the elite set, and ignores the elite set. For example N=99,
     * F=12 gives log2(100/12.5) = 3, so Inf1 = 3*tfn. The +0.5 keeps F = 0 finite.
     */
    public double calculateInf1(double numberOfDocuments, double collectiveTermFrequency, double tfn,
            double sizeOfTermsEliteSet) {
        return tfn
                * (Math.log((numberOfDocuments + 1) / (collectiveTermFrequency + 0.5)) / Math.log(2));
    }


    public String getName() {
        return NAME;
    }

}
