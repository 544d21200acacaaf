/*
 * Finds multi-word concepts in training texts, then counts terms and concepts in new texts. The
 * first constructor slides a window of windowSize stemmed, non-stopword tokens over each text to
 * collect n-grams and loads them into a word-level suffix tree. It then walks the tree, and from
 * depth 2 on a ratio test on the suffix counts of parent, node and child decides at which path
 * prefix each n-gram gets its concept, stored in concepts. index() counts each token's stem and,
 * whenever the joined current window is a key of concepts, also counts that concept, in an
 * IntVector keyed by vocabulary index. The second constructor takes a ready concept map and is the
 * one newInstance uses.
 */
package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.suffixtree.NGramWordParser;
import de.ixmelor.common.datastructures.suffixtree.SuffixTree;
import de.ixmelor.common.datastructures.suffixtree.SuffixTreeNode;
import de.ixmelor.common.datastructures.suffixtree.WotdAlgorithm;
import de.ixmelor.common.math.linearalgebra.IntVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.EmptyStemmer;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.stopwords.StopWordList;
import de.ixmelor.vocabulary.Vocabulary;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.StringTokenizer;
import java.util.Vector;

public class ConceptIndexer implements Indexer {

	// auxiliary data structures
	private StringBuffer buffer = new StringBuffer(30);
	/**
	 * Stemmed n-grams of the training texts, words joined by single spaces; filled by getNGrams.
	 */
	private HashSet<String> nGrams = new HashSet<String>(1000);
	/**
	 * Maps an n-gram string to its concept, built from the suffix tree edge labels on the walk; a
	 * load factor of 1000 lets buckets grow long before the table is resized.
	 */
	private HashMap<String, String> concepts = new HashMap<String, String>(1000,1000.0f);
	private LinkedList<String> window = new LinkedList<String>();
	
	private IntVector intVector = new IntVector(100000);
	
	/**
	 * Longest n-gram length in words, and also the window length used by index().
	 */
	private int windowSize;
	private Stemmer stemmer;
	
	Vector<String> docs = new Vector<String>();
	
	private Vocabulary vocabulary;
	
	public static int noConcepts = 0;;

	public ConceptIndexer(Collection texts, int windowSize, Stemmer stemmer) {

		for (int i = 0; i < 15; i++) {
			openStringsList.add(new PriorityQueue<String>(50));
		}

		this.windowSize = windowSize;
		this.stemmer = stemmer;
		vocabulary = new Vocabulary();

		getNGrams(texts);
		SuffixTree suffixTree = new SuffixTree(new WotdAlgorithm(),
				new NGramWordParser());

		suffixTree.addStrings(nGrams);

		SuffixTreeNode root = suffixTree.getRoot();
		iterateSuffixTree(root, root.getChildren().size(), buffer, 0);

	}
	
	public ConceptIndexer(HashMap<String, String> concepts, int windowSize, Stemmer stemmer) {

		for (int i = 0; i < 15; i++) {
			openStringsList.add(new PriorityQueue<String>(50));
		}

		this.windowSize = windowSize;
		this.stemmer = stemmer;
		this.concepts = concepts;
		vocabulary = new Vocabulary();
	}	
	
	/**
	 * Counts concept matches over all index calls of this instance and is never reset.
	 */
	public int numberOfConcepts = 0;
	
	public void addDocument(String text) {
		docs.add(text);
	};

	
	public VectorRepresentation[] index() {
		VectorRepresentation result[] = new VectorRepresentation[docs.size()];
		for (int i = 0; i < docs.size(); i++) {
			result[i] = index(docs.get(i));
		}
		return result;
	};

	
	public VectorRepresentation index(String text) {		
		window.clear();
		// A new vector per call, so a returned vector is not touched by handle on later calls.
		intVector = new IntVector();
		StringTokenizer st = new StringTokenizer(text, " <>|µ,;.:-" + "_#'@€"
				+ "+*~^°" + "!\"²§«³$%&/{([)]=}?\\" + "„”´`“"
				+ "\t\n\r\f\b" + "\uFFFD©®’•ˆ–Â\u00a0" + "0123456789");

		while (st.hasMoreTokens()) {
			String curToken = st.nextToken().toLowerCase();
			if (StopWordList.contains(curToken, Locale.ENGLISH)) {
				continue;
			}			
			handle(curToken,stemmer,intVector);

			// update window
			if (window.size() == windowSize) {
				// Dropping the oldest word first keeps at most windowSize words; while the window
				// is still filling, the first one, two and more words are looked up too.
				window.remove();
			}
			String stem = stemmer.stem(curToken);
			window.add(stem.length() == 0 ? curToken : stem);
			
			// rebuild string from window again
			this.buffer.delete(0,this.buffer.length());
			Iterator<String> iter = window.iterator();
			boolean space = false;
			while (iter.hasNext()) {
				if (space) {
					this.buffer.append(" ");
				}
				this.buffer.append(iter.next());
				space = true;				
			}
			
			// check if current string is a concept
			String concept = concepts.get(this.buffer.toString());
			if (concept != null) {
				
				// add concept for current string
				handle(concept,stemmer,intVector);
				numberOfConcepts++;
				continue;				
			}
		}
		return intVector;
	}

	public Indexer newInstance() {
		return new ConceptIndexer(concepts,windowSize,stemmer);
	};
	
	/**
	 * Adds the lowercased word and its stem (or the word when the stem is empty) to the vocabulary
	 * and increments the vector entry at the stem's index. The vector is first padded with zeros
	 * up to that index: with size 3 and index 5, entries 3, 4 and 5 are added as 0 and entry 5
	 * then becomes 1.
	 */
	public void handle(String word, Stemmer stemmer, IntVector v) {

		int wordIndex = vocabulary.add(word.toLowerCase());
		word = vocabulary.get(wordIndex);
		String stemmed = stemmer.stem(word);
		if (stemmed.length() == 0) {
			stemmed = word;
		}

		int index = vocabulary.add(stemmed);

		int currentLength = v.size();
		for (int i = currentLength; i <= index; i++) {
			v.add(0);
		}

		int iValue = v.get(index);
		v.set(index, iValue + 1);

	}

	
	/**
	 * Returns the vocabulary index of the n-gram's concept, or of its first word when the n-gram
	 * has no concept.
	 */
	public int conceptOf(String nGram) {
		String concept = concepts.get(nGram);
		if (concept != null) {
			return vocabulary.get(concept);
		} else {
			return vocabulary.get(getFirstWord(nGram));
		}
	}

	public Vocabulary getVocabulary() {
		return vocabulary;
	}

	
	/**
	 * Depth-first walk sharing one concept buffer: each edge label is appended with a separating
	 * space on the way down and cut off on return, so siblings start from the same prefix.
	 * parentVariety is the root's child count on the first call and a node's suffix count after
	 * that.
	 */
	private void iterateSuffixTree(SuffixTreeNode node, int parentVariety,
			StringBuffer concept, int depth) {

		int currentVariety = node.getSuffixes().size();

		Collection successors = node.getChildren();
		Iterator iter = successors.iterator();
		
		while (iter.hasNext()) {
			
			SuffixTreeNode successor = (SuffixTreeNode) iter.next();
			int successorVariety = successor.getSuffixes().size();

			// Since checks start only at depth 2, every concept holds the labels of at least two
			// edges.
			if (depth < 2) { // descend without checking for concepts on the first levels
				
				int conceptEndIndex = concept.length();
				if (concept.length() > 0) {
					concept.append(" ");
				}
				concept.append(successor.getIncomingEdgeLabel());

				iterateSuffixTree(successor, currentVariety, concept, depth+1);

				concept.delete(conceptEndIndex, concept.length());
				continue;
			}
			processSuccessor(parentVariety, concept, currentVariety, successor,
					successorVariety, depth);
		}
	}

	/**
	 * One priority queue per depth of n-grams still waiting for a concept; the constructors create
	 * 15, and more are added on demand.
	 */
	private ArrayList<PriorityQueue<String>> openStringsList = new ArrayList<PriorityQueue<String>>(15);
	
	private Queue<String> rememberOpenStrings(Collection<String> strings,
			int depth) {
		// Adding at most one queue is enough because the walk goes down one level per call.
		if (openStringsList.size() <= depth) {
			openStringsList.add(new PriorityQueue<String>(50));
		}
		PriorityQueue<String> openStrings = openStringsList.get(depth);
		openStrings.addAll(strings);

		return openStrings;
	}
	
	private void removeFromOpenStrings(String string, int depth) {
		// Removes the string from the queue of this depth and of every shallower one down to depth
		// 2, so the loops of the callers higher up stop processing it.
		for (; depth>1; depth-- ) {
			Queue<String> openStrings = openStringsList.get(depth);
			openStrings.remove(string);
		}
	}

	
	private void processSuccessor(int parentVariety, StringBuffer concept,
			int currentVariety, SuffixTreeNode successor, int successorVariety, int depth) {

		
		// The loop ends only when the queue is empty. element() only peeks, so the head is dropped
		// by removeFromOpenStrings when it becomes a concept, when its whole length is spelled, or
		// when a deeper call removes it from all shallower queues.
		Queue<String> openStrings = rememberOpenStrings(successor.getStrings(), depth);
		while (!openStrings.isEmpty()) {
			String string = openStrings.element();

			if (isConcept(parentVariety, currentVariety, successorVariety,
					string, concept)) {
				
				String curConcept = concept.toString();
				
				// add concept to the vocabulary
				curConcept = vocabulary.get(vocabulary.add(curConcept));
				// The concept is added to the vocabulary, and the string stored there under its
				// index becomes the map value for the whole n-gram.
				concepts.put(string, curConcept);
								
				removeFromOpenStrings(string,depth);
				continue;
			}

			int conceptEndIndex = concept.length();
			if (concept.length() > 0) {
				concept.append(" ");
			}
			concept.append(successor.getIncomingEdgeLabel());

			// Equal lengths mean the buffer already spans the whole n-gram, so no longer prefix is
			// left to test and the n-gram is dropped without a concept.
			if (concept.length() == string.length()) {
				removeFromOpenStrings(string, depth);
			} else {			
				iterateSuffixTree(successor, currentVariety,
						concept, depth+1);
		}
			
			concept.delete(conceptEndIndex, concept.length());
		}
	}

	/**
	 * Example: with parent 100, node 20 and child 2, 20/100 = 0.2 > 0.15 and 2/20 = 0.1 <= 0.15,
	 * so it is a concept. A node of 10 under a parent of 100 fails the first test. A zero
	 * denominator gives infinity, or NaN for 0/0, which fails either comparison.
	 */
	private boolean isConcept(int parentVariety, int currentVariety,
			int successorVariety, String nGram, StringBuffer buffer) {
		boolean isConcept = true;
		/* plop criterion */
		isConcept &= ((double) currentVariety / parentVariety) > 0.15;
		isConcept &= ((double) successorVariety / currentVariety) <= 0.15;
		return isConcept;
	}

	/**
	 * Example with windowSize 3: stems a b c d store "a b c" and "b c d" while sliding, then the
	 * tail n-grams "c d" and "d". A text of stems a b alone stores "a b" and "b".
	 */
	private void getNGrams(Collection texts) {

		nGrams.clear();

		for (Iterator iter = texts.iterator(); iter.hasNext();) {
			String text = (String) iter.next();
			window.clear(); // n-grams must not span texts

			StringTokenizer st = new StringTokenizer(text, " <>|µ,;.:-" + "_#'@€"
					+ "+*~^°" + "!\"²§«³$%&/{([)]=}?\\" + "„”´`“"
					+ "\t\n\r\f\b" + "\uFFFD©®’•ˆ–Â\u00a0" + "0123456789");

			while (st.hasMoreTokens()) {
				// get next token
				String word = st.nextToken().toLowerCase();

				if (StopWordList.contains(word, Locale.ENGLISH)) {
					continue;
				}
				
				String stem = stemmer.stem(word);
				if (stem.length() == 0) {
					stem = word;
				}

				// update window
				window.addLast(stem);

				// window is full, store ngram
				if (window.size() == windowSize) {
					getNGram(text);
					window.removeFirst();
				}
			}
			// store remaining ngrams
			while (window.size() > 0) {
				getNGram(text);
				window.removeFirst();
			}
		}
	}

	private void getNGram(String text) {
		for (Iterator iter2 = window.iterator(); iter2.hasNext();) {
			buffer.append((String) iter2.next());
			if (iter2.hasNext()) {
				buffer.append(" ");
			}
		}
		nGrams.add(buffer.toString());

		// Clearing keeps the shared buffer empty, and the constructor relies on that when it
		// passes the buffer to the suffix tree walk as the starting prefix.
		buffer.replace(0, buffer.length(), "");
	}

	private String getFirstWord(String string) {
		String firstWord = null;
		// A string with no space, or one starting with a space, is returned whole.
		if (string.indexOf(" ") > 0) {
			firstWord = string.substring(0, string.indexOf(" "));
		} else {
			firstWord = string.toString();
		}
		return firstWord;
	}

	private static String experimentName = "800a5-3";
	private static String collectionsPath = "C:/files/paper/doc-model-eval-06/"
			+ "doc-model-eval-06-data/collections/reuters/";
	private static String reutersPath = "C:/data/corpora/reuters/";

	/**
	 * how many consecutive words are considered when searching for concepts
	 * with the suffix tree
	 */
	private static int n = 5;

	// maps concept to set of n-grams in which this concept can be found
	private static HashMap<String, HashSet<String>> statisticalConcept2source = new HashMap<String, HashSet<String>>(
			1000);

	/**
	 * Reads one text per line from the file named by args[0] and finds concepts with n-grams of up
	 * to five words and an EmptyStemmer. It indexes every text so their words enter the vocabulary
	 * that conceptOf looks up, then groups each n-gram under its concept, printing a dot every
	 * 10000 n-grams. "all" as the second or third argument also prints single-word concepts.
	 */
	public static void main(String[] args) throws IOException {

		ArrayList texts = new ArrayList(Files.readAllLines(Paths.get(args[0])));
		Stemmer stemmer = new EmptyStemmer();

		ConceptIndexer indexer = new ConceptIndexer(texts,n,stemmer);
		// Refills nGrams from the same texts the constructor already processed.
		indexer.getNGrams(texts);
		Collection nGrams = indexer.nGrams;
		for (Object text : texts) {
			indexer.index((String) text);
		}

		int counter = 0;
		Iterator iter = nGrams.iterator();
		while (iter.hasNext()) {
			String nGram = (String) iter.next();

			String concept = null;
			int conceptIndex = indexer.conceptOf(nGram);
			concept = indexer.getVocabulary().get(conceptIndex);

			rememberConcept(concept, nGram);

			if (counter % 10000 == 0) {
				System.out.print(".");
			}
			counter++;
		}

		boolean all = false;
		if (args.length == 2 && args[1].toLowerCase().equals("all")) {
			all = true;
		}
		if (args.length == 3 && args[2].toLowerCase().equals("all")) {
			all = true;
		}
		printConcepts(all);
	}

	private static void rememberConcept(String statisticalConcept, String source) {
		HashSet<String> sourceSet = statisticalConcept2source
				.get(statisticalConcept);
		if (sourceSet == null) {
			sourceSet = new HashSet<String>(10);
			statisticalConcept2source.put(statisticalConcept, sourceSet);
		}
		sourceSet.add(source);
	}

	/**
	 * Each line shows the concept padded to 30 characters, then the text of each source n-gram
	 * past the concept's length, with "$" for a source equal to the concept. For example, concept
	 * "new york" with sources "new york" and "new york city" prints "$" and " city",
	 * comma-separated in set order.
	 */
	private static void printConcepts(boolean all) {
		System.out.println();
		Iterator iter = statisticalConcept2source.keySet().iterator();
		while (iter.hasNext()) {
			String statisticalConcept = (String) iter.next();
			HashSet sourceSet = statisticalConcept2source
					.get(statisticalConcept);
			// Without all, only concepts with a space after their first character are printed.
			if (!all && statisticalConcept.indexOf(" ") <= 0) {
				continue;
			}
			System.out.print(statisticalConcept);
			for (int i = statisticalConcept.length(); i < 30; i++) {
				System.out.print(" ");
			}
			System.out.print("- ");
			int index = 17;
			Iterator iter2 = sourceSet.iterator();
			while (iter2.hasNext()) {
				String source = (String) iter2.next();
				if (source.length() == statisticalConcept.length()) {
					System.out.print("$");
					index++;
				} else {
					String suffix = source.substring(statisticalConcept
							.length());
					System.out.print(suffix);
					index += suffix.length();
				}
				if (iter2.hasNext()) {
					System.out.print(",");
					index++;
				}
			}
			System.out.println();
		}

	}

}
