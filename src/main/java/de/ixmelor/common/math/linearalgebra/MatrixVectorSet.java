package de.ixmelor.common.math.linearalgebra;

/**
 * A set of vectors, addressed by their item number.
 */
public class MatrixVectorSet {

    private VectorRepresentation[] vectors;

    /**
     * @param vectors the vectors, item i being vectors[i].
     */
    public MatrixVectorSet(VectorRepresentation[] vectors) {
        this.vectors = vectors;
    }

    /** The cosine similarity of items i and j. */
    public double cosineSimilarity(int i, int j) {
        return this.vectors[i].cosineSimilarity(this.vectors[j]);
    }

    public int getDimension(int item) {
        return this.vectors[item].getDimension();
    }

    /** The value at dimension i of an item. */
    public double getValue(int i, int item) {
        return this.vectors[item].getValue(i);
    }

    public boolean isNormalized(int item) {
        return this.vectors[item].isNormalized();
    }

    public void normalize(int item) {
        this.vectors[item].normalize();
    }
}
