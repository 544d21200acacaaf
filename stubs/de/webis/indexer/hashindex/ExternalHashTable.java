package de.webis.indexer.hashindex;

import de.ixmelor.common.datastructures.SimpleInvertedIndex;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for an outside disk-backed hash table (not this project's code): a small working
 * replacement that reads the whole table into memory from the text format of
 * {@link SimpleInvertedIndex} and answers lookups from it.
 */
public class ExternalHashTable {

    private SimpleInvertedIndex table;

    /**
     * Only Integer keys to Double values are read; the flag is not used.
     */
    public ExternalHashTable(Class keyType, Class valueType, boolean flag) {
    }

    /** Reads the table from a file. */
    public void load(String path) {
        try {
            this.table = SimpleInvertedIndex.load(new File(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The whole table is in memory, so there is no cache to size. */
    public void setCacheCapacity(int capacity) {
    }

    /**
     * @return one record per key, an empty record for an unknown key.
     */
    public List lookup(List<String> keys) {
        List<Record> records = new ArrayList<Record>();
        for (String key : keys) {
            Set<Map.Entry<Integer, Double>> postlist = this.table.getPostlist(key);
            records.add(new Record(postlist == null ? new ArrayList<Map.Entry<Integer, Double>>()
                    : new ArrayList<Map.Entry<Integer, Double>>(postlist)));
        }
        return records;
    }
}
