/*
 * Hashes a vector or a text into a BigInteger fingerprint by random projection. Each of
 * sizeOfProjection Gaussian rows is dotted with the input and shifted by b. The result is cut into
 * buckets of width intervalWidth and moved by intervalOffset, and the bucket numbers of all rows
 * are summed. Strings and Documents are first turned into vectors by PlainIndexer. The rows and b
 * follow only from startSeed, so an instance rebuilt through readExternal gives the same
 * fingerprints.
 */
package de.ixmelor.retrievalmodel.fingerprint.hashfunction;

import de.ixmelor.common.hashfunction.HashFunction;
import de.ixmelor.common.math.linearalgebra.CompressedDoubleVector;
import de.ixmelor.common.math.linearalgebra.NDimensionalPoint;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;
import de.ixmelor.document.deprecated.Document;
import de.ixmelor.document.deprecated.DocumentFactory;
import de.ixmelor.retrievalmodel.PlainIndexer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigInteger;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class AlphaStableLSH
implements HashFunction {

  private static final long serialVersionUID = 2348577818131697333L;
  /**
   * Shared by all instances; each constructor adds the hex fingerprint for bucket zero in every
   * row, which is sizeOfProjection times intervalOffset.
   */
  public static Set<String> trivials = new HashSet<String>();
  private int intervalOffset = 1000;
  private int sizeOfProjection;
  private double intervalWidth;
  private int dimensionality;
  private double b;

  long startSeed;
  double [][] rands;

  public AlphaStableLSH() {
    this(0,1.0,0);
  }

  /**
   * 
   * @param sizeOfProjection
   * @param intervalWidth
   * @param dimensionality
   */
  public AlphaStableLSH(int sizeOfProjection, double intervalWidth, int dimensionality) {


    // for 2-stable: normed gaussian distribution
    // get sizeOfProjection samples from a gaussian distribution i.e. vectors of the given dimensionality.

    this.sizeOfProjection = sizeOfProjection;
    this.intervalWidth = intervalWidth;
    this.dimensionality = dimensionality;
    // The default constructor makes zero rows, so the hash loop never runs and every input hashes
    // to zero.
    this.rands = new double[sizeOfProjection][dimensionality];

    Random r = new Random();
    this.startSeed = r.nextLong();

    // Random(startSeed) in readExternal starts the same sequence as this setSeed, so both paths
    // draw identical rows and b.
    r.setSeed(startSeed);
    initRands(intervalWidth,r);
    
    initTrivials();
  }

  /**
   * 
   * @param intervalWidth
   * @param r
   */
  private void initRands(double intervalWidth, Random r){
    for(int i = 0; i < this.rands.length; i++){
      for(int j = 0; j < this.rands[i].length; j++){
        this.rands[i][j] = r.nextGaussian();
        // setSeed also drops Random's cached second Gaussian, so each entry is the first draw of a
        // freshly seeded generator; the seed chain still depends only on startSeed.
        r.setSeed(r.nextLong());
      }
    }

    // nextDouble lies in [0,1), so widths above 1 leave it unchanged; with width 0.1 a draw of
    // 0.37 gives b of about 0.07.
    this.b = r.nextDouble() % intervalWidth;
    
  }

  /**
   * With three rows the loop adds 1000 three times, giving 3000, stored as hex bb8.
   */
  private void initTrivials() {
    BigInteger ign = BigInteger.ZERO;
    BigInteger temp = BigInteger.valueOf(this.intervalOffset);
    for(int i = 0; i < this.rands.length; i++){
      ign = ign.add(temp);
    }
    AlphaStableLSH.trivials.add(ign.toString(16));
  }

  @Override
  public BigInteger hash(Object obj) {
    if(obj instanceof VectorRepresentation){
      return this.hash((VectorRepresentation)obj);
    }
    if(obj instanceof Document){
      return this.hash(new PlainIndexer().index(((Document) obj).toString()));
    }
    if(obj instanceof String){
      return this.hash(new PlainIndexer().index((String)obj));
    }
    // Types other than vectors, Documents and Strings hash to zero.
    return BigInteger.ZERO;
  }

  @Override
  public String hash2HexString(Object obj) {
    return this.hash(obj).toString(16);
  }

  /**
   * 
   * @param vr
   * @return
   */
  private BigInteger hash(VectorRepresentation vr){
    double dp;
    BigInteger fingerprint = BigInteger.ZERO;
    int ai;
    for(int i = 0; i < this.rands.length; i++){
      dp = this.dotProduct(this.rands[i],vr) + this.b;
      // With width 0.1, a dp of 0.25 gives floor(2.5) = 2, then 1002; a dp of -0.05 gives -1, then
      // 999.
      ai = (int) Math.floor((dp/this.intervalWidth));
      ai = this.intervalOffset + ai;
      // Only buckets below -1000 reach this; a bucket of -1005 gives -5, stored as 5.
      if(ai < 0){
        ai = Math.abs(ai);
      }
      // Row values are summed, not placed side by side, so bucket sets with the same total give
      // the same fingerprint.
      fingerprint = fingerprint.add(BigInteger.valueOf(ai));
    }

    return fingerprint;
  }

  /**
   * 
   * @param rand
   * @param vr
   * @return 
   */
  private double dotProduct(double [] rand, VectorRepresentation vr){
    if(vr instanceof CompressedDoubleVector){
      return this.dotProduct(rand, (CompressedDoubleVector) vr);
    }

    double product = 0.0;
    double v1;
    double v2;
    for(int i = 0; i < vr.getDimension(); i++){
      // The modulo wraps longer vectors onto the row, and it needs dimensionality above zero
      // whenever there are rows.
      v1 = rand[i%this.dimensionality];
      v2 = vr.getValue(i);
      product = product + v1*v2;
    }
    return product;
  }

  /**
   * 
   * @param rand
   * @param vr
   * @return
   */
  private double dotProduct(double [] rand, CompressedDoubleVector vr){
    double product = 0.0;
    double v1;
    double v2;
    int [] offs = vr.getOffsets();
    for(int i = 0; i < offs.length; i++){
      // Only stored offsets are visited, with the same wrap-around as the dense loop.
      v1 = rand[offs[i]%this.dimensionality];
      v2 = vr.getValue(offs[i]);
      product = product + v1*v2;
    }
    return product;
  }

  /**
   * Hashes one Document twice and one random 10000-dimensional point twice, each pair from the
   * same instance with a pause between, so equal printed pairs show repeatable hashing.
   */
  public static void main(String [] args){
    String test = "the quick brown /%& fox jumps over the, lazy. dog...";
    Document dok= DocumentFactory.createDocument(test);

    AlphaStableLSH hc = new AlphaStableLSH(1, 0.1, 10000);
    System.out.println("hc1: " + hc.hash(dok));
    try{
      Thread.sleep(1000);
    }
    catch (InterruptedException e) {
      e.printStackTrace();
    }
    System.out.println("hc1: " + hc.hash(dok));

    double [] v = new double[10000];
    Random r = new Random();
    double maxs = 0.0;
    for(int i=0;i<v.length;i++){
      v[i] = r.nextDouble()*10;
      if(v[i]>maxs){
        maxs= v[i];
      }
    }
    NDimensionalPoint ndp = new NDimensionalPoint(v);
    hc = new AlphaStableLSH(1,0.1,10000);
    System.out.println("hc2: " + hc.hash(ndp));
    try{
      Thread.sleep(1000);
    }
    catch (InterruptedException e) {
      e.printStackTrace();
    }
    System.out.println("hc2: " + hc.hash(ndp));
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeDouble(this.intervalWidth);
    out.writeInt(this.dimensionality);
    out.writeInt(this.sizeOfProjection);
    // rands and b are not written because readExternal regenerates them from the seed; it must
    // read these four values in this order.
    out.writeLong(this.startSeed);
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    this.intervalWidth = in.readDouble();
    this.dimensionality = in.readInt();
    this.sizeOfProjection = in.readInt();
    this.startSeed = in.readLong();

    // initialise the projection vectors
    this.rands = new double[sizeOfProjection][dimensionality];
    // Replaying initRands restores the rows and b. intervalOffset keeps the value it got when the
    // object was built, and trivials is not updated.
    Random r = new Random(this.startSeed);
    this.initRands(this.intervalWidth,r);
  }
}
