package de.ixmelor.stopwords;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Lower-case stopword lists per language, loaded once from the classpath
 * resources {@code <language>.txt} (one word per line) next to this class.
 */
public class StopWordList {

    /** the stopword lists by language code. */
    private static final Map<String, Set<String>> LISTS = new ConcurrentHashMap<>();

    /**
     * Tells whether a word is a stopword of a language.
     *
     * @param word a word, matched regardless of case.
     * @param locale the language, may be null.
     * @return true if the word is on the list of that language; false for a
     *         null locale or a language without a list.
     */
    public static boolean contains(String word, Locale locale) {
        return locale != null
                && LISTS.computeIfAbsent(locale.getLanguage(), StopWordList::load).contains(word.toLowerCase());
    }

    /** Loads the list of a language, or an empty set if there is none. */
    private static Set<String> load(String language) {
        InputStream in = StopWordList.class.getResourceAsStream(language + ".txt");
        if (in == null) {
            return Collections.emptySet();
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            return r.lines().map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
