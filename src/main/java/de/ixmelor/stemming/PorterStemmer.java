package de.ixmelor.stemming;

import org.tartarus.snowball.ext.porterStemmer;

/**
 * A stemmer using Porter's algorithm.
 */
public class PorterStemmer implements Stemmer {

    /** the Snowball implementation of Porter's algorithm. */
    private final porterStemmer program = new porterStemmer();

    /**
     * Returns the stem of a word according to Porter's algorithm.
     *
     * @param word a lower-case word.
     * @return the stem of the word.
     */
    @Override
    public String stem(String word) {
        program.setCurrent(word);
        program.stem();
        return program.getCurrent();
    }
}
