package de.ixmelor.common.datastructures;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * An inverted index held in memory: each key has a postlist of ids and their weights. It is read
 * from a text file with one key per line, followed by its postings, all separated by tabs:
 * {@code key<TAB>id:weight<TAB>id:weight...}.
 */
public class SimpleInvertedIndex {

    private Map<String, Map<Integer, Double>> postlists = new HashMap<String, Map<Integer, Double>>();

    /**
     * Reads an index from a file.
     * 
     * @throws IOException when the file cannot be read.
     */
    public static SimpleInvertedIndex load(File file) throws IOException {
        SimpleInvertedIndex index = new SimpleInvertedIndex();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split("\t");
                Map<Integer, Double> postlist = new LinkedHashMap<Integer, Double>();
                for (int i = 1; i < fields.length; i++) {
                    String[] posting = fields[i].split(":");
                    postlist.put(Integer.valueOf(posting[0]), Double.valueOf(posting[1]));
                }
                index.postlists.put(fields[0], postlist);
            }
        }
        return index;
    }

    /**
     * @return the ids and weights of a key, null for an unknown key.
     */
    public Set<Map.Entry<Integer, Double>> getPostlist(String key) {
        Map<Integer, Double> postlist = this.postlists.get(key);
        return postlist == null ? null : postlist.entrySet();
    }
}
