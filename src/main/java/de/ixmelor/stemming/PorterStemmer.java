package de.ixmelor.stemming;

import org.tartarus.snowball.ext.porterStemmer;

/**
 * A stemmer using Porter's algorithm, in its Snowball implementation.
 */
public class PorterStemmer extends SnowballStemmer {

    public PorterStemmer() {
        super(new porterStemmer());
    }
}
