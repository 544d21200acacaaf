/*
 * Base for hash-based detectors: isDuplicate hashes both texts through the subclass's hash and
 * hands the two collections to its duplicateTest, which decides the result.
 */
package de.ixmelor.retrievalmodel.fingerprint.duplicatedetection;

import java.util.Collection;

public abstract class SimilarityHashingDuplicateDetector
implements DuplicateDetector {

	private String text1 = null;
	private Collection<String> text1HashSet;

	protected double matchCoefficient = 0.0;

	public boolean isDuplicate(String d1, String d2) {
		return isDuplicate(d1, d2, false);
	}

	public boolean isDuplicate(String text1, String text2, boolean remeberD1) {
		if(this.text1 != text1) {
			text1HashSet = hash(text1);
		}
		Collection<String> text2HashSet = hash(text2);

		boolean duplicate = false;
		// The shorter text's hashes go in as the duplicate side; for lengths 100 and 200, text1's
		// hashes are tested against text2's.
		if(text1.length() < text2.length())
			duplicate |= duplicateTest(text1HashSet, text2HashSet);
		else
			duplicate |= duplicateTest(text2HashSet, text1HashSet);

		if(!remeberD1)
			text1HashSet.clear();

		return duplicate;
	}

	protected abstract Collection<String> hash(String text);

	protected abstract boolean duplicateTest(Collection<String> duplicate, Collection<String> original);

}
