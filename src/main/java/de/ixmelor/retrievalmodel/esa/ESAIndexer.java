package de.ixmelor.retrievalmodel.esa;

import de.ixmelor.common.datastructures.SimpleInvertedIndex;
import de.ixmelor.common.hashfunction.RabinHashFunction;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.retrievalmodel.Indexer;
import de.ixmelor.retrievalmodel.TfIdfIndexer;
import de.ixmelor.stemming.SnowballStemmer;
import de.ixmelor.vocabulary.Vocabulary;
import de.webis.indexer.hashindex.ExternalHashTable;
import de.webis.indexer.hashindex.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Transform document text to vector in concept space. Implemented based on
 * English Wikipedia as concept space. Thus, a conceptID is identical to a
 * articleID.
 * 
 * cf.: Gabrilovich & Markovitch - Wikipedia-based Semantic Interpretation for
 * Natural Language Processing
 */
public class ESAIndexer implements Indexer {

	// ------------------------------------------ATTRIBUTES--------------------

	/** the TfIdfIndexer used for pre processing */
	private Indexer tfIdfIndexer;
	/**
	 * Name built from the simple names of this class and the TF-IDF indexer
	 * class.
	 */
	private String tfIdfIndexerSymbolPackageName;
	/** Vocabulary of passed document corpus: the TF-IDF indexer's, whose offsets its vectors use */
	private Vocabulary vocabulary;

	/** weights used for inverse concept frequency weighting (ICS-w) */
	private double[] icsWeights;
	/** Concept weights >= icsTreshold are counted for ICS-w */
	private double icsTreshold = 0.1;

	/** Hash-function used to query concept space */
	private RabinHashFunction rhf;
	/** Maps a term hash to its weighted concepts (conceptID) */
	private SimpleInvertedIndex sii;
	/**
	 * True while concepts come from sii. It is set to false when loading sii fails, and
	 * invertedArticleIndex is used instead.
	 */
	private boolean internalMemory = true;
	/** Concept mapping index */
	private ExternalHashTable invertedArticleIndex;

	/** Language of passed documents */
	private Locale language;
	/**
	 * The number of concepts considered in concept vector
	 */
	private int dimension;

	/** Values below insignificantThreshold are removed from the concept vectors */
	private double insignificantThreshold;
	/**
	 * Counts every component zeroed by removeInsignificantValues, summed over all documents.
	 */
	private int insignificantValuesRemovedCnt = 0;

	private int invertedArticleIndexCacheCapacity = 300;

	// ------------------------------------------CONSTRUCTOR-------------------

	public ESAIndexer(File csmDir, Locale language, int dimension,
			double insignificantThreshold) {
		rhf = new RabinHashFunction();
		this.insignificantThreshold = insignificantThreshold;
		this.language = language;
		this.dimension = dimension;
		this.tfIdfIndexerSymbolPackageName = ESAIndexer.class.getSimpleName()
				+ TfIdfIndexer.class.getSimpleName();
		this.tfIdfIndexer = new TfIdfIndexer(
				new SnowballStemmer(language), language, false);
		this.vocabulary = tfIdfIndexer.getVocabulary();

		// initialisation: use the simple inverted index if it can be loaded,
		// otherwise fall back to the external hash table
		try {
			// File name is "simpleInvertedIndex_" plus the locale, e.g. simpleInvertedIndex_en for
			// Locale.ENGLISH.
			sii = SimpleInvertedIndex.load(new File(csmDir,
					"simpleInvertedIndex_" + language));
		} catch (Exception e1) {
			// Any exception while loading sii switches to the external hash table.
			internalMemory = false;
			try {
				invertedArticleIndex = new ExternalHashTable(Integer.class,
						Double.class, false);
			} catch (Exception e) {
				System.err
						.println(ESAIndexer.class.getName()
								+ ".ConceptIndexer(File, Locale, double) throws Exception:\n"
								+ e.getMessage());
			}
			// Path is csmDir/invertedIndex_<locale>/invertedIndex_<locale>.
			invertedArticleIndex.load(new File(new File(csmDir, "invertedIndex_"
					+ language), "invertedIndex_" + language).toString());
			invertedArticleIndex
					.setCacheCapacity(invertedArticleIndexCacheCapacity);
		}
	}

	// ---------------------------------------------------------METHODS
	
	@Override
	public void addDocument(String documentText) {
		tfIdfIndexer.addDocument(documentText);
	}

	/**
	 * Build concept vector based on a list of TFIDF-vectors.
	 * 
	 * @return list of concept vectors - item i corresponds to the i-th
	 *         document added
	 */
	@Override
	public VectorRepresentation[] index() {
		
		VectorRepresentation[] tfIdfVectors = tfIdfIndexer.index();

		// Term.offset, Document.offset
		HashMap<Integer, ArrayList<Integer>> invertedTfidfIndex = this
				.buildInvertedIndex(tfIdfVectors);
		// Released before the dense concept vectors are built. Each document gets a
		// double[dimension]; 1,000 documents with 100,000 concepts take 800 MB.
		tfIdfIndexer = null; // remove unused indexer
		System.gc();

		// Document.offset, concept vector
		ArrayList<double[]> conceptVectors = this
				.makeEmptyList(tfIdfVectors.length);
		// Single-key list reused for every lookup.
		List<String> keyList = new ArrayList<String>(1);

		// Term ids here must match the offsets in the TF-IDF vectors. Terms that occur in no
		// document have no entry and are skipped.
		for (int termId = 0; termId < this.vocabulary.size(); termId++) {
			System.out.println("\t" + termId + " / " + this.vocabulary.size());
			ArrayList<Integer> documentsContainsTerm = invertedTfidfIndex
					.get(termId);
			if (documentsContainsTerm != null) {
				if (internalMemory) {
					// from simple inverted index
					Set<Map.Entry<Integer, Double>> postlist = this.sii
							.getPostlist(this.rhf
									.hash(this.vocabulary.get(termId))
									.toString());
					if (postlist != null) {
						Iterator<Integer> iter = documentsContainsTerm
								.iterator();			
						while (iter.hasNext()) {
							int documentId = iter.next();
				
							// The TF-IDF weight of this term in the document. Every conceptId must
							// be below dimension, because it indexes a double[dimension].
							double documentWeight = ((CompressedDoubleVector) tfIdfVectors[documentId])
									.getValue(termId);

							Iterator<Map.Entry<Integer, Double>> iterEntry = postlist.iterator();
							while (iterEntry.hasNext()) {
								Map.Entry<Integer, Double> entry = iterEntry.next();
								double articleWeight = entry.getValue();
								int conceptId = entry.getKey();
								// Each concept sums article weight × term weight over the
								// document's terms. For example, 0.2 × 0.5 adds 0.1.
								conceptVectors.get(documentId)[conceptId] += articleWeight* documentWeight;
							}
						}
					}
				} else if (!internalMemory) {
					// from inverted index
					keyList.clear();
					keyList.add(rhf.hash(
							this.vocabulary.get(termId)).toString());
					// One key yields one record; index 0 is the record for this term.
					Record record = (Record) this.invertedArticleIndex.lookup(
							keyList).get(0);
					if (!record.isEmpty()) {
						int[] articleIds = new int[record.length()];
						double[] articleWeights = new double[record.length()];

						// Entries are copied once per term, so the per-document loop below does
						// not reread the record.
						for (int i = 0; i < record.length(); i++) {
							articleIds[i] = (Integer) record.getEntry(i)
									.getFirst();
							articleWeights[i] = (Double) record.getEntry(i)
									.getSecond();
						}

						Iterator<Integer> iter = documentsContainsTerm
								.iterator();
						while (iter.hasNext()) {
							int documentId = iter.next();
							// TFIDF score of the term in the document
							double documentWeight = ((CompressedDoubleVector) tfIdfVectors[documentId])
									.getValue(termId);

							for (int i = 0; i < record.length(); i++) {
								int conceptId = articleIds[i];
								// Entries with concept id -1 are skipped.
								if (conceptId != -1) {
									conceptVectors.get(documentId)[conceptId] += articleWeights[i]
											* documentWeight;
								}
							}
						}
					}
				}
			}
		}

		/*
		 * IMPORTANT! The i-th item in conceptVectors corresponds to the i-th
		 * document in tfIdfVectors.
		 */
		VectorRepresentation[] vectors = new VectorRepresentation[tfIdfVectors.length];
		// Iteration order equals document order, because makeEmptyList adds the arrays by
		// ascending index.
		Iterator<double[]> iter = conceptVectors.iterator();
		for (int i = 0; i < vectors.length; i++) {
			double[] vector = iter.next();
			// The threshold is applied to the raw accumulated sums, before normalization.
			removeInsignificantValues(vector);
			vectors[i] = new CompressedDoubleVector(vector);
			vectors[i].normalize();
		}
		return vectors;
	}

	/**
	 * cf.: E. Gabrilovich, S. Markovitch - Wikipedia-based Semantic
	 * Interpretation for Natural Language Processing (section: Classification
	 * of Short Texts)
	 * 
	 * Computes for each concept the logarithm of the number of documents
	 * divided by the number of documents in which the concept has a weight of
	 * at least icsTreshold.
	 */
	private void calculateIcsWeights(ArrayList<double[]> conceptVectors) {
		Iterator<double[]> iter = conceptVectors.iterator();
		// Counts, per concept, the documents whose weight reaches icsTreshold.
		int[] documentCnt = new int[this.dimension];

		while (iter.hasNext()) {
			double[] vector = iter.next();
			for (int i = 0; i < vector.length; i++) {
				if (vector[i] >= this.icsTreshold) {
					documentCnt[i]++;
				}
			}
		}
		this.icsWeights = new double[this.dimension];
		// weightedConceptCnt counts the concepts that got a weight; it is only printed.
		int weightedConceptCnt = 0;
		for (int i = 0; i < this.icsWeights.length; i++) {
			// A concept that never reaches the threshold keeps weight 0, so icsWeighting zeroes
			// it. This also avoids division by zero. Example: 100 documents, 10 of them at or
			// above the threshold gives ln(10) ≈ 2.303.
			if (documentCnt[i] != 0) {
				this.icsWeights[i] = Math.log((double) conceptVectors.size()
						/ (double) documentCnt[i]);
				weightedConceptCnt++;
			}
		}
		System.out.println(weightedConceptCnt);
	}

	/**
	 * cf.: E. Gabrilovich, S. Markovitch - Wikipedia-based Semantic
	 * Interpretation for Natural Language Processing (section: Classification
	 * of Short Texts)
	 * 
	 * Computes for each concept the logarithm of the number of documents
	 * divided by the number of documents in which the concept has a weight of
	 * at least icsTreshold.
	 */
	private void calculateIcsWeights(VectorRepresentation[] conceptVectors) {
		// number of documents per conceptID
		int[] documentCnt = new int[this.dimension];

		for (int i = 0; i < conceptVectors.length; i++) {
			double[] values = ((CompressedDoubleVector) conceptVectors[i]).getValues();
			int[] offsets = ((CompressedDoubleVector) conceptVectors[i]).getOffsets();
			for (int j = 0; j < values.length; j++) {
				if (values[j] >= this.icsTreshold) {
					// offsets[j] is the concept index of the j-th stored value.
					documentCnt[offsets[j]] = documentCnt[offsets[j]] + 1;
				}
			}
		}
		this.icsWeights = new double[this.dimension];
		int weightedConceptCnt = 0;
		for (int i = 0; i < this.icsWeights.length; i++) {
			if (documentCnt[i] != 0) {
				this.icsWeights[i] = Math.log((double) conceptVectors.length
						/ (double) documentCnt[i]);
				weightedConceptCnt++;
			}
		}
		System.out.println(weightedConceptCnt);
	}

	/**
	 * Multiplies each component of the vector by its ICS weight.
	 */
	public void icsWeighting(double[] vector) {
		for (int i = 0; i < vector.length; i++) {
			// Uses the weights of the last icsWeighting(VectorRepresentation[]) call, and
			// vector.length must not exceed dimension.
			vector[i] *= this.icsWeights[i];
		}
	}

	/**
	 * Multiplies the values of the concept vectors by their ICS weights, computed from these
	 * vectors.
	 */
	public void icsWeighting(VectorRepresentation[] conceptVectors) {
		calculateIcsWeights(conceptVectors);
		for (int i = 0; i < conceptVectors.length; i++) {
			double[] values = ((CompressedDoubleVector) conceptVectors[i]).getValues();
			int[] offsets = ((CompressedDoubleVector) conceptVectors[i]).getOffsets();
			for (int j = 0; j < values.length; j++) {
				// Each stored value is scaled by the weight of its own concept index.
				values[j] *= this.icsWeights[offsets[j]];
			}
		}
	}

	@Override
	public VectorRepresentation index(String text) {
		return null;
	}

	public int getNumOfDimensions() {
		return this.dimension;
	}

	@Override
	public Vocabulary getVocabulary() {
		return vocabulary;
	}

	@Override
	public Indexer newInstance() {
		return null;
	}

	/**
	 * One zero-filled dense array per document, in index order.
	 */
	private ArrayList<double[]> makeEmptyList(int size) {
		ArrayList<double[]> list = new ArrayList<double[]>(size);
		for (int i = 0; i < size; i++)
			list.add(i, new double[this.dimension]);
		return list;
	}

	/**
	 * Build inverted index for TFIDF vectors.
	 * 
	 * index: Term.offset, Document.offset
	 */
	private HashMap<Integer, ArrayList<Integer>> buildInvertedIndex(
			VectorRepresentation[] tfidfVectors) {
		HashMap<Integer, ArrayList<Integer>> invertedIndex = new HashMap<Integer, ArrayList<Integer>>();
		// Documents are visited in ascending order, so every posting list is sorted by document
		// id.
		for (int i = 0; i < tfidfVectors.length; i++) {
			int[] offsets = ((CompressedDoubleVector) tfidfVectors[i]).getOffsets();
			
			for (int k = 0; k < offsets.length; k++) {
				if (!invertedIndex.containsKey(offsets[k])) {
					ArrayList<Integer> tmp = new ArrayList<Integer>();
					tmp.add(i);
					invertedIndex.put(offsets[k], tmp);
				} else {
					invertedIndex.get(offsets[k]).add(i);
				}
			}
		}
		return invertedIndex;
	}

	/**
	 * Sets all values below insignificantThreshold to zero, if the threshold
	 * is positive.
	 */
	private void removeInsignificantValues(double[] v) {
		// A threshold of zero or below disables removal. Otherwise every value below the
		// threshold, negatives included, becomes 0.
		if (insignificantThreshold > 0.0) {
			for (int i = 0; i < v.length; i++) {
				if (v[i] < insignificantThreshold) {
					v[i] = 0;
					insignificantValuesRemovedCnt++;
				}
			}
			return;
		}
	}

	// -----------------------------------------------------TEST
	public static void main(String[] args) {
	}
}
