package de.ixmelor.document.deprecated;

import de.ixmelor.lexer.TokenFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A text as a list of tokens, words and the runs between them, with metadata.
 */
public class Document {

    private List<String> token = new ArrayList<String>();
    private Map<String, Object> metadata = new HashMap<String, Object>();

    public void setToken(List<String> token) {
        this.token = token;
    }

    /**
     * @return the tokens the filter accepts, in order.
     */
    public List<String> getToken(TokenFilter filter) {
        List<String> result = new ArrayList<String>();
        for (String t : this.token)
            if (filter.accept(t))
                result.add(t);
        return result;
    }

    public Map<String, Object> getMetadata() {
        return this.metadata;
    }

    /**
     * @return the text: all tokens joined.
     */
    @Override
    public String toString() {
        return String.join("", this.token);
    }
}
