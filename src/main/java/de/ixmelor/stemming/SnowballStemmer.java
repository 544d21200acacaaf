package de.ixmelor.stemming;

import java.util.Locale;

/**
 * A stemmer using the Snowball algorithm of a language.
 */
public class SnowballStemmer implements Stemmer {

    /** the Snowball program of the language. */
    private final org.tartarus.snowball.SnowballStemmer program;

    /**
     * Creates the Snowball stemmer of a language, e.g. English or German.
     *
     * @param locale the language.
     * @throws IllegalArgumentException if Snowball has no stemmer for it.
     */
    public SnowballStemmer(Locale locale) {
        String name = locale.getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
        try {
            program = (org.tartarus.snowball.SnowballStemmer) Class
                    .forName("org.tartarus.snowball.ext." + name + "Stemmer")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no Snowball stemmer for " + locale, e);
        }
    }

    /**
     * Creates a stemmer that runs the Snowball program given.
     *
     * @param program a Snowball program.
     */
    protected SnowballStemmer(org.tartarus.snowball.SnowballStemmer program) {
        this.program = program;
    }

    /**
     * Returns the stem of a word.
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
