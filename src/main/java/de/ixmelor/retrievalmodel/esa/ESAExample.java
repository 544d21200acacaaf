package de.ixmelor.retrievalmodel.esa;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;

import java.io.File;
import java.util.Locale;

public class ESAExample {

	/**
	 * Indexes English texts in a concept space and prints each text with its non-zero concept
	 * ids and their weights.
	 * 
	 * @param args
	 *            the concept-space directory (concept ids below 100000), then the texts
	 */
	public static void main(String[] args) {
		ESAIndexer indexer = new ESAIndexer(new File(args[0]), Locale.ENGLISH, 100000, 0.0);
		for (int i = 1; i < args.length; i++) {
			indexer.addDocument(args[i]);
		}
		VectorRepresentation[] vectors = indexer.index();
		for (int i = 0; i < vectors.length; i++) {
			CompressedDoubleVector vector = (CompressedDoubleVector) vectors[i];
			System.out.println(args[i + 1]);
			for (int j = 0; j < vector.getElementCount(); j++) {
				System.out.println("\t" + vector.getOffsets()[j] + "\t" + vector.getValues()[j]);
			}
		}
	}
}
