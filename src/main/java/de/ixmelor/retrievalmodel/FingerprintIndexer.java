/*
 * Turns each text into a sparse fingerprint vector: every hash function in the array hashes the
 * whole text to a hex string, and each distinct string becomes a vocabulary term with weight 1.
 * Texts queued by addDocument are indexed in insertion order by index(), which calls index(text)
 * on each, so all of them share one vocabulary.
 */
package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.Arrays;
import de.ixmelor.common.hashfunction.HashFunction;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class FingerprintIndexer implements Indexer {

	private Vocabulary vocabulary;
	
	private HashFunction[] hf;

	public FingerprintIndexer(HashFunction[] hf) {
		this.hf = hf;
		this.vocabulary = new Vocabulary();
	}
	
	public VectorRepresentation index(String text) {

		// A set is used, so hash functions that give the same hex string for this text yield one
		// entry; for example, three functions with two equal results give a two-element vector.
		Set<String> hashcodes = new HashSet<String>((int)(hf.length*1.15));
		for (int i = 0;i<hf.length;i++) {
			hashcodes.add(hf[i].hash2HexString(text));		
		}

		int[] offsets = new int[hashcodes.size()];
		double[] values = new double[hashcodes.size()];
		Iterator<String> iter = hashcodes.iterator();
		
		int i = 0;
	
		while(iter.hasNext()) {
			String hashcode = iter.next();
			int index = vocabulary.add(hashcode);
			offsets[i] = index;
			values[i] = 1;
			i++;
		}
		
		// Sorts by offset while keeping each value paired with its offset, since the set hands out
		// vocabulary indices in no fixed order.
		Arrays.sort(offsets, values);
		
		return new CompressedDoubleVector(offsets, values, hashcodes.size());
	}

	public Indexer newInstance() {
		return new FingerprintIndexer(hf);
	}

	public Vocabulary getVocabulary() {
		return this.vocabulary;
	}
	
	Vector<String> docs = new Vector<String>();
	
	public void addDocument(String text) {
		docs.add(text);
	}
	
	public VectorRepresentation[] index() {
		VectorRepresentation[] result = new VectorRepresentation[docs.size()];
		for (int i = 0;i<docs.size();i++) {
			result[i] = index(docs.get(i));
		}
		return result;
	}
}
