package de.ixmelor.retrievalmodel.fingerprint.duplicatedetection;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.retrievalmodel.NGramIndexer;
import de.ixmelor.stemming.PorterStemmer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

/**
 * An implementation of Broder's resemblance estimation algorithm
 * described in "On the resemblance and containment of documents".<p>
 * The basic algorithm is modified to consider different offsets for the
 * determination of the minimum values, thus roughly realizing the
 * approach of Gibson et al.'s Cluster Shingling algorithm.<p>
 * Furthermore, all n-gram statistics are stemmed by a Porter stemmer,
 * to catch as many duplicates as possible without using known duplicates
 * as training instances.
 *
 */
public class ShinglingDuplicateDetector implements DuplicateDetector {

	private int n = 8;
	private int k = 84;

	private double minDuplicateJaccardCoefficient = 0.2;

	private NGramIndexer ngi;

	private String text1 = null;
	private CompressedDoubleVector d1;

	public ShinglingDuplicateDetector(int n, int k, double minDuplicateResemblance) {
		this.n = n;
		this.k = k;
		this.minDuplicateJaccardCoefficient = minDuplicateResemblance;

		ngi = new NGramIndexer(this.n, new PorterStemmer());
	}

	public boolean isDuplicate(String text1, String text2) {
		return isDuplicate(text1, text2, false);
	}

	public boolean isDuplicate(String text1, String text2, boolean remeberText1) {
		// Compares references, so the cached vector is reused only when the same String object is
		// passed again.
		if(this.text1 != text1) {
			this.text1 = text1;
			d1 = createDocument(text1);
		}
		CompressedDoubleVector d2 = createDocument(text2);

		Set<Integer> offsets1 = offsetSet(d1);
		Set<Integer> offsets2 = offsetSet(d2);
		int[] offsets = mergeOffsets(offsets1, offsets2);

		// Unseeded, so repeated calls on the same texts can give different answers.
		Random random = new Random();
		int matches = 0;
		// Draws k offsets with replacement from the union of both n-gram sets. The share found in
		// both estimates the Jaccard coefficient. An empty union draws nothing.
		for(int i = 0; i < k && offsets.length != 0; i++) {
			int minimum = offsets[random.nextInt(offsets.length)];

			if(offsets1.contains(minimum) && offsets2.contains(minimum))
				matches++;

			random.setSeed(random.nextLong());
		}

		// Drops the cached vector unless asked to keep it, so the next call indexes text1 again.
		if(!remeberText1) {
			this.text1 = null;
			this.d1 = null;
		}

		// Divides by k even when no samples were drawn. Example: 20 hits in 84 draws give 0.238 >
		// 0.2, a duplicate. With k = 0 this is NaN, which returns false.
		double approximateJaccardCoefficient = (double)matches / k;

		if(approximateJaccardCoefficient > minDuplicateJaccardCoefficient)
			return true;
		else
			return false;
	}

	private int[] mergeOffsets(Set<Integer> set1, Set<Integer> set2) {
		Set<Integer> offsets = new HashSet<Integer>(set1.size() + set2.size());
		offsets.addAll(set1);
		offsets.addAll(set2);

		int[] mergedOffsets = new int[offsets.size()];

		int index = 0;
		Iterator<Integer> iter = offsets.iterator();
		while(iter.hasNext()) {
			Integer offset = iter.next();
			mergedOffsets[index++] = offset;
		}

		return mergedOffsets;
	}

	private Set<Integer> offsetSet(CompressedDoubleVector vr) {
		int[] offsets = vr.getOffsets();
		Set<Integer> offsetSet = new HashSet<Integer>((int)(offsets.length * 1.15));

		for(int i = 0; i < offsets.length; i++)
			offsetSet.add(offsets[i]);

		return offsetSet;
	}

	/**
	 * Protected so the super-shingling detector can reuse this detector's n-gram indexing.
	 */
	protected CompressedDoubleVector createDocument(String text) {
		return (CompressedDoubleVector)ngi.index(text);
	}

}
