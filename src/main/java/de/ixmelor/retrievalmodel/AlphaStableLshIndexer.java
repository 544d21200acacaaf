/*
 * Embeds each text as a dense vector of k random projections of the term vector made by the
 * wrapped indexer, whose output must be a CompressedDoubleVector. Each random direction is kept as
 * a map from term offset to a Gaussian value. An entry is filled the first time its offset
 * appears, so an offset keeps the same component for every later text this instance indexes.
 * addDocument queues texts, and index() embeds them in queue order.
 */
package de.ixmelor.retrievalmodel;

import de.ixmelor.common.datastructures.Arrays;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.vocabulary.Vocabulary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public class AlphaStableLshIndexer implements Indexer {

	
	private int k;
	private Indexer indexer;
	/**
	 * One map per output dimension, holding only the offsets seen so far as the entries of that
	 * dense direction.
	 */
	private ArrayList<HashMap<Integer,Double>> randomVectors;
	private Random random = new Random();
	
	public AlphaStableLshIndexer(int k, Indexer indexer) {
		this.k = k;
		this.indexer = indexer;
		initRandomVectors(); 
	}	
	
	private void initRandomVectors() {
		this.randomVectors = new ArrayList<HashMap<Integer,Double>>(k);
		for (int i=0; i<k; i++) {
			randomVectors.add(new HashMap<Integer, Double>());
		}
	}
	
		
	Vector<String> docs = new Vector<String>();
	
	public void addDocument(String text) {
		docs.add(text);
	};

	
	public VectorRepresentation[] index() {
		VectorRepresentation result[] = new VectorRepresentation[docs.size()];
		for (int i = 0; i < docs.size(); i++) {
			result[i] = index(docs.get(i));
		}
		return result;
	};

	

	
	public VectorRepresentation index(String text) {		
		CompressedDoubleVector vector = (CompressedDoubleVector)indexer.index(text);
		// Entry i is the dot product with direction i, so the result has length k however many
		// terms the text has.
		double[] embedding = dotProduct(vector);
		
		// sort offsets together with the embedding
		int[] offsets = new int[k];
		for (int i=0; i<k; i++) {
			offsets[i] = i;
		}
		Arrays.sort(offsets,embedding);
		double[] sortedEmbedding = embedding;
		
		return new CompressedDoubleVector(offsets, sortedEmbedding, k);
	}  

	private double[] dotProduct(CompressedDoubleVector vector) {
		double[] embedding = new double[k];
		for (int i=0; i<k; i++) {
			HashMap<Integer, Double> randomVector = randomVectors.get(i);
			embedding[i] = dotProduct(vector,randomVector);
		}
		return embedding;
	}
	
	private double dotProduct(CompressedDoubleVector vector, HashMap<Integer, Double> randomVector) {
		// product of vector and generated---dense!!!---random vector
		double dotProduct = 0.0;	
		
		int[] offsets = vector.getOffsets();
		double[] values = vector.getValues();
		
		for (int i=0; i<offsets.length; i++) {
			
			int key = offsets[i];
			double value = values[i];
			
			double rValue;
			
			// An unseen offset gets a new standard normal value, which is stored so later texts
			// with that term use the same number.
			if (!randomVector.containsKey(key)) {
				rValue = random.nextGaussian();
				randomVector.put(key, rValue);

				// for the next keys, generate new random numbers
				random.setSeed(random.nextLong());
			}
			else {
				rValue = randomVector.get(key).doubleValue();
			}
			
			dotProduct = dotProduct + value*rValue;
		}
		
		return dotProduct;
	}

	
	public Indexer newInstance() {
		// The copy starts with empty directions and its own Random, so its embeddings are not
		// projections onto this instance's directions.
		return new AlphaStableLshIndexer(k,indexer.newInstance());
	};
	
	public String getSymbolPackageName() {
		return "";
	}

	public Vocabulary getVocabulary() {
		return null;
	}
	
}
