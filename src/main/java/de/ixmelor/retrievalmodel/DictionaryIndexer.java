/*
 * Counts, in each text, the occurrences of words from a fixed dictionary and returns them as a
 * sparse frequency vector whose offsets are the words' vocabulary positions and whose dimension is
 * the vocabulary size. The dictionary comes from a classpath resource or a file with one
 * lowercased entry per line, or from a set of strings. The constructor argument is kept so
 * newInstance can rebuild the same dictionary. A token missing from the dictionary is stemmed and
 * tried again.
 */
package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.Arrays;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.vocabulary.Vocabulary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DictionaryIndexer implements Indexer {

	/**
	 * Holds the String, File or Set passed in; newInstance picks the matching constructor by its
	 * runtime type.
	 */
	private Object constructorParameter;

	private Stemmer stemmer;

	Vector<String> docs = new Vector<String>();

	private Vocabulary vocabulary;

	public DictionaryIndexer(String fileInClasspath, Stemmer stemmer)
			throws IOException {

		this.constructorParameter = fileInClasspath;
		this.stemmer = stemmer;
		this.vocabulary = new Vocabulary();

		// Class.getResourceAsStream resolves a name without a leading slash relative to this
		// class's package, and the reader decodes with the platform default charset.
		InputStream inputStream = DictionaryIndexer.class
				.getResourceAsStream(fileInClasspath);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		readDictionary(reader);
	}

	public DictionaryIndexer(File file, Stemmer stemmer) throws IOException {

		this.constructorParameter = file;
		this.stemmer = stemmer;
		this.vocabulary = new Vocabulary();

		BufferedReader reader = new BufferedReader(new FileReader(file));
		readDictionary(reader);
	}

	/**
	 * Set entries are lowercased but, unlike file lines, are not filtered for empty or '#'
	 * entries.
	 */
	public DictionaryIndexer(Set<String> dictionary, Stemmer stemmer) {

		this.constructorParameter = dictionary;
		this.stemmer = stemmer;
		this.vocabulary = new Vocabulary();

		Iterator<String> iter = dictionary.iterator();
		while (iter.hasNext()) {
			String word = iter.next();
			vocabulary.add(word.toLowerCase());
		}
	}

	private void readDictionary(BufferedReader reader) throws IOException {
		String line = reader.readLine();
		while (line != null) {
			if (line.length() > 0 && line.charAt(0) != '#') { // ignore empty and '#'-lines
				vocabulary.add(line.toLowerCase());
			}
			line = reader.readLine();
		}
		reader.close();
	}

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
		// auxiliary data structures
		HashMap<Integer, Integer> offset2Frequency = new HashMap<Integer, Integer>(
				300);

		// read word by word from the text and count dictionary words
		StringTokenizer st = new StringTokenizer(text, " <>|µ,;.:-" + "_#'@€"
				+ "+*~^°" + "!\"²§«³$%&/{([)]=}?\\" + "„”´`“"
				+ "\t\n\r\f\b" + "\uFFFD©®’•ˆ–Â\u00a0" + "0123456789");

		
		while (st.hasMoreTokens()) {
			// get next token
			String token = st.nextToken().toLowerCase();
			boolean inDictionary = (vocabulary.get(token) != -1);

			// On a miss the token is replaced by its stem, so the stem is what gets counted; when
			// the stem misses too, the token is ignored.
			if (!inDictionary) {

				// as fallback, try stemmed token
				String stem = stemmer.stem(token);
				inDictionary = (vocabulary.get(stem) != -1);
				token = stem;
			}
			if (inDictionary) {
				int offset = vocabulary.add(token);
				int frequency = 0;
				if (offset2Frequency.containsKey(offset)) {
					frequency = offset2Frequency.get(offset);
				}
				// The pre-increment stores 1 on the first sighting and adds one for each repeat.
				offset2Frequency.put(offset, ++frequency);
			}
		}

		// convert offset2Frequency to vector
		int[] offsets = new int[offset2Frequency.size()];
		double[] values = new double[offset2Frequency.size()];
		int i = 0;
		Iterator<Integer> iter = offset2Frequency.keySet().iterator();
		while (iter.hasNext()) {
			int offset = iter.next();
			double value = offset2Frequency.get(offset);
			offsets[i] = offset;
			values[i] = value;
			i++;
		}

		// sort offsets together with values
		Arrays.sort(offsets, values);
		// The dimension is the dictionary's size, so every offset lies within it. A text with no
		// matches gives empty arrays.
		return new CompressedDoubleVector(offsets, values, vocabulary.size());
	}

	/**
	 * Rereads the file or resource each time; if reading fails, the stack trace is printed and
	 * null is returned instead of an exception.
	 */
	public Indexer newInstance() {
		try {
			if (constructorParameter instanceof String) {
				return new DictionaryIndexer((String) constructorParameter,
						stemmer);
			} else if (constructorParameter instanceof File) {
				return new DictionaryIndexer((File) constructorParameter,
						stemmer);
			} else if (constructorParameter instanceof Set) {
				return new DictionaryIndexer((Set<String>) constructorParameter,
						stemmer);
			} else
				return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	};

	public Vocabulary getVocabulary() {
		return this.vocabulary;
	}

	public static void main(String args[]) throws IOException,
			ParserConfigurationException, SAXException {
	}

}
