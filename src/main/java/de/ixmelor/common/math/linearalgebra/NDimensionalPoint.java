/*
 * A dense double vector whose dimension is its array's length; indexes past the end read as 0, and
 * normalize divides the values in place by their norm.
 */
package de.ixmelor.common.math.linearalgebra;

/**
 * A dense vector of doubles.
 */
public class NDimensionalPoint implements VectorRepresentation {

    private double[] coordinates;

    public NDimensionalPoint(double[] coordinates) {
        // Keeps the caller's array without copying, so normalize also changes that array.
        this.coordinates = coordinates;
    }

    @Override
    public int getDimension() {
        return this.coordinates.length;
    }

    @Override
    public double getValue(int i) {
        return i < this.coordinates.length ? this.coordinates[i] : 0.0;
    }

    @Override
    public boolean isNormalized() {
        return VectorRepresentation.isUnit(VectorRepresentation.squaredNorm(this.coordinates));
    }

    @Override
    public void normalize() {
        VectorRepresentation.scaleToUnitLength(this.coordinates);
    }
}
