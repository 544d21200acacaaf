package de.ixmelor.common.math.linearalgebra;

/**
 * A dense, growable vector of ints; its dimension is its size.
 */
public class IntVector implements VectorRepresentation {

    private int[] elements;
    private int size = 0;

    public IntVector() {
        this(10);
    }

    /**
     * @param initialCapacity the room reserved; the size starts at 0.
     */
    public IntVector(int initialCapacity) {
        this.elements = new int[Math.max(initialCapacity, 1)];
    }

    /** Appends a value. */
    public void add(int value) {
        if (this.size == this.elements.length)
            this.elements = java.util.Arrays.copyOf(this.elements, 2 * this.size);
        this.elements[this.size++] = value;
    }

    public int get(int i) {
        if (i >= this.size)
            throw new ArrayIndexOutOfBoundsException(i);
        return this.elements[i];
    }

    public void set(int i, int value) {
        if (i >= this.size)
            throw new ArrayIndexOutOfBoundsException(i);
        this.elements[i] = value;
    }

    public int size() {
        return this.size;
    }

    @Override
    public int getDimension() {
        return this.size;
    }

    @Override
    public double getValue(int i) {
        return i < this.size ? this.elements[i] : 0.0;
    }

    @Override
    public boolean isNormalized() {
        double sum = 0.0;
        for (int i = 0; i < this.size; i++)
            sum += (double) this.elements[i] * this.elements[i];
        return VectorRepresentation.isUnit(sum);
    }

    /**
     * Ints cannot hold the fractions of a unit vector.
     */
    @Override
    public void normalize() {
        throw new UnsupportedOperationException("an int vector cannot be normalised");
    }
}
