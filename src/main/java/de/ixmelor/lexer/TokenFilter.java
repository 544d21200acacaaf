package de.ixmelor.lexer;

/**
 * Decides which tokens of a document to keep.
 */
public interface TokenFilter {

    /** Keeps word tokens, those holding a letter or digit, and drops whitespace and punctuation. */
    public static final TokenFilter WORDFILTER = token -> token.codePoints().anyMatch(Character::isLetterOrDigit);

    /**
     * @return whether the token is kept.
     */
    public boolean accept(String token);
}
