package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.Arrays;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.retrievalmodel.divergence.BasicModel;
import de.ixmelor.retrievalmodel.divergence.CollectiveTermList;
import de.ixmelor.retrievalmodel.divergence.DecreasingDNormalisation;
import de.ixmelor.retrievalmodel.divergence.LaplaceNormalisation;
import de.ixmelor.retrievalmodel.divergence.Normalisation1;
import de.ixmelor.retrievalmodel.divergence.Normalisation2;
import de.ixmelor.retrievalmodel.divergence.PoissonModel;
import de.ixmelor.retrievalmodel.divergence.UniformDNormalisation;
import de.ixmelor.retrievalmodel.divergence.Visualisation;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.stopwords.StopWordList;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Works in two phases: addDocument only records raw term frequencies and collection statistics,
 * and index() then turns every collected document into Divergence-from-Randomness weights Inf1 *
 * Inf2.
 */
public class DivergenceFromRandomnessIndexer implements Indexer {
	
	/**
	 * The delimiter for tokennizing.
	 */
	private String delimiter = " <>|\u00b5,;.:-_#'@\u20ac+*~^\u00b0!\"\u00b2\u00a7\u00ab\u00b3$%&/{([)]=}?\\\u201e\u201d\u00b4`\u201c\t\n\r\f\b\ufffd\u00a9\u00ae\u2019\u2022\u02c6\u2013\u00c2\u00a00123456789";
	
	/**
	 * The stemmer.
	 */
	private Stemmer stemmer;
	
	/**
	 * The language of the documents.
	 */
	private Locale language;
	
	/**
	 * The flag indicating whether or not stop words are indexed.
	 */
	private boolean indexStopwords = false;
	
	/**
	 * The vocabulary.
	 */
	private Vocabulary vocabulary;
	
	// The elements of the framework for the first normalization:
	
	/**
	 * The basic model used in the first normalization.
	 */
	private BasicModel basicModel;

	/**
	 * The normalization used per document for information content and aftereffect.
	 */
	private Normalisation1 normalisation1;
	
	// The elements of the framework for the second normalization:

	/**
	 * The normalization used for the term frequencies.
	 */
	private Normalisation2 normalisation2;
	
	// The following variables have to be collected from all collected documents:
	
	/**
	 * The list of collective term statistics.
	 */
	private CollectiveTermList termList = new CollectiveTermList();
	
	/**
	 * documents and documentLengths are parallel lists, so entry i of each belongs to the same
	 * added document; index() walks them in step.
	 */
	private List<CompressedDoubleVector> documents = new ArrayList<CompressedDoubleVector>();
	private List<Integer> documentLengths = new ArrayList<Integer>();
	/**
	 * Sum of the token counts of all added documents; divided by documents.size() it gives the
	 * average document length.
	 */
	private double sumDocLength = 0.0;
	private double averageDocLength = 0.0;
	
	/**
	 * Defaults are an English stemmer, the Poisson basic model, Laplace first normalisation and
	 * DecreasingD second normalisation, with stop words dropped.
	 */
	public DivergenceFromRandomnessIndexer() {
		this(	Stemmer.createStemmer(Locale.ENGLISH),
				new PoissonModel(),
				new LaplaceNormalisation(),
				new DecreasingDNormalisation(),
				Locale.ENGLISH,
				false);
	}
	
	public DivergenceFromRandomnessIndexer(Stemmer stemmer,
										   BasicModel basicModel,
										   Normalisation1 normalisation1,
										   Normalisation2 normalization2,
										   Locale language,
										   boolean indexStopwords) {
		this.stemmer = stemmer;
		this.basicModel = basicModel;
		this.normalisation1 = normalisation1;
		this.normalisation2 = normalization2;
		this.language = language;
		this.indexStopwords = indexStopwords;
		vocabulary = new Vocabulary();
	}
	
	/* (non-Javadoc)
	 * @see de.ixmelor.retrievalmodel.Indexer#addDocument(java.lang.String)
	 */
	public void addDocument(String doc) {
		// Besides building the vector, this appends the document length and adds it to
		// sumDocLength, so it must run exactly once per added document to keep both lists aligned.
		CompressedDoubleVector documentTermFrequencies = computeDocumentTermFrequencies(doc);
		
		/*
		 * Computes the collective term frequency.
		 */
		// inserting what we currently know about that tokens (with 0.0 as tfn):
		updateCollectiveTermParameters(documentTermFrequencies);
		
		documents.add(documentTermFrequencies);
	}
	
	/**
	 * This computes the vector space indexed documents from the documents (which are Compressed
	 * double vectors consisting of the term frequencies).
	 */
	public CompressedDoubleVector[] index() {
		// With no document added this is 0.0 / 0, which is NaN.
		averageDocLength = calculateAverageDocumentLength();
		
		/*
		 * Run through the documents.
		 * TODO: Be careful when this gets parallelized! 
		 */
		Iterator<CompressedDoubleVector> it1 = documents.iterator();
		Iterator<Integer> it2 = documentLengths.iterator();
		
		// Normalise all documents first, so that each is weighted against the same collective
		// frequencies, which normalisation2 changes:
		while(it1.hasNext() && it2.hasNext()) {
			
			// Transform the frequency vector of a given document:
			normalisation2.calculateTfn(it1.next(), averageDocLength, it2.next(), termList);
		}
		
		// For all documents.
		for(CompressedDoubleVector normalisedTermFrequencies : documents) {
			// Calculate the information content using first normalization:
			int[] offsets = normalisedTermFrequencies.getOffsets();
			// Each stored offset is a vocabulary index, so it also keys the collective statistics
			// in termList.
			double[] values = normalisedTermFrequencies.getValues();
			
			// Get the analysis for every single token in the document currently under process:
			for(int i = 0; i < normalisedTermFrequencies.getElementCount(); i++) {
				// Calculate the information content.
				double inf1 = basicModel.calculateInf1(documents.size(),
							  termList.getCollectiveTermFrequency(offsets[i]),
							  values[i],
							  termList.getSizeOfTermsEliteSet(offsets[i]));
		
				// Now calculate the aftereffect.
				double inf2 = normalisation1.calculateInf2(	termList.getCollectiveTermFrequency(offsets[i]),
								 							values[i],
															termList.getSizeOfTermsEliteSet(offsets[i]));

				/*
				 * For the document-specific term weight, this is basically:
				 * 
				 * w (t, d) = Inf1 * Inf2
				 *
				 */
				values[i] = inf1 * inf2;
			}
		}
		return documents.toArray(new CompressedDoubleVector[0]);
	}
	
	/**
	 * This computes the collective term frequency and insert the information into the
	 * indexer.
	 * 
	 * @param documentTermFrequencies	The tokens with their frequencies in the document
	 * 									which is currently processed.
	 */
	private void updateCollectiveTermParameters(CompressedDoubleVector documentTermFrequencies) {
		int[] offsets = documentTermFrequencies.getOffsets();
		double[] values = documentTermFrequencies.getValues();
		
		for(int i = 0; i < documentTermFrequencies.getElementCount(); i++) {
			// Every term of the document adds its raw frequency to the collection-wide statistics
			// for that vocabulary offset.
			termList.add(offsets[i], values[i], 0.0);
		}
	}
	
	/**
	 * This method computes (extracts) the document terms and counts the frequency per term
	 * of a given document. First, the analysis is computed (<token, term frequency>) pairs
	 * and all the other parameter of interest are processed and changed if necessary.
	 * 
	 * @param text		  The text of the document for which the analysis should be computed.
	 * @return		 	 	  The analysis of the document (a <token, term frequency> list).
	 */
	private CompressedDoubleVector computeDocumentTermFrequencies(String text) {
		// The hashmap is used to receive the <token, term frequency> pairs:
		HashMap<Integer, Integer> offsets2frequency = new HashMap<Integer, Integer>();
		
		// Request the tokenizer:
		StringTokenizer st = new StringTokenizer(text, delimiter);
		
		// countTokens counts every token, including stop words and one-letter tokens that handle()
		// later drops, so "a b the taxi" has length 4 even if only "taxi" is indexed.
		int tokenCount = st.countTokens();
		
		sumDocLength += tokenCount;
		documentLengths.add(tokenCount);
		
		// Process the tokens:
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			
			handle(token, offsets2frequency);
		}
		
		// Last step: sorted transfer from hashmap to array.
		// Weak concept but it works.
		int[] offsets = new int[offsets2frequency.size()];
		double[] values = new double[offsets2frequency.size()];
		int i = 0;
		Iterator<Integer> iter = offsets2frequency.keySet().iterator();
		
		while(iter.hasNext()) {
			Integer offset = iter.next();
			offsets[i]=offset.intValue();
			values[i]=( offsets2frequency.get(offset)).intValue();
			i++;
		}
		// The vector dimension is the vocabulary size at this moment, so documents added earlier
		// get smaller dimensions than later ones while the vocabulary grows.
		Arrays.sort(offsets,values);
		// Return the result.
		return new CompressedDoubleVector(offsets, values, vocabulary.size());
		
	}
	
	/**
	 * For every token, the rules are applied, i.e. (1) test for stop word
	 * or not, (2) stemming, (3) only one character tokens are ignored.
	 * 
	 * @param word						   			The current token.
	 * @param offsets2frequency 					The term frequencies by vocabulary offset.
	 */
	private void handle(String word, HashMap<Integer, Integer> offsets2frequency) {
		
		/*
		 * Lower case only.
		 */
		word = word.toLowerCase();
		
		/*
		 * Stop word? Ok, then do this for all stop words.
		 */
		boolean isStopWord = false;
		
		// Stop words are dropped unless indexStopwords is set; when kept, they bypass the stemmer
		// below.
		if(StopWordList.contains(word, language)) {
			if(!indexStopwords) {
				return;
			}
			isStopWord = true;
		}
		
		/*
		 * One letter words?
		 */
		if(word.length() == 1 && word.charAt(0) != 'a' && word.charAt(0) != 'i') {
			// Only 'a' and 'i' pass as single letters; whether they are then indexed depends on
			// the stop-word test above.
			return;
		}
		
		// Try to stem. For some languages (like chinese), this fails
		// returning an empty string only.

		String stem = word;
		
		// Stop words reach the vocabulary in their lower-cased, unstemmed form.
		if(!isStopWord) {	
			stem = stemmer.stem(word);
		}
		// Empty stem? Then use the unstemmed word:
		if(stem.length() == 0) {
			// A stemmer returning an empty string would otherwise put the empty string into the
			// vocabulary for every such token.
			stem = word;
		}
		
		/*
		 * Insert the token into the vocabulary and count its term frequency.
		 */
		int	offset = vocabulary.add(stem);
		
		int value = 0;
		if(offsets2frequency.containsKey(offset)) {
			value = offsets2frequency.get(offset);
		}
		// The first occurrence stores 1, and each later one adds 1.
		offsets2frequency.put(offset, value+1);
	}
	
	/**
	 * This function just calculates the average document length of the collection of documents.
	 * 
	 * @return	The average document length.
	 */
	private double calculateAverageDocumentLength() {
		// Lengths include the filtered tokens counted in computeDocumentTermFrequencies.
		return sumDocLength / documents.size();
	}
	
	/* (non-Javadoc)
	 * @see de.ixmelor.retrievalmodel.Indexer#index(java.lang.String)
	 */
	public VectorRepresentation index(String text) {
		// not supported by this indexer
		throw new RuntimeException("not possible, please use the addDocument(...) and index() methods!");
	}

	/* (non-Javadoc)
	 * @see de.ixmelor.retrievalmodel.Indexer#newInstance()
	 */
	public Indexer newInstance() {
		// The new indexer shares the same stemmer, model and normalisation objects but starts with
		// an empty vocabulary, term list and document collection.
		return new DivergenceFromRandomnessIndexer(
			stemmer,
			basicModel,
			normalisation1,
			normalisation2,
			language,
			indexStopwords
		);
	}
	
	/**
	 * @return Vocabulary
	 */
	public Vocabulary getVocabulary() {
		return vocabulary;
	}
	
	/**
	 * @return the delimiter
	 */
	public String getDelimiter() {
		return delimiter;
	}
	
	/**
	 * @param delimiter the delimiter to set
	 */
	public void setDelimiter(String delimiter) {
		// Only documents added after this call are tokenised with the new delimiter set.
		this.delimiter = delimiter;
	}
	
	/**
	 * Shows the important statistics of the collected documents.
	 */
	public void showStatistics() {
		// averageDocLength stays 0.0 until index() has run.
		new Visualisation(averageDocLength,
						  documents.size(),
						  basicModel.getName(),
						  normalisation1.getName(),
						  normalisation2.getName(),
						  this.termList,
						  documents,
						  vocabulary).showStats();
	}
	
	/**
	 * Demo
	 * @param args
	 */
	public static void main(String[] args) {
		// Unlike the no-argument constructor, the demo uses UniformDNormalisation as the second
		// normalisation.
		DivergenceFromRandomnessIndexer dfr = new DivergenceFromRandomnessIndexer(	Stemmer.createStemmer(Locale.ENGLISH),
																					new PoissonModel(),
																					new LaplaceNormalisation(),
																					new UniformDNormalisation(),
																					Locale.ENGLISH,
																					false);
		
		dfr.addDocument("hey taxi taxi text");
		dfr.addDocument("beam me up scotty scotty do it be taxi me up");
		dfr.addDocument("this is the longest text of all other documents mentioned hereit is that long text that all others are smaller than the average doc length");
		
		dfr.index();
		dfr.showStatistics();
	}

}
