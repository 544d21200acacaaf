package de.ixmelor.retrievalmodel.fingerprint;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

/**
 * Builds upon another PrefixDistribution by taking a number of discrete names/ranges for which the probabilities of the
 * prefixes should be accumulated. In doing so, a new expected value is calculated, which should then be used for normalization.
 */
public class PrefixMapper extends PrefixDistribution {

    private static final long serialVersionUID = -9144274691062236181L;
    private PrefixDistribution pd;
    private int preferredNoPrefixes;
    private int[] prefixMap;
    private double[] mappedExpectedPrefixFrequencies;
    /**
     * These hold the arrays of the current sort so that quicksort and exchange can reach them
     * without parameters, and every call to sort replaces them.
     */
    private static double[] sort;
    private static String[] loopThrough;

    /**
     * Creates an empty PrefixMapper. Externalizable uses this constructor before readExternal
     * fills the fields when an instance is read back.
     */
    public PrefixMapper() {
        super();
    }

    /**
     * Default constructor. No prefixClasses are provided, so the length of the prefixes should be one.
     * @param pd The PrefixDistribution on which the mapping should be built.
     */
    public PrefixMapper(final PrefixDistribution pd) {
        this(1, pd);
    }

    /**
     * Sets up the PrefixMapper to use a certain number of prefixClasses on a given PrefixDistribution.
     * Builds the discrete classes of prefixes whose probabilities should be accumulated.
     *
     * @param preferredNoPrefixes The number of classes of prefixes.
     * @param pd The PrefixDistribution on which the mapping should be built.
     */
    public PrefixMapper(final int preferredNoPrefixes, final PrefixDistribution pd) {
        // The mapper has pd's prefix length, so prefixMap holds one entry per prefix of pd.
        // The super constructor calls expectedPrefixFrequencies while pd is still null.
        super(pd.prefixLength,
              pd.removeStopwords,
              pd.language);
        this.pd = pd;
        this.preferredNoPrefixes = preferredNoPrefixes;
        // Replaces the null value set during super construction. The array is shared with pd, not
        // copied.
        this.expectedPrefixFrequencies = pd.expectedPrefixFrequencies;
        this.prefixMap = new int[noPrefixes];
        this.mappedExpectedPrefixFrequencies = new double[preferredNoPrefixes];

        initMapping();
    }

    /**
     * Builds the discrete names/ranges for which the probabilties of the prefixes should be accumulated.
     * The principal idea is based on NP-hard problem (bin packing).
     *
     * First, the Expected Prefix Frequencies of the external PrefixDistribution are sorted in decreasing
     * order. Also, the bins (discrete classes of prefixes, for which the probabilities get accumulated)
     * are created beforehand.
     *
     * Afterwards, it is made sure, that there are prefixes with a high probability in the bins packed in
     * the beginning (probability >= 1/preferredNoPrefixes), by creating empty bins for placing those prefixes.
     *
     * At that point, it might have be created more bins than the preferredNoPrefixes. In this case the
     * prefixes of the bins with the highest index are moved into randomly chosen bins among the first
     * preferredNoPrefixes bins.
     *
     * Since the bins are filled, it is now possible to accumulate the probabilities of all prefixes for each bin
     * to obtain new probability for the mapped prefixes.
     */
    private void initMapping() {
        // Example: 10 classes give ceil(12.22 + 4) = 17 bins and a binSize of 0.1.
        final int noBins = (int) Math.ceil((preferredNoPrefixes * 1.2222222222222223 + 4)); // Enough bins created,
                                                                                 // in order to be able to put
                                                                                 // large items (prefix
                                                                                 // frequencies) in there own
        final double binSize = 1.0 / preferredNoPrefixes;                 // expected size of each discrete class

        ArrayList<ArrayList<Integer>> bins = new ArrayList<ArrayList<Integer>>(noBins);
        for (int i = 0; i < noBins; i++) {
            bins.add(new ArrayList<Integer>());
        }

        // Sorting works on copies so that pd's arrays stay in prefixIndex order. Only the entries
        // that belong to pd's prefixes are mapped; a table may hold more entries than prefixes.
        double[] expectedPrefixFrequenciesClone = Arrays.copyOf(pd.expectedPrefixFrequencies, pd.prefixes.length);
        String[] prefixesClone = pd.prefixes.clone();
        sort(expectedPrefixFrequenciesClone, prefixesClone);

        binPacking(bins, noBins, expectedPrefixFrequenciesClone, prefixesClone, binSize);

        // Always true, because noBins is larger than preferredNoPrefixes.
        if (bins.size() > preferredNoPrefixes) {
            repack(bins, preferredNoPrefixes);
        }


        // A prefix placed in no bin keeps its default prefixMap entry 0 and therefore falls into
        // class 0.
        for (int i = 0; i < bins.size(); i++) {
            Iterator<Integer> intIter = bins.get(i).iterator();
            while (intIter.hasNext()) {
                int prefixIndex = intIter.next();
                this.prefixMap[prefixIndex] = i;
            }
        }

        // Each class's expected frequency is the sum over its prefixes, so the mapped values have
        // the same total as pd's entries for its prefixes.
        for (int i = 0; i < pd.prefixes.length; i++) {
            mappedExpectedPrefixFrequencies[prefixMap[i]] += pd.expectedPrefixFrequencies[i];
        }
    }

    /**
     * @see PrefixDistribution#expectedPrefixFrequencies(int)
     */
    @Override
    public double[] expectedPrefixFrequencies(int prefixLength) {
        // pd is null only while the super constructor runs or after readExternal, because pd is
        // not serialized.
        if (pd == null) {
            return expectedPrefixFrequencies;
        } else {
            return pd.expectedPrefixFrequencies(prefixLength);
        }
    }

    /**
     * @see PrefixDistribution#frequencies(String)
     */
    @Override
    public double[] frequencies(String s) {
        double[] frequencies = super.frequencies(s);
        double[] mappedFrequencies = mappedFrequencies(frequencies);
        return mappedFrequencies;
    }

    /**
     * @see PrefixDistribution#frequencies(StringBuffer, int, int)
     */
    @Override
    public double[] frequencies(StringBuffer sb, final int start, final int end) {
        double[] frequencies = super.frequencies(sb, start, end);
        double[] mappedFrequencies = mappedFrequencies(frequencies);
        return mappedFrequencies;
    }

    /**
     * Maps the frequencies of the prefixes, according to the way specified at the buildup.
     * All frequencies contained in each accumulated with its corresponding "class".
     *
     * @param frequencies The frequencies which should be accumulated.
     * @return New accumulated frequencies.
     */
    private double[] mappedFrequencies(double[] frequencies) {
        // The input has one entry per prefix of this mapper's length, and the output has one entry
        // per class.
        double[] mappedFrequencies = new double[preferredNoPrefixes];
        for (int i = 0; i < frequencies.length; i++) {
            mappedFrequencies[prefixMap[i]] += frequencies[i];
        }
        return mappedFrequencies;
    }

    /**
     * @see PrefixDistribution#normalize
     */
    @Override
    protected void normalize(double[] data) {
        for (int i = 0; i < data.length; i++) {
            // Unlike the base class, a zero expected value divides by 1, so such a class yields |1
            // - observed| instead of 0. Example: expected 0.25 and observed 0.5 give |1 - 2| = 1.
            data[i] /= (mappedExpectedPrefixFrequencies[i] > 0)
                     ? mappedExpectedPrefixFrequencies[i]
                     : 1;
            data[i] = Math.abs(1 - data[i]);
        }
    }

    /**
     * @see PrefixDistribution#getNoPrefixes
     */
    @Override
    public int getNoPrefixes() {
        // This is the class count, which is the length of the vectors this mapper returns, not
        // 26^prefixLength.
        return preferredNoPrefixes;
    }

    /**
     * Computes the length of the prefixes for using a c number of classes.
     * @param preferredNoPrefixes The number of classes.
     * @return The needed prefix length.
     */
    public static int prefixLength(int preferredNoPrefixes) {
        // Example: 2 classes give floor(0.21) + 1 = 1, and 100 give floor(1.41) + 1 = 2. The
        // argument must be positive, since log(0) is negative infinity.
        return (int) Math.floor((Math.log(preferredNoPrefixes) / Math.log(26))) + 1;
    }

    /**
     * Sort the prefixes according to their expected frequencies.
     * @param sort Expected Prefix Frequencies of the external PrefixDistribution.
     * @param loopThrough As the prefixes are represented by Strings, there are loop through
     *                    at this object (while exchanging the elements) in order to keep track
     *                    of them.
     */
    private static void sort(double[] sort, String[] loopThrough) {
        PrefixMapper.sort = sort;
        PrefixMapper.loopThrough = loopThrough;
        // An empty array throws, because the pivot read touches index 0.
        quicksort(0, sort.length - 1);
    }

    /**
     * Implementation of quicksort in decreasing order.
     * @param lo Lower index of the range to sort.
     * @param hi Upper index of the range to sort.
     */
    private static void quicksort(int lo, int hi) {
        // Hoare-style partition into descending order. The left scan stops at values not above the
        // pivot and the right scan at values not below it.
        int i = lo;
        int j = hi;
        double x = sort[(lo + hi)/ 2];

        do {
            while (sort[i] > x) {
                i++;
            }
            while (sort[j] < x) {
                j--;
            }
            if (i <= j) {
                exchange(i, j);
                i++;
                j--;
            }
        } while (i <= j);

        if (lo < j) {
            quicksort(lo, j);
        }

        if (i < hi) {
            quicksort(i, hi);
        }
    }

    /**
     * Exchanges the elements of two index positions in the sort array and the loopThrough array.
     *
     * @param i First index.
     * @param j Second index.
     */
    private static void exchange(int i, int j) {
        double swap = sort[i];
        sort[i] = sort[j];
        sort[j] = swap;

        // Swapping the prefix too keeps it at the same position as its frequency.
        String swapAlso = loopThrough[i];
        loopThrough[i] = loopThrough[j];
        loopThrough[j] = swapAlso;
    }

    /**
     * Fills the bins in a first fit algorithm and without changing the order of the items.
     * To ensure that large items (frequencies with probabilities >= 1/noPreferredPrefixes)
     * are placed on their own, a whole new bin is opened up.
     *
     * @param bins The bins receiving the prefix indices.
     * @param noBins The number of bins.
     * @param sizes The sorted expected frequencies of the prefixes.
     * @param prefixes The prefixes in the same order as the sizes.
     * @param binSize The capacity of each bin.
     */
    private void binPacking(ArrayList<ArrayList<Integer>> bins, final int noBins, double[] sizes, String[] prefixes, final double binSize) {
        double[] currentSizes = new double[noBins]; // 1/discreteClasses is the defined size of all bins

        for (int i = 0; i < sizes.length; i++) {

            for (int j = 0; j < currentSizes.length; j++) {
                // Items arrive largest first. An item above binSize takes the first empty bin
                // alone, and that bin accepts nothing more. Any other item goes into the first bin
                // it fits without passing binSize, and an item that fits nowhere joins no bin.
                if (((sizes[i] > binSize) && currentSizes[j] == 0) || ((currentSizes[j] + sizes[i]) <= binSize)) {
                    bins.get(j).add(prefixIndex(prefixes[i], prefixLength));
                    currentSizes[j] += sizes[i];
                    break;
                }
            }
        }
    }

    /**
     * @see java.io.Externalizable
     * @param out The ObjectOutput for writing the object.
     * @throws IOException If an I/O error occurs.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeInt(preferredNoPrefixes);
        out.writeObject(prefixMap);
        out.writeObject(mappedExpectedPrefixFrequencies);
    }

    /**
     * @see java.io.Externalizable
     * @param in The ObjectInput for reading the object.
     * @throws IOException If an I/O error occurs.
     * @throws ClassNotFoundException If the class of a serialized object cannot be found.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException  {
        super.readExternal(in);
        // Reads in exactly the order writeExternal writes, after the fields of the superclass.
        this.preferredNoPrefixes = in.readInt();
        this.prefixMap = (int[]) in.readObject();
        this.mappedExpectedPrefixFrequencies = (double[]) in.readObject();
    }

    /**
     * Moves the prefixes of all bins beyond the preferred number into randomly chosen bins among the
     * first preferredNoPrefixes bins and removes the emptied bins.
     *
     * @param bins The packed bins.
     * @param preferredNoPrefixes The number of bins to keep.
     */
    private static void repack(ArrayList<ArrayList<Integer>> bins, final int preferredNoPrefixes) {
        // The Random is unseeded, so each construction can map prefixes differently, and only a
        // serialized prefixMap reproduces a given mapping.
        Random random = new Random();

        while (bins.size() > preferredNoPrefixes) {
            ArrayList<Integer> bin = bins.get(preferredNoPrefixes);
            Iterator<Integer> iter = bin.iterator();
            while (iter.hasNext()) {
                int index = iter.next();
                iter.remove();
                bins.get(random.nextInt(preferredNoPrefixes)).add(index);
            }
            bins.remove(bin);
        }

    }

    /**
     * Not meant to be "called", used for testing
     * @param args The command line argumentst are ignored in this method (does not apply).
     */
    public static void main(String[] args) {
        PrefixMapper pm = new PrefixMapper(2, new PrefixDistributionBnc(prefixLength(2)));
        pm.frequencies("the quick brown fox jump over the lazy dog");
    }

}
