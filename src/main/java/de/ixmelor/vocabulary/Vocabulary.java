package de.ixmelor.vocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps strings to dense offsets 0, 1, 2, ... in the order they were first added.
 */
public class Vocabulary {

    private Map<String, Integer> offsets = new HashMap<String, Integer>();
    private List<String> words = new ArrayList<String>();

    /**
     * Adds a string unless it is present.
     * 
     * @return the offset of the string.
     */
    public int add(String word) {
        Integer offset = this.offsets.get(word);
        if (offset == null) {
            offset = this.words.size();
            this.offsets.put(word, offset);
            this.words.add(word);
        }
        return offset;
    }

    /**
     * @return the offset of a string, -1 when it is absent.
     */
    public int get(String word) {
        Integer offset = this.offsets.get(word);
        return offset == null ? -1 : offset;
    }

    /**
     * @return the string at an offset.
     */
    public String get(int offset) {
        return this.words.get(offset);
    }

    /** The number of strings. */
    public int size() {
        return this.words.size();
    }
}
