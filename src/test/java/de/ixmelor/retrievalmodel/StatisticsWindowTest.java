/*
 * Drives the Swing statistics windows of the indexers. Each test indexes DOCS, calls
 * showStatistics, finds the one visible frame by its title, walks its component tree and reads the
 * table models. The first table holds the collection figures for each term and the second the
 * weights of the document chosen by the spinner. Frames are disposed after each test so that the
 * next test's one-visible-frame check holds.
 */
package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.stemming.PorterStemmer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The statistics window, under Xvfb. */
class StatisticsWindowTest {

    /**
     * cat is only in the first document, dog is in both and bird only in the second; the expected
     * rows below rest on this split.
     */
    private static final String[] DOCS = {"cat cat dog", "dog bird"};

    @AfterEach
    void disposeFrames() {
        for (Frame frame : Frame.getFrames())
            frame.dispose();
    }

    /** All components of the one window showing, which must have this title; the window is then disposed. */
    private static List<Component> shown(String title) {
        // Frame.getFrames still lists disposed frames, so only visible ones are counted.
        List<Frame> frames = Arrays.stream(Frame.getFrames()).filter(Frame::isVisible).toList();
        assertEquals(1, frames.size());
        assertEquals(title, frames.get(0).getTitle());
        List<Component> found = new ArrayList<>();
        // Breadth-first walk from the content pane: each container's children are queued, so
        // nested tables and spinners are found.
        List<Component> todo = new ArrayList<>(List.of(((JFrame) frames.get(0)).getContentPane()));
        while (!todo.isEmpty()) {
            Component c = todo.remove(0);
            found.add(c);
            if (c instanceof Container)
                todo.addAll(List.of(((Container) c).getComponents()));
        }
        // Disposing here hides the frame, so a later call in the same test sees only the next
        // window.
        frames.get(0).dispose();
        return found;
    }

    private static List<TableModel> tables(List<Component> components) {
        // Tables come in walk order; index 0 is the collection table and 1 the document table in
        // every window checked here.
        return components.stream().filter(c -> c instanceof JTable).map(c -> ((JTable) c).getModel()).toList();
    }

    /** Collection table: term, F, n of each term; document table: the weights of the spinner's document. */
    @Test
    void tfIdfWindowShowsCollectionAndChosenDocumentsWeights() {
        TfIdfIndexer tfidf = new TfIdfIndexer(new PorterStemmer(), Locale.ENGLISH, false);
        for (String doc : DOCS)
            tfidf.addDocument(doc);
        tfidf.index();
        tfidf.showStatistics();
        List<Component> window = shown("-> TfIdf::TfIdf::TfIdf");
        TableModel terms = tables(window).get(0), weights = tables(window).get(1);
        assertEquals(3, terms.getRowCount());
        // F is the term's total count over both documents and n the number of documents that
        // contain it: cat has 2 and 1, dog 2 and 2.
        Object[][] expected = {{"cat", 2.0, 1.0}, {"dog", 2.0, 2.0}, {"bird", 1.0, 1.0}};
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                assertEquals(expected[row][col], terms.getValueAt(row, col));
        // doc 0: cat 2 ln 2 and dog 0 (it is in both documents), normalised
        assertEquals(List.of("cat", 1.0, "dog", 0.0), List.of(weights.getValueAt(0, 0),
            weights.getValueAt(0, 1), weights.getValueAt(1, 0), weights.getValueAt(1, 1)));
        // After the spinner moves to document 1, the same model object returns that document's
        // weights.
        window.stream().filter(c -> c instanceof JSpinner).forEach(c -> ((JSpinner) c).setValue(1));
        assertEquals(List.of("dog", 0.0, "bird", 1.0), List.of(weights.getValueAt(0, 0),
            weights.getValueAt(0, 1), weights.getValueAt(1, 0), weights.getValueAt(1, 1)));
    }

    /** Each other showStatistics, and the DFR demo main, opens its window with document 0's weights. */
    @Test
    void everyStatisticsWindowOpensWithFirstDocumentsWeights() {
        Locale en = Locale.ENGLISH;
        OkapiIndexer okapi = new OkapiIndexer(new PorterStemmer(), en, false);
        LnuIndexer lnu = new LnuIndexer(new PorterStemmer(), en, false);
        PonteIndexer ponte = new PonteIndexer(new PorterStemmer(), en, false);
        DivergenceFromRandomnessIndexer dfr = new DivergenceFromRandomnessIndexer();
        Indexer[] indexers = {okapi, lnu, ponte, dfr};
        Runnable[] shows = {okapi::showStatistics, lnu::showStatistics, ponte::showStatistics, dfr::showStatistics};
        String[] titles = {"-> Okapi::Okapi::Okapi", "-> Lnu::Lnu::Lnu", "-> Ponte::Ponte::Ponte", "-> P::L::H2"};
        for (int i = 0; i < indexers.length; i++) {
            for (String doc : DOCS)
                indexers[i].addDocument(doc);
            // The expected values are taken from the vectors that index() returned, so the window
            // must show them unchanged, cat first and then dog.
            CompressedDoubleVector doc0 = (CompressedDoubleVector) indexers[i].index()[0];
            shows[i].run();
            TableModel weights = tables(shown(titles[i])).get(1);
            assertEquals(2, weights.getRowCount(), titles[i]);
            assertEquals(List.of("cat", doc0.getValues()[0], "dog", doc0.getValues()[1]),
                List.of(weights.getValueAt(0, 0), weights.getValueAt(0, 1), weights.getValueAt(1, 0),
                    weights.getValueAt(1, 1)), titles[i]);
        }
        // The demo main builds and shows its own window, whose title ends in H1 rather than the H2
        // of the default indexer.
        DivergenceFromRandomnessIndexer.main(new String[0]);
        // "hey taxi taxi text": hey, taxi, text
        assertEquals(3, tables(shown("-> P::L::H1")).get(1).getRowCount());
    }
}
