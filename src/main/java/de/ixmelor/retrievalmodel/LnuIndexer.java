package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.Arrays;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.retrievalmodel.divergence.CollectiveTermList;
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
 * Lnu weighting with pivoted normalisation by the number of distinct terms, done in two phases:
 * addDocument collects raw frequencies and index() converts them.
 */
public class LnuIndexer implements Indexer {
	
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
	
	private List<CompressedDoubleVector> documents = new ArrayList<CompressedDoubleVector>();
	
	/**
	 * Sum over all documents of their distinct-term counts; divided by the document count it
	 * becomes the pivot.
	 */
	private double SumOfUniqueTerms = 0.0;
	
	/**
	 * Weight of the document's distinct-term count against the pivot; with 0 the length
	 * normalisation has no effect.
	 */
	private double slope = 0.2;
	
	private double pivot = 0.0;

	public LnuIndexer(	Stemmer stemmer,
										   Locale language,
										   boolean indexStopwords) {
		this.stemmer = stemmer;
		this.language = language;
		this.indexStopwords = indexStopwords;
		vocabulary = new Vocabulary();
	}
	
	/* (non-Javadoc)
	 * @see de.ixmelor.retrievalmodel.Indexer#addDocument(java.lang.String)
	 */
	public void addDocument(String doc) {
		
		CompressedDoubleVector documentTermFrequencies = computeDocumentTermFrequencies(doc);
		
		documents.add(documentTermFrequencies);
	}
	
	/**
	 * This computes the vector space indexed documents from the documents (which are Compressed
	 * double vectors consisting of the term frequencies).
	 */
	public CompressedDoubleVector[] index() {
		
		// Average number of distinct terms per document, which is NaN when no document was added.
		pivot = SumOfUniqueTerms / documents.size();
		
		/*
		 * Run through the documents.
		 * TODO: Be careful when this gets parallelized! 
		 */
		
		// For all documents.
		for(CompressedDoubleVector termFrequencies: documents) {
			
			double[] values = termFrequencies.getValues();
			
			// The number of distinct terms in this document, not its token count.
			double numTerms = values.length;
			
			// calculate avg tf:
			double avg_tf = 0.0;
			for(int i = 0; i < numTerms; i++) {
				avg_tf = avg_tf + values[i];
			}
			
			// The mean raw frequency over the document's terms, e.g. frequencies 2, 1, 1 give 4/3.
			avg_tf = avg_tf / numTerms;
			
			for(int i = 0; i < termFrequencies.getElementCount(); i++) {
				
				// L = (log2 tf + 1) / (log2 avg_tf + 1); with avg_tf 4/3 the denominator is about
				// 1.415, so tf 2 gives about 1.41 and tf 1 about 0.71.
				double L = (	(Math.log(values[i])/Math.log(2)) + 1.0   ) /   ((Math.log(avg_tf)/Math.log(2)) + 1.0);
				
				// Dividing by 1 - slope + slope * numTerms / pivot leaves documents at the pivot
				// unchanged, e.g. slope 0.2, 3 terms and pivot 6 give a divisor of 0.9.
				values[i] = L   /   (1-slope+slope*(numTerms/pivot));
			}
		}
		return documents.toArray(new CompressedDoubleVector[0]);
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
		Arrays.sort(offsets,values);
		
		// Adds distinct terms, not tokens, and must run once per added document for the pivot to
		// be the average.
		SumOfUniqueTerms += values.length;
		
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
			return;
		}
		
		// Try to stem. For some languages (like chinese), this fails
		// returning an empty string only.

		String stem = word;
		
		if(!isStopWord) {	
			stem = stemmer.stem(word);
		}
		// Empty stem? Then use the unstemmed word:
		if(stem.length() == 0) {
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
		offsets2frequency.put(offset, value+1);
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
		this.delimiter = delimiter;
	}

	/* (non-Javadoc)
	 * @see de.ixmelor.retrievalmodel.Indexer#newInstance()
	 */
	public Indexer newInstance() {
		return new LnuIndexer(
			this.stemmer,
			this.language,
			this.indexStopwords
		);
	}
	
	/**
	 * Shows the important statistics of the collected documents.
	 */
	public void showStatistics() {
		// This indexer keeps no average length or collective term list, so -1.0 and an empty list take
		// their places.
		new Visualisation(	-1.0,
				documents.size(),
				"Lnu",
				"Lnu",
				"Lnu",
				new CollectiveTermList(),
				documents,
				vocabulary).showStats();
	}

	public VectorRepresentation index(String text) {
		throw new RuntimeException("not possible, please use the addDocument(...) and index() methods!");
	}

	public double getSlope() {
		return slope;
	}

	/**
	 * Used only by the next index() call.
	 */
	public void setSlope(double slope) {
		this.slope = slope;
	}

}
