/*
 * Checks that PlainIndexer counts raw stems and that a text indexed directly and documents added
 * later share one vocabulary, so terms seen first in the text keep their offsets.
 */
package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;

import org.junit.jupiter.api.Test;

class PlainIndexerTest {

    /** Raw stem counts, from index(String) and from addDocument+index(), in one vocabulary. */
    @Test
    void countsStemsOfATextAndOfAddedDocuments() {
        PlainIndexer indexer = new PlainIndexer();
        // Cats and cats count as one stem at offset 0, dog is at 1, and "and" gets no entry, so
        // the dimension is 2.
        CompressedDoubleVector text = (CompressedDoubleVector) indexer.index("Cats and dogs, cats!");
        assertArrayEquals(new int[] {0, 1}, text.getOffsets());
        assertArrayEquals(new double[] {2, 1}, text.getValues());
        assertEquals(2, text.getDimension());

        indexer.addDocument("dog bird dog");
        indexer.addDocument("cat");
        VectorRepresentation[] docs = indexer.index();
        assertEquals(2, docs.length);
        // dog reuses offset 1 from the text and bird is new at 2; the text's own vector is not
        // among the two returned.
        assertArrayEquals(new int[] {1, 2}, ((CompressedDoubleVector) docs[0]).getOffsets());
        assertArrayEquals(new double[] {2, 1}, ((CompressedDoubleVector) docs[0]).getValues());
        assertEquals(3, docs[0].getDimension());
        assertEquals("bird", indexer.getVocabulary().get(2));
        assertArrayEquals(new double[] {1}, ((CompressedDoubleVector) docs[1]).getValues());
        // The dimension is one past the highest offset the vector holds, not the vocabulary size:
        // cat at 0 gives 1.
        assertEquals(1, docs[1].getDimension());
    }
}
