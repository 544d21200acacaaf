package de.ixmelor.retrievalmodel.fingerprint;

import java.util.Locale;

/**
 * Represents the distribution of prefixes of length 1 in the TIGER corpus.
 * Used to compute the distribution of prefixes in a query or for qgram fingerprints.
 */
public class PrefixDistributionTiger extends PrefixDistribution {

    /**
     * Creates a prefix distribution, with a prefix length of one that used stopword for the german language.
     */
    public PrefixDistributionTiger() {
      // Externalizable also uses this constructor before readExternal when an instance is read
      // back.
      this(1, true);
    }

    /**
     * Creates a prefix distribution with the given prefix length that used stopworda to compute the distribution
     * for the german language.
     *
     * @param prefixLength The prefix length of the distribution.
     */
    public PrefixDistributionTiger(final int prefixLength) {
      this(prefixLength, true);
    }

    /**
     * Creates a prefix distribution with the given prefix length that used stopword removal according to the
     * <code>removeStopwrods</code> parameter for german language.
     *
     * @param prefixLength The prefix length of the distribution.
     * @param removeStopwords Whether stopwords should be removed when determining the prefix distribution.
     */
    public PrefixDistributionTiger(final int prefixLength, final boolean removeStopwords) {
        super(prefixLength, removeStopwords, Locale.GERMAN);
    }

    /**
     * Use to obtain the expected frequency of the prefixes for the prefixLength at time.
     * Hardcoded, computed from the Tiger Corpus.
     *
     * @param prefixLength The prefix length for which the prefix distribution should be returned.
     * @return The distribution of prefixes of length prefixLength
     */
    @Override
    public double[] expectedPrefixFrequencies(int prefixLength) {
        double[] f;
        if (prefixLength == 1) {

            // Entries 0 to 25 follow prefixIndex order, a to z. Entries 26 to 28 have no letter
            // prefix, so this array is longer than the 26 prefixes of length 1.
            f = new double[29];
            f[0] =  0.07736590822169363;      //  \t// a
            f[1] =  0.05014599634654219;      //  \t// b
            f[2] =  0.0062369926830310035;    //  \t// c
            f[3] =  0.1534692951919211;       //  \t// d
            f[4] =  0.07050737317650797;      //  \t// e
            f[5] =  0.03291517990943066;      //  \t// f
            f[6] =  0.0435758408719945;       //  \t// g
            f[7] =  0.03292230866703992;      //  \t// h
            f[8] =  0.05372097689325941;      //  \t// i
            f[9] =  0.013548538948942071;     //  \t// j
            f[10] = 0.03297854664373522;      //  \t// k
            f[11] = 0.01877605081085962;      //  \t// l
            f[12] = 0.04693366849461416;      //  \t// m
            f[13] = 0.034109216344206154;     //  \t// n
            f[14] = 0.009717958930679046;     //  \t// o
            f[15] = 0.02184342725806596;      //  \t// p
            f[16] = 0.0008555727722160267;    //  \t// q
            f[17] = 0.018006876143685777;     //  \t// r
            f[18] = 0.09151618742832018;      //  \t// s
            f[19] = 0.017189749918917998;     //  \t// t
            f[20] = 0.03894970369044814;      //  \t// u
            f[21] = 0.04112665566157095;      //  \t// v
            f[22] = 0.05359186717211386;      //  \t// w
            f[23] = 8.706833011655763e-05;    //  \t// x
            f[24] = 0.00036076387867049525;   //  \t// y
            f[25] = 0.0314825433481776;       //  \t// z
            f[26] = 0.0011241502383838265;
            f[27] = 0.0011388951900200806;
            f[28] = 0.005802686834835887;

        } else if (prefixLength > 1) {
            // Longer prefixes are counted from the corpus file at call time. Because the
            // constructor calls this, a missing file ends the JVM inside computeDistribution.
            f = computeDistribution(corpusFilename(), prefixLength);

        } else {
            // Lengths below 1 get an empty array.
            f = new double[0];
        }

        return f;
    }

}
