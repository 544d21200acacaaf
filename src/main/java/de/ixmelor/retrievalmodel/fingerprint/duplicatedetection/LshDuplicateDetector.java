/*
 * Maps a text to a normalized term vector through one shared indexer and hashes it with 25
 * alpha-stable LSH functions, keeping their order in a list; a duplicate is found when enough
 * hashes agree position by position, skipping trivial ones.
 */
package de.ixmelor.retrievalmodel.fingerprint.duplicatedetection;

import de.ixmelor.common.hashfunction.HashFunction;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.retrievalmodel.PlainIndexer;
import de.ixmelor.retrievalmodel.fingerprint.hashfunction.AlphaStableLSH;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class LshDuplicateDetector extends SimilarityHashingDuplicateDetector {

	private static int sizeOfProjection = 80;
	private static double intervalWidth = 1.0;
	private static int dimensionality = 10000;

	public HashFunction[] lshHashFunctions = new AlphaStableLSH[25];

	/** One indexer for all texts, so a term has the same offset in every text. */
	private PlainIndexer indexer = new PlainIndexer();

	public LshDuplicateDetector() {
		initHashFunctions(sizeOfProjection, intervalWidth, dimensionality);
	}

	public LshDuplicateDetector(int sizeOfProjection, double intervalWidth, int dimensionality) {
		// These fields are static, so the values also apply to every LshDuplicateDetector later
		// built with the no-argument constructor.
		LshDuplicateDetector.sizeOfProjection = sizeOfProjection;
		LshDuplicateDetector.intervalWidth = intervalWidth;
		LshDuplicateDetector.dimensionality = dimensionality;

		initHashFunctions(sizeOfProjection, intervalWidth, dimensionality);
	}

	private void initHashFunctions(int sizeOfProjection, double intervalWidth, int dimensionality) {
		// Each of the 25 slots gets its own function built from the same parameters.
		for(int i = 0; i < lshHashFunctions.length; i++)
			lshHashFunctions[i] = new AlphaStableLSH(sizeOfProjection, intervalWidth, dimensionality);
	}

	@Override
	protected Collection<String> hash(String text) {
		ArrayList<String> hashes = new ArrayList<String>(lshHashFunctions.length);
		CompressedDoubleVector d = (CompressedDoubleVector)this.indexer.index(text);
		d.normalize();

		// Position i holds the hash of function i, which duplicateTest relies on when pairing
		// hashes.
		for(int i = 0; i < lshHashFunctions.length; i++) {
			String hash = lshHashFunctions[i].hash2HexString(d);
			hashes.add(hash);
		}

		return hashes;
	}

	@Override
	protected boolean duplicateTest(Collection<String> duplicate, Collection<String> original) {
		// k is floored: with 25 hashes and matchCoefficient 0.5, k is 12, so 13 equal non-trivial
		// pairs are needed.
		int k = (int)(duplicate.size() * matchCoefficient);
		int matches = 0;
		Iterator<String> dIter = duplicate.iterator();
		Iterator<String> oIter = original.iterator();

		// Pairing stops at the end of the shorter list.
		while(dIter.hasNext() && oIter.hasNext()) {
			String dHash = dIter.next();
			String oHash = oIter.next();

			if(dHash.equals(oHash)) {
				// exclude trivial hashes
				if(!AlphaStableLSH.trivials.contains(dHash))
					matches++;
			}
		}

		if(matches > k)
			return true;
		else
			return false;
	}

}
