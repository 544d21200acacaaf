package de.ixmelor.stemming;

/**
 * A stemmer that returns every word unchanged.
 */
public class EmptyStemmer implements Stemmer {

    /**
     * Returns the word unchanged.
     *
     * @param word a word.
     * @return the same word.
     */
    @Override
    public String stem(String word) {
        return word;
    }
}
