package de.ixmelor.common.math.linearalgebra;

/**
 * A sparse vector: ascending offsets and the values stored at them. The arrays are handed out as
 * they are, so callers may rescale the values in place. Offsets at or beyond the dimension are
 * kept.
 */
public class CompressedDoubleVector implements VectorRepresentation {

    private int[] offsets;
    private double[] values;
    private int dimension;

    /**
     * @param offsets ascending offsets.
     * @param values the value of each offset.
     * @param dimension the dimension of the vector.
     */
    public CompressedDoubleVector(int[] offsets, double[] values, int dimension) {
        this.offsets = offsets;
        this.values = values;
        this.dimension = dimension;
    }

    /**
     * Keeps the non-zero entries of another vector.
     */
    public CompressedDoubleVector(VectorRepresentation v, int dimension) {
        this(toDense(v), dimension);
    }

    /**
     * Keeps the non-zero entries of a dense array; the dimension is its length.
     */
    public CompressedDoubleVector(double[] dense) {
        this(dense, dense.length);
    }

    private CompressedDoubleVector(double[] dense, int dimension) {
        int count = 0;
        for (double d : dense)
            if (d != 0.0)
                count++;
        this.offsets = new int[count];
        this.values = new double[count];
        this.dimension = dimension;
        int j = 0;
        for (int i = 0; i < dense.length; i++) {
            if (dense[i] != 0.0) {
                this.offsets[j] = i;
                this.values[j++] = dense[i];
            }
        }
    }

    private static double[] toDense(VectorRepresentation v) {
        double[] dense = new double[v.getDimension()];
        for (int i = 0; i < dense.length; i++)
            dense[i] = v.getValue(i);
        return dense;
    }

    /** The number of stored entries. */
    public int getElementCount() {
        return this.offsets.length;
    }

    /** The stored offsets themselves. */
    public int[] getOffsets() {
        return this.offsets;
    }

    /** The stored values themselves. */
    public double[] getValues() {
        return this.values;
    }

    @Override
    public int getDimension() {
        return this.dimension;
    }

    @Override
    public double getValue(int i) {
        int pos = java.util.Arrays.binarySearch(this.offsets, i);
        return pos >= 0 ? this.values[pos] : 0.0;
    }

    @Override
    public double cosineSimilarity(VectorRepresentation other) {
        if (!(other instanceof CompressedDoubleVector))
            return VectorRepresentation.super.cosineSimilarity(other);
        CompressedDoubleVector v = (CompressedDoubleVector) other;
        double dot = 0.0;
        for (int i = 0, j = 0; i < this.offsets.length && j < v.offsets.length;) {
            if (this.offsets[i] < v.offsets[j])
                i++;
            else if (this.offsets[i] > v.offsets[j])
                j++;
            else
                dot += this.values[i++] * v.values[j++];
        }
        return VectorRepresentation.cosine(dot, VectorRepresentation.squaredNorm(this.values),
                VectorRepresentation.squaredNorm(v.values));
    }

    @Override
    public double euclideanDistance(VectorRepresentation other) {
        if (!(other instanceof CompressedDoubleVector))
            return VectorRepresentation.super.euclideanDistance(other);
        CompressedDoubleVector v = (CompressedDoubleVector) other;
        double sum = 0.0;
        int i = 0, j = 0;
        while (i < this.offsets.length || j < v.offsets.length) {
            double d;
            if (j == v.offsets.length || (i < this.offsets.length && this.offsets[i] < v.offsets[j]))
                d = this.values[i++];
            else if (i == this.offsets.length || this.offsets[i] > v.offsets[j])
                d = v.values[j++];
            else
                d = this.values[i++] - v.values[j++];
            sum += d * d;
        }
        return Math.sqrt(sum);
    }

    @Override
    public boolean isNormalized() {
        return VectorRepresentation.isUnit(VectorRepresentation.squaredNorm(this.values));
    }

    @Override
    public void normalize() {
        VectorRepresentation.scaleToUnitLength(this.values);
    }
}
