package de.ixmelor.common.datastructures;

/**
 * Array operations that java.util.Arrays lacks.
 */
public class Arrays {

    /**
     * Sorts offsets ascending and moves each value along with its offset.
     */
    public static void sort(int[] offsets, double[] values) {
        Integer[] order = new Integer[offsets.length];
        for (int i = 0; i < order.length; i++)
            order[i] = i;
        java.util.Arrays.sort(order, (a, b) -> Integer.compare(offsets[a], offsets[b]));
        int[] sortedOffsets = offsets.clone();
        double[] sortedValues = values.clone();
        for (int i = 0; i < order.length; i++) {
            offsets[i] = sortedOffsets[order[i]];
            values[i] = sortedValues[order[i]];
        }
    }
}
