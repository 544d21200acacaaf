package de.webis.indexer.hashindex;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for an outside hash table's record (not this project's code): the entries stored
 * under one key of an {@link ExternalHashTable}.
 */
public class Record {

    private List<Map.Entry<Integer, Double>> entries;

    Record(List<Map.Entry<Integer, Double>> entries) {
        this.entries = entries;
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public int length() {
        return this.entries.size();
    }

    public Entry getEntry(int i) {
        return new Entry(this.entries.get(i));
    }

    /**
     * One entry: an id and its weight.
     */
    public static class Entry {

        private Map.Entry<Integer, Double> entry;

        Entry(Map.Entry<Integer, Double> entry) {
            this.entry = entry;
        }

        public Object getFirst() {
            return this.entry.getKey();
        }

        public Object getSecond() {
            return this.entry.getValue();
        }
    }
}
