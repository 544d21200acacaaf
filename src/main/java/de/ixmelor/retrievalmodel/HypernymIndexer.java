/*
 * Indexes texts by the WordNet noun hypernyms of their tokens, looked up through JWNL. Each token
 * is stemmed and checked against the stop-word list, and its first noun sense is expanded. The
 * first lemma of each ancestor synset, up to four levels, then goes through handle again and is
 * counted in an IntVector whose positions are vocabulary offsets. All documents share one
 * vocabulary, and each vector is padded only up to the highest offset it uses.
 */
package de.ixmelor.retrievalmodel;

import de.ixmelor.common.math.linearalgebra.IntVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.Stemmer;
import de.ixmelor.stopwords.StopWordList;
import de.ixmelor.vocabulary.Vocabulary;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import net.didion.jwnl.JWNL;
import net.didion.jwnl.data.IndexWord;
import net.didion.jwnl.data.POS;
import net.didion.jwnl.data.PointerUtils;
import net.didion.jwnl.data.Word;
import net.didion.jwnl.data.list.PointerTargetNode;
import net.didion.jwnl.data.list.PointerTargetNodeList;
import net.didion.jwnl.data.list.PointerTargetTree;
import net.didion.jwnl.dictionary.Dictionary;

public class HypernymIndexer implements Indexer {

	private Stemmer stemmer;

	private Vocabulary vocabulary;

	public HypernymIndexer(Stemmer stemmer) {
		this.stemmer = stemmer;
		this.vocabulary = new Vocabulary();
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
	
	public VectorRepresentation index(String text) {

		IntVector v = new IntVector(this.vocabulary.size() + 50);
		// Digits count as delimiters, so "x2y" yields the tokens "x" and "y".
		StringTokenizer st = new StringTokenizer(text, " <>|\u00b5,;.:-_#'@\u20ac+*~^\u00b0!\"\u00b2\u00a7\u00ab\u00b3$%&/{([)]=}?\\\u201e\u201d\u00b4`\u201c\t\n\r\f\b\ufffd\u00a9\u00ae\u2019\u2022\u02c6\u2013\u00c2\u00a00123456789");
		
		while (st.hasMoreTokens()) {
			
			String curToken = st.nextToken();
			
			handle(curToken, v, true);
		}

		return v;
	}

	public Indexer newInstance() {
		return new HypernymIndexer(this.stemmer);
	}

	public Vocabulary getVocabulary() {
		return this.vocabulary;
	}

	private void handle(String word, IntVector v, boolean addHypernyms) {
		
		String stemmed = this.stemmer.stem(word);
		if (stemmed.length() == 0) {
			stemmed = word;
		}

		
		// The stop-word test uses the unstemmed token and always the English list, while the
		// stemmed form is what gets counted.
		if (stemmed.length() == 0 || StopWordList.contains(word, Locale.ENGLISH)) {
			return;
		}

		if (!addHypernyms) {
			// Grows the vector with zeros until the offset is a valid position, then increments
			// the count there; for example, size 3 and offset 5 adds positions 3, 4 and 5.
			int index = this.vocabulary.add(stemmed);			
			int currentLength = v.size();
			for (int i = currentLength; i <= index; i++) {
				v.add(0);
			}
			int iValue = v.get(index);
			v.set(index,iValue+1);
			return;
		}
		
		// With addHypernyms true, the token itself is never counted; only its hypernyms reach the
		// vector.
		addHypernyms(word, v);
	}
	
	/**
	 * Counts every hypernym passed to handle, including ones then dropped as stop words, and is
	 * never reset between documents.
	 */
	public int numberOfHypernyms = 0;
	
	private void addHypernyms(String word, IntVector iv) {
		// create a tree of hypernyms and collect them
		try {
			// JWNL is initialised once per process, so the properties file, resolved against the
			// working directory, is read only on the first lookup by any instance.
			if (!JWNL.isInitialized()) {
				try (FileInputStream properties = new FileInputStream("./lib/jwnl13rc3/file_properties.xml")) {
					JWNL.initialize(properties);
				}
			}
			
			IndexWord iw = Dictionary.getInstance().lookupIndexWord(POS.NOUN, word);
			if (iw == null) {
				return;
			}
			
			int depth = 4;
			
			// Only sense 1 of the noun is expanded.
			PointerTargetTree hypernymTree = PointerUtils.getInstance().getHypernymTree(iw.getSense(1), depth);
			
			Iterator iter  = hypernymTree.toList().iterator();
			while (iter.hasNext()) {
				// Each list is one path from the word's synset toward more general synsets.
				PointerTargetNodeList ptnl = (PointerTargetNodeList) iter.next();
				Iterator iter2 = ptnl.iterator();
				iter2.next(); // skip synset
				int i = 0;
				while (iter2.hasNext()) {
					PointerTargetNode ptn = (PointerTargetNode) iter2.next();
					
					Word[] hypernyms = ptn.getSynset().getWords();
					// add the first word only
					String hypernym = hypernyms[0].getLemma();
					
					handle(hypernym, iv, false);
					numberOfHypernyms++;
					// Caps each path at depth hypernyms, on top of the tree's own depth limit.
					if (++i == depth) {
						break;
					}
					
				}
			}			
		}
		catch (Exception e) {
			// Any failure, including a missing properties file, is printed and swallowed, so that
			// token adds no hypernyms but indexing goes on.
			e.printStackTrace();
		}
	}

}
