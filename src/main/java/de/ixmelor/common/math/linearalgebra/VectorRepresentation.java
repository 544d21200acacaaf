package de.ixmelor.common.math.linearalgebra;

/**
 * A vector of doubles. Dimensions a vector does not hold count as zero, so vectors of different
 * dimensions can be compared.
 */
public interface VectorRepresentation {

    /**
     * The cosine of the angle between this vector and another; 0 when either is a zero vector.
     */
    default double cosineSimilarity(VectorRepresentation other) {
        double dot = 0.0, norm1 = 0.0, norm2 = 0.0;
        for (int i = 0; i < Math.max(getDimension(), other.getDimension()); i++) {
            double a = getValue(i), b = other.getValue(i);
            dot += a * b;
            norm1 += a * a;
            norm2 += b * b;
        }
        return cosine(dot, norm1, norm2);
    }

    /**
     * The Euclidean distance of this vector to another.
     */
    default double euclideanDistance(VectorRepresentation other) {
        double sum = 0.0;
        for (int i = 0; i < Math.max(getDimension(), other.getDimension()); i++) {
            double d = getValue(i) - other.getValue(i);
            sum += d * d;
        }
        return Math.sqrt(sum);
    }

    /** The number of dimensions of this vector. */
    public int getDimension();

    /** The value at dimension i, 0 where the vector holds none. */
    public double getValue(int i);

    /** Whether this vector has unit length. */
    public boolean isNormalized();

    /** Scales this vector in place to unit length; a zero vector stays as it is. */
    public void normalize();

    /**
     * The cosine from a dot product and the two squared norms.
     */
    static double cosine(double dot, double squaredNorm1, double squaredNorm2) {
        if (squaredNorm1 == 0.0 || squaredNorm2 == 0.0)
            return 0.0;
        return dot / Math.sqrt(squaredNorm1 * squaredNorm2);
    }

    /**
     * Whether a squared norm is that of a unit vector.
     */
    static boolean isUnit(double squaredNorm) {
        return Math.abs(squaredNorm - 1.0) < 1e-9;
    }

    /**
     * The sum of the squared values.
     */
    static double squaredNorm(double[] values) {
        double sum = 0.0;
        for (double d : values)
            sum += d * d;
        return sum;
    }

    /**
     * Scales the values in place to unit length; zeros stay as they are.
     */
    static void scaleToUnitLength(double[] values) {
        double norm = Math.sqrt(squaredNorm(values));
        if (norm == 0.0)
            return;
        for (int i = 0; i < values.length; i++)
            values[i] /= norm;
    }
}
