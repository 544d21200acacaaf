package de.ixmelor.retrievalmodel.fingerprint;

import de.ixmelor.stopwords.StopWordList;

import java.io.BufferedReader;
import java.io.Externalizable;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Represents the distribution of fixed length prefixes in the (english part of the) bnc.
 * Used to compute the distribution of prefixes in a query or for qgram fingerprints.
 */
public abstract class PrefixDistribution implements Externalizable {

    private static final long serialVersionUID = 2250296469471483170L;

    /**
     * Language of the stopword list amongst other things.
     */
    protected Locale language;
    /**
     * What length should the prefixes have?
     */
    protected int prefixLength;
    /**
     * Should stopwords be removed from the prefix distribution?
     */
    protected boolean removeStopwords;
    /**
     * Number of prefixes according to the prefix length.
     */
    protected int noPrefixes;
    /**
     * Powers of 26 up to the prefix length of the distribution.
     */
    protected int[] powers;
    /**
     * Prefixes for the look up of the frequencies.
     */
    protected String[] prefixes;
    /**
     * What are expected probabilities for all prefixes occurring?
     */
    protected double[] expectedPrefixFrequencies;

    /**
     * Creates a prefix distribution, with a prefix length of one that used stopworda to compute the distribution
     * for the english language.
     */
    PrefixDistribution(){
      this(1, true, Locale.ENGLISH);
    }

    /**
     * Creates a prefix distribution with the given prefix length that used stopworda to compute the distribution
     * for the english language.
     *
     * @param prefixLength The prefix length of the distribution.
     */
    PrefixDistribution(int prefixLength){
      this(prefixLength, true, Locale.ENGLISH);
    }

    /**
     * Creates a prefix distribution with the given prefix length that used stopword removal according to the
     * <code>removeStopwrods</code> parameter and the specified language for development of the prefix distribution.
     *
     * @param prefixLength The prefix length of the distribution.
     * @param removeStopwords Whether stopwords should be removed when determining the prefix distribution.
     * @param language The language of the stopword list.
     */
    PrefixDistribution(int prefixLength, boolean removeStopwords, Locale language){
        this.language = language;
        this.prefixLength = prefixLength;
        this.removeStopwords = removeStopwords;
        // noPrefixes becomes 26^prefixLength and powers[i] becomes 26^i, so prefixLength 3 gives
        // 17576 and {1, 26, 676}. Above 6 the int overflows, since 26^7 exceeds 2^31 - 1.
        noPrefixes = 1;
        this.powers = new int[prefixLength];
        for (int i = 0; i < prefixLength; i++) {
            noPrefixes *= 26;
            powers[i] = noPrefixes / 26;
        }
        // Both calls below depend on noPrefixes and powers, so they must come after the loop.
        prefixes = initPrefixes(prefixLength);
        // This overridable call runs before any subclass constructor, so subclass fields are still
        // unset when it executes.
        expectedPrefixFrequencies = expectedPrefixFrequencies(prefixLength);
    }

    /**
     * Creates a <code>PrefixDistribution</code> instance according to the specified language and configuration.
     *
     * @param prefixLength The length of the prefixes of the <code>PrefixDistribution</code>.
     * @param removeStopwords <code>true</code> if the <code>PrefixDistribution</code> should be created based
     *                        on a text corpus with stopword removal; <code>false</code> indicates the same
     *                        behaviour without stopword removal.
     * @param language The language of the <code>PrefixDistribution</code>. The treatment of stop words depends
     *                 on this choice. Currently, English and German are accepted language parameters.
     * @return An instance of <code>PrefixDistribution</code> which behaves according to the corresponding
     *         configuration, or <code>null</code> for any other language.
     */
    public static PrefixDistribution createInstance(final int prefixLength,
                                                    final boolean removeStopwords,
                                                    final Locale language) {

        // Locale.equals compares language, country and variant, so for example Locale.UK does not
        // match ENGLISH and yields null.
        if (language.equals(Locale.ENGLISH)) {
            return new PrefixDistributionBnc(prefixLength, removeStopwords);
        } else if (language.equals(Locale.GERMAN)) {
            return new PrefixDistributionTiger(prefixLength, removeStopwords);
        } else {
            return null;
        }
    }

    /**
     * Creates a <code>PrefixDistribution</code> instance according to the specified language and configuration.
     * The prefix length of the underlying <code>PrefixDistribution</code> is the maximum of the length required
     * by the <code>noPrefixClasses</code> parameter and the provided prefix length <code>maxPrefixLength</code>.
     *
     * @param maxPrefixLength The length of the prefixes of the <code>PrefixDistribution</code>.
     * @param removeStopwords <code>true</code> if the <code>PrefixDistribution</code> should be created based
     *                        on a text corpus with stopword removal; <code>false</code> indicates the same
     *                        behaviour without stopword removal.
     * @param language The language of the <code>PrefixDistribution</code>. The treatment of stop words depends
     *                 on this choice. Currently, English and German are accepted language parameters.
     * @param noPrefixClasses The number of discrete non-zero probabilities to be contained in the
     *                        <code>PrefixDistribution</code>.
     * @return An instance of <code>PrefixDistribution</code> which behaves according to the corresponding
     *         configuration.
     */
    public static PrefixDistribution createInstance(final int maxPrefixLength,
                                                    final boolean removeStopwords,
                                                    final Locale language,
                                                    final int noPrefixClasses) {
        // For example, 100 classes need at least length 2, so a maxPrefixLength of 1 is raised to
        // 2.
        final int minPrefixLength = PrefixMapper.prefixLength(noPrefixClasses);
        final int prefixLength = maxPrefixLength > minPrefixLength ? maxPrefixLength : minPrefixLength;
        return new PrefixMapper(noPrefixClasses, createInstance(prefixLength, removeStopwords, language));
    }

    /**
     * set of all whitespace characters and other Strings which should be used as delimiter.
     */
    private static String delimiter = " <>|µ,;.:-_#'@€+*~^°!\"²§«³$%&/{([)]=}?\\„”´`“\t\n\r" +
            "\f\b\ufffd©®’•ˆ–Â\u00a00123456789";

    /**
     * Generates prefixes of a given length over the alphabet a-z.
     * @param length The length of the prefixes to generate.
     * @return A String array containing all possible prefixes of the given length. 
     */
    public String[] initPrefixes(final int length) {
        StringBuffer prefix = new StringBuffer(length);
        for (int i = 0; i < prefix.capacity(); i++) {
            prefix.append("");
        }

        // The array is sized by noPrefixes, not by length, so length must equal this object's
        // prefixLength.
        String[] prefixes = new String[noPrefixes];
        initPrefixes(length, prefixes, 0, prefix);

        return prefixes;
    }

    /**
     * Recursive moethod which is used by initPrefixes(length), to generate the prefixes of the given length over
     * a to z.
     *
     * @param length The length of the prefixes.
     * @param prefixes The String array which contains the prefixes.
     * @param depth The depth of the recursion.
     * @param prefix The prefix that will be written onto the prefixes.
     */
    private void initPrefixes(final int length,
                              final String[] prefixes,
                              final int depth,
                              final StringBuffer prefix) {
        if (depth < length) {
            for (int i = 0; i < 26; i++) {
                char c = (char) ('a' + i);
                prefix.append(c);
                this.initPrefixes(length, prefixes, depth + 1, prefix);
                // Cuts the buffer back to depth characters so the next letter replaces this one.
                prefix.delete(depth, prefix.length());
            }
            return;
        }
        String load = prefix.toString();

        // Entries are stored by prefixIndex, not in generation order. The index treats the first
        // letter as the lowest digit, so "ba" lands at 1 and "ab" at 26.
        final int prefixIndex = prefixIndex(load, length);
        prefixes[prefixIndex] = load;

    }

    /**
     * The word-frequency corpus file that longer prefixes are counted from: the system property
     * <code>prefixdistribution.corpus</code>, by default C:/data/corpora/bnc/1_1_all_fullalpha.txt.
     *
     * @return The path of the corpus file.
     */
    protected static String corpusFilename() {
        return System.getProperty("prefixdistribution.corpus", "C:/data/corpora/bnc/1_1_all_fullalpha.txt");
    }

    /**
     * Computes the distribution of prefixes building prefix frequency vector for the bnc.
     *
     * @param corpusFilename Absolute path to the file containing the bnc distribution data
     * @param prefixLength Length of the prefixes to examine
     * @return Distribution of the prefixes within the bnc.
     */
    public double[] computeDistribution(final String corpusFilename, final int prefixLength) {
        int[] freqSum = new int[noPrefixes];
        try (BufferedReader br = new BufferedReader(new FileReader(corpusFilename))) {
            String curLine;
            while ((curLine = br.readLine()) != null) {
                // Each line is tab-separated: the word is the first field and its count the
                // fourth, and the second and third fields are skipped.
                StringTokenizer st = new StringTokenizer(curLine, "\t");
                String word = st.nextToken();
                // Stopwords are dropped here whatever removeStopwords says. Shorter words are
                // skipped because prefixIndex reads prefixLength characters.
                if (!StopWordList.contains(word, language)
                        && word.length() >= prefixLength) {
                    int prefixIndex = prefixIndex(word, prefixLength);
                    // A prefix with a character outside a-z and A-Z gives -1 and is not counted.
                    if (prefixIndex > -1) {

                        st.nextToken();
                        st.nextToken();
                        String frequency = st.nextToken();
                        int freq = Integer.parseInt(frequency);

                        freqSum[prefixIndex] += freq;

                    }
                }

            }

        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
            System.exit(1);
        }

        double[] relFrequency = new double[noPrefixes];
        // The sum is a long because the int totals of all prefixes together can exceed the int
        // range. If nothing was counted, sum is 0 and every entry becomes NaN.
        long sum = 0;
        for (int i = 0; i < freqSum.length; i++) {
            sum += freqSum[i];
        }
        for (int i = 0; i < freqSum.length; i++) {
            relFrequency[i] = freqSum[i] / (double) sum;
        }

        return relFrequency;
    }

    /**
     * Use to obtain the expected frequency of the prefixes for the prefixLength at time.
     *
     * @param prefixLength The prefix length for which the prefix distribution should be returned.
     * @return The distribution of prefixes of length prefixLength
     */
    public abstract double[] expectedPrefixFrequencies(int prefixLength);

    /**
     * @see #normalize(double[])
     * @param s The String for which the prefix frequency vector should be returned.
     *
     * @return For String s, the distribution of the prefixes of the length of this PrefixDistribution object.
     */
    public double[] normalizedFrequencies(String s) {
        // Both calls dispatch to overrides, so in PrefixMapper the result has one value per class.
        // The returned array is the one frequencies built, modified in place.
        double[] frequencies = frequencies(s);
        normalize(frequencies);
        return frequencies;
    }

    /**
     * @see #normalize(double[])
     * @param s The StringBuffer for which the prefix frequency vector should be returned.
     * @param start Start index for considering bytes of the StringBuffer.
     * @param end End index for considering bytes of the StringBuffer.
     *
     * @return For String s, the distribution of the prefixes of the length of this PrefixDistribution object.
     */
    public double[] normalizedFrequencies(StringBuffer s, final int start, final int end) {
        double[] frequencies = frequencies(s, start, end);
        normalize(frequencies);
        return frequencies;
    }

    /**
     * Computes the distribution of prefixes building prefix frequency vector for the candidate safe distribution of prefixes for the specified
     * language (english by default).
     *
     * @param s The String for which the prefix frequency vector should be returned.
     * @return The distribution of the prefixes within the query s
     */
    public double[] frequencies(String s) {
        double[] sFrequency = new double[noPrefixes];
        // The delimiter set includes digits and punctuation, so "abc123def" yields the two tokens
        // "abc" and "def".
        StringTokenizer st = new StringTokenizer(s, delimiter);

        int tokenCount = 0;

        while (st.hasMoreTokens()) {
            String curToken = st.nextToken();

            // A token counts only if it has at least prefixLength characters, is not a stopword
            // when removeStopwords is set, and starts with prefixLength ASCII letters.
            if ((curToken.length() >= prefixLength) && (!removeStopwords || !StopWordList.contains(curToken, language))) {

                int prefixIndex = prefixIndex(curToken, prefixLength);
                if (prefixIndex > -1) {
                    sFrequency[prefixIndex] += 1;
                    tokenCount++;
                }

            }
        }

        // Divides by the number of counted tokens, not by all tokens, and leaves an all-zero
        // vector when none counted. Example: "the cat" at prefixLength 1, without stopword
        // removal, gives 0.5 for t and 0.5 for c.
        if (tokenCount > 0) {
            for (int i = 0; i < sFrequency.length; i++) {
                sFrequency[i] /= tokenCount;
            }
        }

        return sFrequency;

    }
    
    /**
     * Computes for the given String s the distribution of prefixes.
     *
     * @param sb The StringBuffer for which the prefix frequency vector should be returned.
     * @param start Start index for considering bytes of the StringBuffer.
     * @param end End index for considering bytes of the StringBuffer.
     * @return The frequencies of the prefixes within the token s.
     */
    public double[] frequencies(StringBuffer sb, final int start, final int end) {
        double[] sFrequency = new double[noPrefixes];
        int wordStartIndex;
        int wordEndIndex;
        int index = start;
        int tokenCount = 0;


        // The delimiter scans run to the buffer's length rather than to end, so a word that starts
        // before end is read in full.
        while (index < end) {
            index = skipDelimiter(sb, index);
            if( index < end) {
                wordStartIndex = index;
                index = findDelimiter(sb, index);
                wordEndIndex = index;
                // The word must have at least prefixLength letters, as in frequencies(String).
                if (wordStartIndex + prefixLength <= wordEndIndex) {

                    final String curToken = sb.substring(wordStartIndex, wordEndIndex);

                    // index already points past this word, so continue moves on to the next one.
                    if(removeStopwords && StopWordList.contains(curToken, language)) {
                        continue;
                    } else {
                        final int prefixIndex = prefixIndex(curToken, prefixLength);
                        if (prefixIndex > -1) {
                            sFrequency[prefixIndex]++;
                            tokenCount++;
                        }
                    }
                }
            }

        }

        if (tokenCount > 0) {
            for (int i = 0; i < sFrequency.length; i++) {
                sFrequency[i] /= tokenCount;
            }
        }

        return sFrequency;

    }

    private int skipDelimiter(final StringBuffer s, int index) {

        while( index < s.length() && isDelimiter(s, index)){
            index++;
        }

        return index;

    }

    private int findDelimiter(final StringBuffer s, int index) {

        while (index < s.length() && !isDelimiter(s, index)) {
            index++;
        }

        return index;
    }

    private boolean isDelimiter(final StringBuffer s, int index) {

        if (delimiter.indexOf(s.charAt(index)) != -1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Normalizes the given prefix frequencies by dividing the number of occurrences of the prefixes by the
     * expected values specified in the given prefix distribution.
     *
     * @param data absolute number of occurrences or probabilities of the prefixes which should be normalized.
     */
    protected void normalize(final double[] data) {
        // prefixes[i] was stored so that its index equals i, so the lookup below recovers i. data
        // needs at least noPrefixes entries.
        for (int i = 0; i < prefixes.length; i++) {
            final int prefixIndex = prefixIndex(prefixes[i], prefixLength);

            // An expected frequency of 0 forces the entry to 1, so the next step turns it into 0
            // whatever was observed.
            if (expectedPrefixFrequencies[i] == 0) {
                data[prefixIndex] = 1;
            } else {
                data[prefixIndex] /= expectedPrefixFrequencies[i];
            }
            // The result is the relative deviation from expectation: observed 0.2 against expected
            // 0.1 gives |1 - 2| = 1, and observed 0 gives 1.
            data[prefixIndex] = Math.abs(1 - data[prefixIndex]);
        }
    }

    /**
     * Computes the index of the prefix in the corresponding candidate safe prefix frequency vector
     *
     * @param prefix Prefix to lookup the index of.
     * @param prefixLength The number of leading characters of the prefix to consider.
     * @return index of the prefix in the probability vector, or -1 if a character is not a letter from a to z.
     */
    protected int prefixIndex(final String prefix, final int prefixLength) {
        // prefix needs at least prefixLength characters or charAt throws. Upper and lower case
        // share an index. Example: "Cab" at length 3 is 2*1 + 0*26 + 1*676 = 678.
        int prefixIndex = 0;
        for (int i = 0; i < prefixLength; i++) {
            char c = prefix.charAt(i);
            if (c >= 97 && c <= 122) {
                prefixIndex += ((c - 97) * powers[i]);
            } else if (c >= 65 && c <= 90) {
                prefixIndex += ((c - 65) * powers[i]);
            } else {
                // Any non-letter makes the whole index -1, and callers test for that value.
                prefixIndex = -1;
                break;
            }
        }
        return prefixIndex;
    }

    /**
     * Prints relative frequencies in a String representation
     * @param relFrequency The relative frequencies to print to System.out
     * @param prefixLength The length of the prefixes.
     */
    private void print(double[] relFrequency, int prefixLength) {
        String[] prefixes = initPrefixes(prefixLength);

        for (int i = 0; i < relFrequency.length; i++) {
            // Each line has the form of the hard-coded assignments used in the
            // expectedPrefixFrequencies implementations.
            System.out.println("f[" + i + "]=" + relFrequency[i] + ";  \t// " + prefixes[i]);
        }
        double rfSum = 0;
        for (int i = 0; i < relFrequency.length; i++) {
            rfSum += relFrequency[i];
        }

        System.out.println("sum of relative frequencies:" + rfSum);
    }

    public int getNoPrefixes() {
        return noPrefixes;
    }

    /**
     * @see java.io.Externalizable
     * @param out The ObjectOutput for writing the object.
     * @throws IOException If an I/O error occurs.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(language);
        out.writeBoolean(removeStopwords);
        out.writeInt(prefixLength);
        out.writeInt(noPrefixes);
        out.writeObject(powers);
        out.writeObject(prefixes);
        out.writeObject(expectedPrefixFrequencies);
    }

    /**
     * @see java.io.Externalizable
     * @param in The ObjectInput for reading the object.
     * @throws IOException If an I/O error occurs.
     * @throws ClassNotFoundException If the class of a serialized object cannot be found.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads in exactly the order writeExternal writes, so the two methods must change
        // together.
        this.language = (Locale) in.readObject();
        this.removeStopwords = in.readBoolean();
        this.prefixLength = in.readInt();
        this.noPrefixes = in.readInt();
        this.powers = (int[]) in.readObject();
        this.prefixes = (String[]) in.readObject();
        this.expectedPrefixFrequencies = (double[]) in.readObject();
    }

    /**
     * Used for testing the prefix distribution.
     *
     * @param args The command line arguments are ignored in this method (does not apply).
     */
    public static void main(String[] args) {

        PrefixDistribution pf = new PrefixDistributionBnc(3);
        final int prefixLength = 3;

        final double[] f = pf.computeDistribution(corpusFilename(), prefixLength);

        pf.print(f, prefixLength);

    }

}
