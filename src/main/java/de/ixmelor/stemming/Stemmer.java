package de.ixmelor.stemming;

import java.util.Locale;

/**
 * A stemmer reduces a word to its stem.
 */
public interface Stemmer {

    /**
     * Returns the stem of a word.
     *
     * @param word a lower-case word.
     * @return the stem of the word.
     */
    String stem(String word);

    /**
     * Creates the Snowball stemmer of a language.
     *
     * @param locale the language.
     * @return a stemmer for that language.
     */
    static Stemmer createStemmer(Locale locale) {
        return new SnowballStemmer(locale);
    }
}
