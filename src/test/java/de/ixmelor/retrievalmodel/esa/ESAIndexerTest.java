package de.ixmelor.retrievalmodel.esa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import de.ixmelor.common.hashfunction.RabinHashFunction;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ESAIndexerTest {

	@TempDir
	File dir;

	/**
	 * Writes a concept space of stems cat, dog, car and tree (a term of no text) to the file at
	 * path in the temp dir, and adds the texts to an indexer of the concept space in its first
	 * directory, in 5 dimensions.
	 */
	private ESAIndexer indexer(String path, String... texts) throws IOException {
		RabinHashFunction rhf = new RabinHashFunction();
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), rhf.hash("cat") + "\t0:0.6\t1:0.8\n" + rhf.hash("dog")
				+ "\t2:0.3\n" + rhf.hash("car") + "\t2:0.1\t3:0.4\n" + rhf.hash("tree") + "\t4:0.9\n");
		ESAIndexer indexer = new ESAIndexer(new File(dir, path.split("/")[0]), Locale.ENGLISH,
				5, 0.0);
		for (String text : texts)
			indexer.addDocument(text);
		return indexer;
	}

	private static double[] dense(VectorRepresentation v) {
		double[] d = new double[5];
		for (int i = 0; i < d.length; i++)
			d[i] = v.getValue(i);
		return d;
	}

	/**
	 * "cats" has only cat (tf-idf 1): concepts 0 and 1 as stored. "dogs cars" has dog and car at
	 * 1/sqrt 2 each: concept 2 gets (0.3 + 0.1) / sqrt 2, concept 3 0.4 / sqrt 2, equal once
	 * normalised. Concept 4 (tree) stays 0. Same through either store.
	 */
	@Test
	void conceptVectorsFromEitherStore() throws IOException {
		double h = Math.sqrt(0.5);
		for (String path : new String[] { "a/simpleInvertedIndex_en",
				"b/invertedIndex_en/invertedIndex_en" }) {
			VectorRepresentation[] v = indexer(path, "cats", "dogs cars").index();
			assertArrayEquals(new double[] { 0.6, 0.8, 0, 0, 0 }, dense(v[0]), 1e-9);
			assertArrayEquals(new double[] { 0, 0, h, h, 0 }, dense(v[1]), 1e-9);
		}
	}

	/**
	 * Of 3 texts, concepts 0 and 1 reach 0.1 in 2 ("cats" twice), 2 and 3 in 1 ("dogs cars"),
	 * 4 in none: weights ln 1.5, ln 1.5, ln 3, ln 3 and 0, applied to the vectors in place and
	 * then to a dense vector.
	 */
	@Test
	void icsWeightingAfterIndex() throws IOException {
		ESAIndexer indexer = indexer("a/simpleInvertedIndex_en", "cats", "dogs cars", "cats");
		VectorRepresentation[] v = indexer.index();
		double a = Math.log(1.5), b = Math.log(3), h = Math.sqrt(0.5);
		indexer.icsWeighting(v);
		assertArrayEquals(new double[] { 0.6 * a, 0.8 * a, 0, 0, 0 }, dense(v[0]), 1e-9);
		assertArrayEquals(new double[] { 0, 0, h * b, h * b, 0 }, dense(v[1]), 1e-9);
		double[] ones = { 1, 1, 1, 1, 1 };
		indexer.icsWeighting(ones);
		assertArrayEquals(new double[] { a, a, b, b, 0 }, ones, 1e-9);
	}
}
