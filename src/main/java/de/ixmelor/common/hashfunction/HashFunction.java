package de.ixmelor.common.hashfunction;

import java.io.Externalizable;
import java.math.BigInteger;

/**
 * A hash function that can be written and read back, as the similarity hash sets do with theirs.
 */
public interface HashFunction extends Externalizable {

    /** The hash code of an object. */
    public BigInteger hash(Object obj);

    /** The hash code of an object as a hexadecimal string. */
    public String hash2HexString(Object obj);
}
