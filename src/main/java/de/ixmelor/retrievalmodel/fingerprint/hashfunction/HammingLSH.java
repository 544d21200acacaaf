package de.ixmelor.retrievalmodel.fingerprint.hashfunction;

import de.ixmelor.common.hashfunction.HashFunction;
import de.ixmelor.common.math.linearalgebra.VectorRepresentation;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigInteger;
import java.util.Random;

/**
 * Each fingerprint bit compares one input component, scaled to an integer, against a random
 * offset. The first projection ends up as the most significant bit, and leading zero bits are
 * dropped by BigInteger.
 */
public class HammingLSH
implements HashFunction {

  private static final long serialVersionUID = 5306949508144426564L;
  /**
   * Shared by all instances to seed each one's own generator. It is reseeded whenever
   * nextSeedCounter counts down to zero.
   */
  private static Random globalRandom = new Random();
  private static int nextSeedCounter= globalRandom.nextInt();
  private Random projection;
  private long seed;
  private long range;
  private int sizeOfProjection;
  private int noDimensions;
  private double largestVectorComponent;
  private int doubleToIntPower;
  private int doubleToIntFactor;
  private long maxOffset;

  /**
   * Empty constructor. Results in an instance that is not meant to hash
   */
  public HammingLSH(){
    // With sizeOfProjection 0, hash never draws and always returns zero.
    this(0, 0, 0, 0);
  }

  /**
   * @param noDimensions 
   * @param largestVectorComponent 
   * @param sizeOfProjection 
   * @param doubleToIntPower 
   */
  public HammingLSH(int noDimensions, double largestVectorComponent, int sizeOfProjection, int doubleToIntPower) {
    this.noDimensions = noDimensions;
    this.largestVectorComponent = largestVectorComponent;
    this.doubleToIntPower = doubleToIntPower;
    this.sizeOfProjection = sizeOfProjection;
    this.initProjection(); 
  }

  private void initProjection() {
    int temp = 1;
    // doubleToIntFactor = 10^doubleToIntPower, for example 3 gives 1000. Powers above 9 overflow
    // int.
    for (int i=0; i<this.doubleToIntPower; i++) temp *= 10;
    this.doubleToIntFactor = temp;

    Random localRandom = new Random(HammingLSH.globalRandom.nextLong());
    HammingLSH.nextSeedCounter--;
    if (HammingLSH.nextSeedCounter == 0){
      HammingLSH.globalRandom = new Random(HammingLSH.globalRandom.nextLong());
      HammingLSH.nextSeedCounter = HammingLSH.globalRandom.nextInt(); 
    }
    // the range of the offsets that will be drawn later 
    this.range = (long)(this.largestVectorComponent * this.doubleToIntFactor)*this.noDimensions;
    this.seed = localRandom.nextLong();
    this.projection = new Random(this.seed);
    this.maxOffset = (long)(this.largestVectorComponent * this.doubleToIntFactor); 
  }

  @Override
  public BigInteger hash(Object o) {
    if (o instanceof VectorRepresentation) {
      return this.hash((VectorRepresentation)o);
    }
    return BigInteger.ZERO;
  }

  @Override
  public String hash2HexString(Object o) {
    return this.hash(o).toString(16);
  }


  /**
   * @param vector
   * @return 
   */
  private BigInteger hash(VectorRepresentation vector) {
    BigInteger fingerprint = BigInteger.ZERO;
    // Reseeding on every call replays the same offsets, so equal vectors give equal fingerprints.
    // Calls on one instance must not overlap, because they share this generator.
    this.projection.setSeed(this.seed);
    for (int i = 0; i<this.sizeOfProjection; i++){
      // 1. draw an offset      
      long ithProjection = Math.abs(this.projection.nextLong())%this.range;
      // 2. match the offset to a vector components and equate the two
      //    (i.e. build a virtual, infinite vector)
      int item = (int)(ithProjection / this.maxOffset);
      int offset = (int)(ithProjection - item*this.maxOffset);
      // 3. convert the corresponding component of the input vector to an integer
      int value = (int)(vector.getValue(item)*this.doubleToIntFactor);
      // the larger value wins
      fingerprint = fingerprint.shiftLeft(1);
      if (value > offset) {
        fingerprint = fingerprint.add(BigInteger.ONE);
      }
    }
    return fingerprint;
  }

  public int getDoubleToIntPower() {
    return this.doubleToIntPower;
  }

  /**
   * @return The number of dimensions a class instance is meant to hold/hash.
   */
  public int getNoDimensions() {
    return this.noDimensions;
  }

  /**
   * @return
   */
  public int getSizeOfProjection() {
    return this.sizeOfProjection;
  }

  /**
   * @param args
   */
  public static void main(String[] args) {
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeLong(this.seed);
    out.writeLong(this.range);
    out.writeInt(this.sizeOfProjection);
    out.writeInt(this.noDimensions);
    out.writeDouble(this.largestVectorComponent);
    out.writeInt(this.doubleToIntPower);
    out.writeInt(this.doubleToIntFactor);
    out.writeLong(this.maxOffset);
    // The projection must not be written out. It is a "virtual" field that can be re-initialized with the seed.
  }

  /**
   * projection is not restored here. hash reseeds it from seed before each use, so the generator
   * created by the no-arg constructor is enough. The field order must match writeExternal.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // set fields
    this.seed = in.readLong();
    this.range = in.readLong();
    this.sizeOfProjection = in.readInt();
    this.noDimensions = in.readInt();
    this.largestVectorComponent = in.readDouble();
    this.doubleToIntPower = in.readInt();
    this.doubleToIntFactor = in.readInt();
    this.maxOffset = in.readLong();
  }

}
