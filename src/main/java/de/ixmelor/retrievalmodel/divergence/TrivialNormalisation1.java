package de.ixmelor.retrievalmodel.divergence;

public class TrivialNormalisation1 implements Normalisation1 {

    private static final String NAME="Trivial";

    //This class is useless except to verify the retrivel model
    public double calculateInf2(double collectiveTermFrequency, double tfn,
            double sizeOfTermsEliteSet) {
        // Always 1, so a score reduces to qtw times inf1 alone.
        return 1;
    }

    public String getName() {
      return NAME;
    }

}
