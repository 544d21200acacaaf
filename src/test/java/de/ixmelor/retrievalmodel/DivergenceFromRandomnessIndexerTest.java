package de.ixmelor.retrievalmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.retrievalmodel.divergence.BasicModel;
import de.ixmelor.retrievalmodel.divergence.BernoulliRatioNormalisation;
import de.ixmelor.retrievalmodel.divergence.BoseEinsteinModel;
import de.ixmelor.retrievalmodel.divergence.DecreasingDNormalisation;
import de.ixmelor.retrievalmodel.divergence.DivergenceModel;
import de.ixmelor.retrievalmodel.divergence.GeometricModel;
import de.ixmelor.retrievalmodel.divergence.InverseDocFreqModel;
import de.ixmelor.retrievalmodel.divergence.LaplaceNormalisation;
import de.ixmelor.retrievalmodel.divergence.Normalisation1;
import de.ixmelor.retrievalmodel.divergence.Normalisation2;
import de.ixmelor.retrievalmodel.divergence.PoissonModel;
import de.ixmelor.retrievalmodel.divergence.TfExpIdfModel;
import de.ixmelor.retrievalmodel.divergence.TfItfModel;
import de.ixmelor.retrievalmodel.divergence.TrivialBasicModel;
import de.ixmelor.retrievalmodel.divergence.TrivialNormalisation1;
import de.ixmelor.retrievalmodel.divergence.TrivialNormalisation2;
import de.ixmelor.retrievalmodel.divergence.UniformDNormalisation;
import de.ixmelor.stemming.PorterStemmer;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DivergenceFromRandomnessIndexerTest {

    private static CompressedDoubleVector[] index(BasicModel model, Normalisation1 n1, Normalisation2 n2,
            String... docs) {
        DivergenceFromRandomnessIndexer dfr =
            new DivergenceFromRandomnessIndexer(new PorterStemmer(), model, n1, n2, Locale.ENGLISH, false);
        for (String doc : docs)
            dfr.addDocument(doc);
        return dfr.index();
    }

    /**
     * Every BasicModel, with trivial normalisations (tfn = tf, Inf2 = 1). N = 4; in doc 0
     * cat has tf 2, F 2, n 1 and dog tf 1, F 4, n 3. Hand values from each model's formula, e.g.
     * If: 2 * log2(5 / 2.5) = 2; G: log2(1.5) + 2 log2(3); D takes its Q = 1 branch for cat and BE
     * clamps F - tfn = 0 to 0.1.
     */
    @Test
    void everyBasicModelWeighsTermsByItsFormula() {
        Map<BasicModel, double[]> catAndDog = Map.of(
            new PoissonModel(), new double[] {3.721818, 1.445973},
            new GeometricModel(), new double[] {3.754888, 2.0},
            new InverseDocFreqModel(), new double[] {3.473931, 0.514573},
            new TfExpIdfModel(), new double[] {2.304006, 0.628441},
            new TfItfModel(), new double[] {2.0, 0.152003},
            new DivergenceModel(), new double[] {4.164784, 1.118229},
            new BoseEinsteinModel(), new double[] {2.749790, 1.804269},
            new TrivialBasicModel(), new double[] {-1, -1});
        for (Map.Entry<BasicModel, double[]> e : catAndDog.entrySet()) {
            CompressedDoubleVector[] docs = index(e.getKey(), new TrivialNormalisation1(),
                new TrivialNormalisation2(), "cat cat dog", "dog dog bird", "dog fish", "fish");
            assertArrayEquals(e.getValue(), docs[0].getValues(), 1e-6, e.getKey().getName());
            for (CompressedDoubleVector doc : docs)
                for (double w : doc.getValues())
                    assertTrue(Double.isFinite(w), e.getKey().getName());
        }
    }

    /**
     * Normalisation1 and Normalisation2, with In (Inf1 = tfn * log2((N + 1) / (n + 0.5))). Lengths
     * 3 and 2 ("the" counts), avg 2.5. H1 scales tf by avg / len and adds the change to F, which B
     * ((F + 1) / (n (tfn + 1))) reads: dog's F goes 2 -> 25/12 before either document is weighted.
     * H2 scales tf by log2(1 + avg / len); L is tfn / (tfn + 1).
     */
    @Test
    void normalisationsRescaleTfAndFactorInf2() {
        String[] docs = {"cat cat dog", "the dog"};
        CompressedDoubleVector[] h1b = index(new InverseDocFreqModel(), new BernoulliRatioNormalisation(),
            new UniformDNormalisation(), docs);
        // cat: tfn = F = 5/3, so B = 1 and In = 5/3 * log2(3 / 1.5)
        assertArrayEquals(new double[] {5 / 3.0, 0.184323}, h1b[0].getValues(), 1e-6);
        assertArrayEquals(new double[] {0.225284}, h1b[1].getValues(), 1e-6);
        CompressedDoubleVector[] h2l = index(new InverseDocFreqModel(), new LaplaceNormalisation(),
            new DecreasingDNormalisation(), docs);
        assertArrayEquals(new double[] {1.112715, 0.107306}, h2l[0].getValues(), 1e-6);
        assertArrayEquals(new double[] {0.165914}, h2l[1].getValues(), 1e-6);
    }

    /**
     * D for lime, found in one document only, so tfn = F and Q = 1 (F built as tf + (tfn - tf) can
     * lie an ulp below tfn): D = log2(N) = 2, the Stirling term caps Q at 0.9. Lengths 1, 2, 1, 7,
     * avg 2.75, so H2 gives lime tfn = 2 log2(1 + 2.75 / 7); L is tfn / (tfn + 1).
     */
    @Test
    void divergenceOfATermInOneDocument() {
        CompressedDoubleVector[] docs = index(new DivergenceModel(), new LaplaceNormalisation(),
            new DecreasingDNormalisation(), "olive", "date cherry", "pear",
            "lime plum lime date plum plum cherry");
        double tfn = 2 * Math.log(1 + 2.75 / 7) / Math.log(2);
        double inf1 = tfn * 2 + 0.5 * Math.log(2 * Math.PI * tfn * 0.1) / Math.log(2);
        assertEquals(inf1 * tfn / (tfn + 1), docs[3].getValue(4), 1e-12);
    }
}
