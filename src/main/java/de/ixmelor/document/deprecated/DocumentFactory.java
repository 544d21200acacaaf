package de.ixmelor.document.deprecated;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes documents from texts.
 */
public class DocumentFactory {

    /** a word, or a run of characters between words. */
    private static final Pattern TOKEN = Pattern.compile("[\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+");

    /**
     * @return a document whose tokens are the text's words and the runs between them.
     */
    public static Document createDocument(String text) {
        List<String> token = new ArrayList<String>();
        Matcher m = TOKEN.matcher(text);
        while (m.find())
            token.add(m.group());
        Document d = new Document();
        d.setToken(token);
        return d;
    }
}
