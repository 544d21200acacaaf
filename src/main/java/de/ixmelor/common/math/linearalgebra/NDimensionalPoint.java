package de.ixmelor.common.math.linearalgebra;

/**
 * A dense vector of doubles.
 */
public class NDimensionalPoint implements VectorRepresentation {

    private double[] coordinates;

    public NDimensionalPoint(double[] coordinates) {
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
        return VectorRepresentation.isUnit(squaredNorm());
    }

    @Override
    public void normalize() {
        double norm = Math.sqrt(squaredNorm());
        if (norm == 0.0)
            return;
        for (int i = 0; i < this.coordinates.length; i++)
            this.coordinates[i] /= norm;
    }

    private double squaredNorm() {
        double sum = 0.0;
        for (double d : this.coordinates)
            sum += d * d;
        return sum;
    }
}
