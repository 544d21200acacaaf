package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.stemming.EmptyStemmer;
import de.ixmelor.stemming.PorterStemmer;
import de.ixmelor.stemming.Stemmer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Concepts from a suffix tree of n-grams.
 */
class ConceptIndexerTest {

  private static final String[] VERBS = {"raised", "cut", "sold", "bought", "lent", "held", "paid"};

  /** An indexer (n = 3) over "bank of england" followed by the first verbs, plus "the central bank sold bonds". */
  private static ConceptIndexer indexer(int verbs) {
    List<String> texts = new ArrayList<String>();
    for (int i = 0; i < verbs; i++) {
      texts.add("bank of england " + VERBS[i] + " rates");
    }
    texts.add("the central bank sold bonds");
    return new ConceptIndexer(texts, 3, new EmptyStemmer());
  }

  /**
   * Suffixes through "bank": the 3-grams "bank england <verb>" and "bank sold bonds". "bank england"
   * is a concept when each verb holds at most 15% of its suffixes: 1 of 7 is, 1 of 6 is not.
   */
  @Test
  @Timeout(10)
  void conceptOfRecurringPhrase() {
    ConceptIndexer seven = indexer(7);
    assertEquals("bank england", seven.getVocabulary().get(seven.conceptOf("bank england raised")));
    assertEquals("bank england", seven.getVocabulary().get(seven.conceptOf("bank england paid")));
    // no concept: conceptOf falls back to the first word, which is not in the vocabulary yet
    ConceptIndexer six = indexer(6);
    assertEquals(-1, six.conceptOf("bank england raised"));
    assertEquals(0, six.getVocabulary().size());
  }

  /**
   * Vocabulary: 0 "bank england" (from the constructor), then bank, england, raised, rates, fell.
   * The window "bank england raised" is an n-gram of that concept, so the concept is counted too.
   */
  @Test
  void indexCountsWordsAndConceptsPerText() {
    ConceptIndexer indexer = indexer(7);
    indexer.addDocument("bank of england raised rates");
    indexer.addDocument("rates fell");
    VectorRepresentation[] vectors = indexer.index();
    assertArrayEquals(new double[] {1, 1, 1, 1, 1}, values(vectors[0]));
    assertArrayEquals(new double[] {0, 0, 0, 0, 1, 1}, values(vectors[1]));
    assertEquals(1, indexer.numberOfConcepts);
  }

  /**
   * "interest rates" is a concept of these texts; the second ends in a stop word, so its tail
   * n-grams are stored after the token loop. index's window holds lower-cased stems, as the concept keys do.
   */
  @Test
  void indexMatchesLowerCasedStemsWithConcepts() {
    List<String> texts = Arrays.asList("the bank of england raised interest rates today",
        "analysts expect the bank of england to lift interest rates again",
        "interest rates rose after the bank of england meeting", "oil prices fell as opec cut output",
        "opec cut output and oil prices rose", "the bank of england kept interest rates steady");
    for (Stemmer stemmer : new Stemmer[] {new EmptyStemmer(), new PorterStemmer()}) {
      ConceptIndexer indexer = new ConceptIndexer(texts, 3, stemmer);
      indexer.index("Interest Rates rose");
      assertEquals(1, indexer.numberOfConcepts);
    }
  }

  /**
   * Porter stems the "s" of "England's" to "", which would put a double space into an n-gram; the
   * token takes the empty stem's place, so the suffix tree walk ends.
   */
  @Test
  @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void constructorEndsOverEmptyStems() {
    List<String> texts = new ArrayList<String>();
    for (int i = 0; i < 6; i++) {
      texts.add("The Bank of England's governor " + VERBS[i] + " interest rates today");
    }
    new ConceptIndexer(texts, 5, new PorterStemmer());
  }

  /**
   * main reads one text per line (n = 5). "bank" goes on with "england" and with each verb, and
   * "bank england" with each of seven verbs: the only multi-word concept. "all" adds the first
   * words of n-grams without a concept, e.g. "tokyo", the last tail n-gram of a "central bank" line.
   */
  @Test
  @Timeout(30)
  void mainPrintsConcepts(@TempDir Path dir) throws Exception {
    List<String> lines = new ArrayList<String>();
    Set<String> sources = new HashSet<String>();
    for (String verb : VERBS) {
      lines.add("The Bank of England " + verb + " interest rates sharply.");
      lines.add("The prime minister " + verb + " new taxes this week.");
      lines.add("Traders " + verb + " shares at the London stock exchange");
      lines.add("The central bank " + verb + " bonds in Tokyo");
      sources.add(" " + verb + " interest rates");
    }
    String path = Files.write(dir.resolve("texts.txt"), lines).toString();
    lines = new ArrayList<String>(Arrays.asList(printedByMain(path).split("\r?\n")));
    List<String> all = Arrays.asList(printedByMain(path, "all").split("\r?\n"));
    lines.removeIf(line -> !line.contains("- "));
    assertEquals(1, lines.size());
    assertEquals(String.format("%-30s- ", "bank england"), lines.get(0).substring(0, 32));
    assertEquals(sources, new HashSet<String>(Arrays.asList(lines.get(0).substring(32).split(","))));
    assertTrue(all.contains(String.format("%-30s- $", "tokyo")));
  }

  /**
   * A text shorter than the window, and one ending in a stop word, leave no stems behind: no
   * n-gram runs on into the next line.
   */
  @Test
  @Timeout(30)
  void mainKeepsEachNGramWithinItsText(@TempDir Path dir) throws Exception {
    String path = Files.write(dir.resolve("texts.txt"),
        Arrays.asList("kiwi mango", "papaya guava lychee durian quince of", "melon")).toString();
    String printed = printedByMain(path, "all");
    assertTrue(printed.contains(" guava lychee durian quince"));
    assertFalse(printed.contains("mango papaya"));
    assertFalse(printed.contains("quince melon"));
  }

  /** What main prints for the given arguments. */
  private static String printedByMain(String... args) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try {
      System.setOut(new PrintStream(printed, true));
      ConceptIndexer.main(args);
    } finally {
      System.setOut(out);
    }
    return printed.toString();
  }

  private static double[] values(VectorRepresentation vector) {
    double[] values = new double[vector.getDimension()];
    for (int i = 0; i < values.length; i++) {
      values[i] = vector.getValue(i);
    }
    return values;
  }
}
