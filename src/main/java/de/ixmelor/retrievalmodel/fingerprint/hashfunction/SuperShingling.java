package de.ixmelor.retrievalmodel.fingerprint.hashfunction;

import de.ixmelor.common.hashfunction.HashFunction;
import de.ixmelor.common.hashfunction.RabinHashFunction;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.retrievalmodel.ShinglingIndexer;
import de.ixmelor.stemming.EmptyStemmer;
import de.ixmelor.stemming.PorterStemmer;
import de.ixmelor.vocabulary.Vocabulary;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * Two-stage shingling. Stemmed shingles of the text are sorted and Rabin-hashed into a new text,
 * which is shingled again without stemming; the first resulting shingle is Rabin-hashed once more.
 */
public class SuperShingling
implements HashFunction {

  private RabinHashFunction rhf = new RabinHashFunction();
  private ShinglingIndexer si1;
  private ShinglingIndexer si2;
  private long randomSeed;
  private Random random;
  private Vocabulary vocabulary;

  public SuperShingling(int shingleLength1, int shingleVectorSize1, int shingleLength2, int shingleVectorSize2, long randomSeed) {
    this.randomSeed = randomSeed;
    this.random = new Random(randomSeed);
    // The second indexer's seed comes from a reseeded generator. The same randomSeed therefore
    // always yields the same pair of indexers.
    this.si1 = new ShinglingIndexer(shingleLength1, shingleVectorSize1, this.random.nextLong(), new PorterStemmer());
    this.random.setSeed(this.random.nextLong());
    this.si2 = new ShinglingIndexer(shingleLength2, shingleVectorSize2, this.random.nextLong(), new EmptyStemmer());
    this.vocabulary = new Vocabulary();
  }

  @Override
  public BigInteger hash(Object obj) {
    if(obj instanceof Document){
      return this.hash2BigInt(((Document)obj).toString());
    }
    if(obj instanceof String){
      return this.hash2BigInt((String)obj);
    }
    if(obj instanceof StringBuffer){
      return this.hash2BigInt((StringBuffer)obj,0,((StringBuffer)obj).length());
    }
    return BigInteger.ZERO;
  }
  
  
  
  /**
   * 
   * @param sb
   * @param start
   * @param end
   * @return
   */
  private BigInteger hash2BigInt(StringBuffer sb,int start,int end){
    // end is exclusive, as in substring.
    return this.hash2BigInt(sb.substring(start, end));
  }

  /**
   * 
   * @param str
   * @return
   */
  private BigInteger hash2BigInt(String str){
    // Fresh copies restart the seeds and vocabularies, so a text hashes alike on every call.
    ShinglingIndexer si1 = (ShinglingIndexer) this.si1.newInstance();
    ShinglingIndexer si2 = (ShinglingIndexer) this.si2.newInstance();
    // The indexer's result must be a CompressedDoubleVector, or this cast throws.
    CompressedDoubleVector cdv = (CompressedDoubleVector) si1.index(str);
    int [] offs = cdv.getOffsets();
    String [] vec = new String [offs.length];
    for(int i = 0; i < offs.length; i++){
      // look up the shingle
      vec[i] = si1.getVocabulary().get(offs[i]);
    }
    
    // sort the shingles
    Collections.sort(Arrays.asList(vec));

    for(int i = 0; i < vec.length; i++){
      // map the sorted shingles using a Rabin hash function
      vec[i]= this.rhf.hash2HexString(vec[i]);
    }
    
    // assume the newly hashed shingles represent a text and build shingles from it
    String newTxt = Arrays.toString(vec);
    
    cdv = (CompressedDoubleVector) si2.index(newTxt);
    offs = cdv.getOffsets();
    // get the first shingle
    String minShingle = si2.getVocabulary().get(offs[0]);
    
    // hash it once more with the Rabin hash function
    return this.rhf.hash(minShingle);
  }

  @Override
  public String hash2HexString(Object obj) {
    return this.hash(obj).toString(16);
  }

  /**
   * Only the seed is restored; the indexers, generator and vocabulary stay as this instance
   * already holds them.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    this.randomSeed = in.readLong();
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeLong(this.randomSeed);
  }
  
  public Vocabulary getVocabulary() {
    return this.vocabulary;
  }
}
