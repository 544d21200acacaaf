package de.ixmelor.retrievalmodel.fingerprint.duplicatedetection;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * An implementation of Broder's resemblance estimation algorithm
 * as described in "On the Resemblance and Containment of Documents".<p>
 * This Super Shingling variant applies the concepts of Broder's shingling
 * algorithm twice: on the occurence frequency n-grams and on a series
 * of shingle IDs reflecting the positions of occuring shingles within
 * the whole ordered sequence.<p>
 * In this case, the first shingling is performed on the text's frequency
 * n-grams and the second shingling on a text that contains a series of shingle
 * encodings representing the order of shingles that were chosen within the
 * first shingling, before shingling this series of simplified shingle IDs
 * again.<br>
 * This allows the algorithm to compare shingles on a rather low level granularity
 * while also considering the corresponding shingles' order.
 */
public class SuperShinglingDuplicateDetector implements DuplicateDetector {

	private ShinglingDuplicateDetector firstOrderSdd;
	private ShinglingDuplicateDetector secondOrderSdd;

	private int superN = 14;
	private int superK = 6;

	private String text1 = null;
	private String shingleText1;

	private String d1;

	public SuperShinglingDuplicateDetector(int superN, int superK, ShinglingDuplicateDetector sdd) {
		this.superN = superN;
		this.superK = superK;

		this.firstOrderSdd = sdd;
		// Threshold 0.0 means one shared offset among superK draws is enough.
		this.secondOrderSdd = new ShinglingDuplicateDetector(this.superN, this.superK, 0.0);
	}

	public boolean isDuplicate(String text1, String text2) {
		return isDuplicate(text1, text2, false);
	}

	public boolean isDuplicate(String text1, String text2, boolean remeberText1) {
		// Reference check; shingleText1 is rebuilt only for a different String object.
		if(this.text1 != text1) {
			this.text1 = text1;
			this.d1 = text1;
			this.shingleText1 = shingleText(d1, firstOrderSdd);
		}

		String d2 = text2;
		String shingleText2 = shingleText(d2, firstOrderSdd);

		// Passing the flag through lets the second-order detector keep its vector for the same
		// shingleText1 object.
		boolean duplicate = secondOrderSdd.isDuplicate(shingleText1, shingleText2, remeberText1);

		if(!remeberText1) {
			this.text1 = null;
			this.d1 = null;
			this.shingleText1 = null;
		}

		return duplicate;
	}

	/**
	 * Turns the first-order n-gram offsets into ascending numbers joined by single spaces, e.g.
	 * {42, 7, 13} gives "7 13 42". The second-order detector then indexes this text.
	 */
	private String shingleText(String d, ShinglingDuplicateDetector sdd) {
		SortedSet<Integer> sortedOffsetSet = sortedOffsetSet(d, sdd);
		StringBuffer sb = new StringBuffer();

		Iterator<Integer> iter = sortedOffsetSet.iterator();
		while(iter.hasNext()) {
			Integer offset = iter.next();

			sb.append(offset);
			if(iter.hasNext())
				sb.append(' ');
		}

		return sb.toString();
	}

	private SortedSet<Integer> sortedOffsetSet(String d, ShinglingDuplicateDetector sdd) {
		// The TreeSet sorts the offsets and drops repeats.
		int[] offsets = sdd.createDocument(d).getOffsets();
		SortedSet<Integer> offsetSet = new TreeSet<Integer>();

		for(int i = 0; i < offsets.length; i++)
			offsetSet.add(offsets[i]);

		return offsetSet;
	}

}
