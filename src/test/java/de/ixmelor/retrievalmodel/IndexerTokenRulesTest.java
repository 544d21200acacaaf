package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.ixmelor.retrievalmodel.divergence.DecreasingDNormalisation;
import de.ixmelor.retrievalmodel.divergence.LaplaceNormalisation;
import de.ixmelor.retrievalmodel.divergence.PoissonModel;
import de.ixmelor.stemming.PorterStemmer;
import de.ixmelor.stemming.Stemmer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Each indexer has its own copy of the token rules, so each is run through them. */
class IndexerTokenRulesTest {

    private static List<Indexer> all(Stemmer s, boolean indexStopwords) {
        Locale en = Locale.ENGLISH;
        return List.of(new PlainIndexer(s, en, indexStopwords), new TfIdfIndexer(s, en, indexStopwords),
            new OkapiIndexer(s, en, indexStopwords), new LtuIndexer(s, en, indexStopwords),
            new LnuIndexer(s, en, indexStopwords), new PonteIndexer(s, en, indexStopwords),
            new DivergenceFromRandomnessIndexer(s, new PoissonModel(), new LaplaceNormalisation(),
                new DecreasingDNormalisation(), en, indexStopwords));
    }

    private static List<String> words(Indexer indexer, String text) {
        indexer.addDocument(text);
        indexer.index();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < indexer.getVocabulary().size(); i++)
            words.add(indexer.getVocabulary().get(i));
        return words;
    }

    /** Lower-cased, stopwords (the, and, i) dropped, forms merged, "x" dropped, digits split. */
    @Test
    void stopwordsAndSingleLettersDroppedFormsMergedDigitsSplit() {
        for (Indexer indexer : all(new PorterStemmer(), false))
            assertEquals(List.of("cat", "chase", "saw", "dog", "bird"),
                words(indexer, "The cats chased 3 CATS x, and I saw dog42bird"),
                indexer.getClass().getSimpleName());
    }

    /** Kept stopwords skip the stemmer ("a" and "i" pass the one-letter rule); an empty stem gives the word. */
    @Test
    void keptStopwordsStayUnstemmedAndEmptyStemFallsBackToWord() {
        Stemmer stemmer = w -> w.equals("cats") ? "" : "s:" + w;
        for (Indexer indexer : all(stemmer, true))
            assertEquals(List.of("the", "cats", "a", "i", "s:dog"), words(indexer, "The cats a I x dog"),
                indexer.getClass().getSimpleName());
    }

    /** The indexers that weight by collection statistics refuse index(String). */
    @Test
    void collectionIndexersRefuseASingleText() {
        for (Indexer indexer : all(new PorterStemmer(), false).subList(2, 7))
            assertThrows(RuntimeException.class, () -> indexer.index("cat"), indexer.getClass().getSimpleName());
    }
}
