package de.ixmelor.features.url;

import java.util.StringTokenizer;

/**
 * Splits a URL into its parts at the delimiters "./: #?=-~&amp;_,".
 */
public class URLTokenizer {

    private StringTokenizer tokenizer;

    public URLTokenizer(String url) {
        this.tokenizer = new StringTokenizer(url, "./: #?=-~&_,");
    }

    public boolean hasMoreTokens() {
        return this.tokenizer.hasMoreTokens();
    }

    public String nextToken() {
        return this.tokenizer.nextToken();
    }
}
