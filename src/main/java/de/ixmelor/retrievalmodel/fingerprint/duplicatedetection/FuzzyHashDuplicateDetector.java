/*
 * Hashes a text with each configured fuzzy hash into a set of hex strings, dropping trivial ones;
 * the inherited isDuplicate then counts how many of the shorter text's hashes also occur in the
 * other set.
 */
package de.ixmelor.retrievalmodel.fingerprint.duplicatedetection;

import de.ixmelor.common.hashfunction.HashFunction;
import de.ixmelor.retrievalmodel.fingerprint.hashfunction.FuzzyHash;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class FuzzyHashDuplicateDetector extends SimilarityHashingDuplicateDetector {

	private static int dimension = 50;

	/**
	 * Two English fuzzy hashes over 50 dimensions, differing only in their single parameter, 0.5
	 * and 1.0.
	 */
	public HashFunction[] fuzzyHashFunctions = new FuzzyHash[] {
		FuzzyHash.createInstance(new double[] { 0.5 }, Locale.ENGLISH, dimension),
		FuzzyHash.createInstance(new double[] { 1.0 }, Locale.ENGLISH, dimension)
	};

	public FuzzyHashDuplicateDetector() { }

	public FuzzyHashDuplicateDetector(HashFunction[] fuzzyHashFunctions) {
		this.fuzzyHashFunctions = fuzzyHashFunctions;
	}

	@Override
	protected Collection<String> hash(String text) {
		HashSet<String> hashes = new HashSet<String>((int)(fuzzyHashFunctions.length * 1.25));
		for(int i = 0; i < fuzzyHashFunctions.length; i++) {
			String hash = fuzzyHashFunctions[i].hash2HexString(text);

			// exclude trivial hashes from the hash set
			if(!FuzzyHash.trivials.contains(hash))
				hashes.add(hash);
		}

		return hashes;
	}

	@Override
	protected boolean duplicateTest(Collection<String> duplicate, Collection<String> original) {
		// With matchCoefficient 0.0 and two hashes, k is 0, so one shared hash suffices; an empty
		// set, possible once trivial hashes are dropped, never matches.
		int k = (int)(duplicate.size() * matchCoefficient);
		int matches = 0;
		Iterator<String> iter = duplicate.iterator();
		while(iter.hasNext()) {
			String hash = iter.next();
			if(original.contains(hash))
				matches++;
		}

		if(matches > k)
			return true;
		else
			return false;
	}

}
