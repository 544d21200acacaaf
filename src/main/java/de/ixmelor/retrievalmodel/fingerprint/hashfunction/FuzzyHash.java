/*
 * Turns a text into a fuzzy fingerprint. A PrefixDistribution yields one normalized frequency per
 * prefix class, and each frequency is placed into one of thresholds.length + 1 ranges. The range
 * indices become the digits of a number in base thresholds.length + 1, and powers holds the place
 * values. The constructor must set the distribution before initPowers, which sizes powers by its
 * prefix count, and initPowers must run before initTrivials, which reads powers.
 */
package de.ixmelor.retrievalmodel.fingerprint.hashfunction;

import de.ixmelor.common.hashfunction.HashFunction;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.document.deprecated.DocumentFactory;
import de.ixmelor.retrievalmodel.fingerprint.PrefixDistribution;
import de.ixmelor.retrievalmodel.fingerprint.PrefixDistributionBnc;
import de.ixmelor.retrievalmodel.fingerprint.PrefixDistributionTiger;
import de.ixmelor.retrievalmodel.fingerprint.PrefixMapper;
import de.ixmelor.retrievalmodel.similarity.CosineSimilarity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigInteger;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FuzzyHash
implements HashFunction {

  /**
   * Shared by all instances; each constructor adds zero and the value reached when every prefix
   * lands in the top range.
   */
  public static Set<String> trivials = new HashSet<String>();
  private static final long serialVersionUID = -2691271428069452171L;

  /** the upper bounds of each range for each of the k features respectively */
  private double [] thresholds;

  /**
   * powers[i] is (thresholds.length + 1)^i, the place value of feature i. It is a BigInteger
   * because base 3 with 50 features already exceeds the long range.
   */
  private BigInteger [] powers;

  private PrefixDistribution prefixDistribution;

  /**
   * Locale.equals compares language and country. Only Locale.GERMAN gets PrefixDistributionTiger.
   * ENGLISH and every other locale, including Locale.GERMANY, get PrefixDistributionBnc.
   */
  public static FuzzyHash createInstance(double [] thd, Locale l){
    FuzzyHash fh;
    if(l.equals(Locale.ENGLISH)){
      fh = new FuzzyHash(thd,new PrefixDistributionBnc());
    }
    else if(l.equals(Locale.GERMAN)){
      fh = new FuzzyHash(thd,new PrefixDistributionTiger());
    }
    else{
      fh = new FuzzyHash(thd,new PrefixDistributionBnc());
    }

    return fh;
  }

  /**
   * Makes the same locale choice, but the distribution uses prefixLength(fphDim) and sits inside a
   * PrefixMapper of size fphDim, whose prefix count then sizes powers.
   */
  public static FuzzyHash createInstance(double [] thd, Locale l, int fphDim){
    FuzzyHash fh;
    if(l.equals(Locale.ENGLISH)){
      fh = new FuzzyHash(thd,new PrefixMapper(fphDim,new PrefixDistributionBnc(PrefixMapper.prefixLength(fphDim))));
    }
    else if(l.equals(Locale.GERMAN)){
      fh = new FuzzyHash(thd,new PrefixMapper(fphDim,new PrefixDistributionTiger(PrefixMapper.prefixLength(fphDim))));
    }
    else{
      fh = new FuzzyHash(thd,new PrefixMapper(fphDim,new PrefixDistributionBnc(PrefixMapper.prefixLength(fphDim))));
    }

    return fh;
  }

  public FuzzyHash(){
    // The defaults give three ranges (up to 0.5, up to 1, above 1) over a PrefixDistributionBnc of
    // prefix length 1.
    this(new double [] {0.5,1},1);
  }

  public FuzzyHash(double [] thresholds){
    this(thresholds,1);
  }

  public FuzzyHash(double [] thresholds, int prefixLength){
    this(thresholds,new PrefixDistributionBnc(prefixLength));
  }

  public FuzzyHash(double [] thresholds, PrefixDistribution pd){
    this.thresholds = thresholds;
    this.prefixDistribution = pd;
    this.initPowers();
    this.initTrivials();
  }

  private void initPowers(){
    int k = this.prefixDistribution.getNoPrefixes();
    this.powers = new BigInteger[k];
    for(int i = 0; i < k; i++){
      powers[i] = BigInteger.valueOf(this.thresholds.length+1).pow(i);
    }
  }

  private void initTrivials(){
    BigInteger ign = BigInteger.ZERO;
    int k = this.prefixDistribution.getNoPrefixes();
    for(int i = 0; i < k; i++){
      // Adds the top digit at every place, which sums to base^k - 1; with thresholds {0.5,1} and
      // two prefixes that is 2*1 + 2*3 = 8.
      ign = ign.add(powers[i].multiply(BigInteger.valueOf(this.thresholds.length)));
    }
    trivials.add(ign.toString(16));
    // Zero is the fingerprint when every frequency is zero or lies in the first range, and it is
    // also what unsupported input types return.
    trivials.add(BigInteger.ZERO.toString(16));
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

  @Override
  public String hash2HexString(Object obj) {
    return this.hash(obj).toString(16);
  }

  /**
   * 
   * @param str
   * @return
   */
  private BigInteger hash2BigInt(String str){
    // call the normalised frequencies
    double [] freq = this.prefixDistribution.normalizedFrequencies(str);

    // get the associated hash code
    BigInteger code = this.getHashcode(freq);

    return code;
  }

  /**
   * 
   * @param sb
   * @return
   */
  private BigInteger hash2BigInt(StringBuffer sb,int start,int end){
    // call the normalised frequencies
    double [] freq = this.prefixDistribution.normalizedFrequencies(sb,start,end);

    // get the associated hash code
    BigInteger code = this.getHashcode(freq);

    return code;
  }

  /**
   * 
   * @param data
   * @return
   */
  public BigInteger getHashcode(double[] data){
    // data.length must not exceed the prefix count, because powers[i] is read per entry. Example
    // with thresholds {0.5,1}: data {0.2, 0.7, 1.3} gives digits 0, 1, 2 and a fingerprint of 0*1
    // + 1*3 + 2*9 = 21.
    BigInteger fingerprint = BigInteger.ZERO;
    for(int i = 0; i < data.length; i++){
      // A frequency of zero or below adds nothing, the same as digit 0.
      if(data[i] > 0){
        boolean found = false;
        for(int j = 0; j < this.thresholds.length; j++){
          // Bounds are tested in array order and the first one not exceeded wins. Because of <=, a
          // value of exactly 0.5 still takes digit 0.
          if(data[i] <= this.thresholds[j]){
            fingerprint = fingerprint.add(powers[i].multiply(BigInteger.valueOf(j)));
            found = true;
            break;
          }
        }
        if(!found){
          fingerprint = fingerprint.add(powers[i].multiply(BigInteger.valueOf(this.thresholds.length)));
        }
      }
    }

    return fingerprint;
  }

  /**
   * Computes a cosine similarity of two overlapping texts without keeping the result, then prints
   * both fingerprints from a PrefixMapper-based hasher for comparison.
   */
  public static void main(String [] args){
    String test = "the quick brown /%& fox jumps over the, lazy. dog...";
    StringBuffer sb = new StringBuffer(test);
    double [] thresh = new double []{0.1};
    FuzzyHash fh = new FuzzyHash(thresh,new PrefixMapper(3,new PrefixDistributionBnc(PrefixMapper.prefixLength(3))));

    String text1 = "eventually students take part in jiyuwaza and/or randori where the attacks are less predictable  most schools employ training methods wherein uke actively attempts to employ countertechniques or kaeshiwaza  osensei did not allow competition in training because some techniques were considered too dangerous and because he believed that competition did not develop good character in students  most styles of aikido continue this tradition although shodokan aikido started with competitions early on  in the ki society there are forms competitions held from time to time  aikido techniques are largely designed towards keeping the attacker off balance and leading their mind  manipulation of ukes balance by entering is often referred to as taking the centre";
    String text2 = "eventually students take part in jiyuwaza free attack andor randori multiple attackers where the attacks are less predictable  most schools employ training methods wherein uke actively attempts to employ countertechniques or kaeshiwaza     osensei did not allow competition in training because some techniques are considered too dangerous and because he believed that competition did not develop good character in students  most styles of aikido continue this tradition although shodokan aikido see styles  started with competitions early on  in the ki society there are forms  taigi  competitions held from time to time";

    Document d1 = DocumentFactory.createDocument(text1);
    Document d2 = DocumentFactory.createDocument(text2);

    CosineSimilarity cs = new CosineSimilarity();
    cs.f(d1,d2);

    fh = new FuzzyHash(thresh,new PrefixMapper(4,new PrefixDistributionBnc(PrefixMapper.prefixLength(5))));
    System.out.println(fh.hash(text1));
    System.out.println(fh.hash(text2));
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeObject(this.thresholds);
    out.writeObject(this.powers);
    out.writeObject(this.prefixDistribution);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    this.thresholds = (double[]) in.readObject();
    this.powers = (BigInteger[]) in.readObject();
    // powers is read back as stored rather than recomputed, and trivials is not refilled, so the
    // three reads must match the write order.
    this.prefixDistribution = (PrefixDistribution) in.readObject();
  }
}
