package de.ixmelor.retrievalmodel.fingerprint.duplicatedetection;

import de.ixmelor.chunking.Chunk;
import de.ixmelor.chunking.ChunkingStrategy;

import java.util.HashSet;
import java.util.Iterator;

/**
 * This class uses a {@link ChunkingStrategy} to determine potentially
 * overlapping parts between two texts.<p>
 * Its decision whether one text is likely a duplicate of the other is based
 * on an estimate of the Jaccard coefficient of the two texts' corresponding
 * sets of hashcodes of the chunks.
 *
 */
public class ChunkingStrategyDuplicateDetector implements DuplicateDetector {

	private double minDuplicateJaccardCoefficient = 0.2;

	private ChunkingStrategy cs;

	private String text1 = null;
	private HashSet<String> text1Chunks;

	public ChunkingStrategyDuplicateDetector(ChunkingStrategy cs) {
		this.cs = cs;
	}

	public boolean isDuplicate(String text1, String text2) {
		return isDuplicate(text1, text2, false);
	}

	public boolean isDuplicate(String text1, String text2, boolean remeberText1) {
		if(text1 != this.text1)
			text1Chunks = chunk(text1);

		HashSet<String> text2Chunks = chunk(text2);

		Iterator<String> iter = text2Chunks.iterator();
		int matches = 0;

		while(iter.hasNext())
			if(text1Chunks.contains(iter.next()))
				matches++;

		// Merging text1's chunks into text2's set turns it into the union, so it must follow the
		// match count. Example: {a,b,c} and {b,c,d} give 2 matches over a union of 4, so 0.5 > 0.2
		// is a duplicate.
		text2Chunks.addAll(text1Chunks);

		int unionSize = text2Chunks.size();

		// If neither text yields a chunk this is 0/0, giving NaN, and the test below returns
		// false.
		double approximateJaccardCoefficient = (double)matches / unionSize;

		if(approximateJaccardCoefficient > minDuplicateJaccardCoefficient)
			return true;
		else
			return false;
	}

	/**
	 * Uses a new strategy instance per text; the set counts a repeated chunk hashcode once.
	 */
	private HashSet<String> chunk(String text) {
		ChunkingStrategy cs = this.cs.newInstance(new StringBuffer(text));

		HashSet<String> hashcodes = new HashSet<String>();

		while(cs.hasMoreChunks()) {
			Chunk chunk = cs.nextChunk();
			hashcodes.add(chunk.hashCode);
		}

		return hashcodes;
	}

}
