package de.ixmelor.common.hashfunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigInteger;

/**
 * Rabin's fingerprint of a text: the bits of its characters, read as a polynomial over GF(2), modulo
 * the irreducible polynomial x^64 + x^4 + x^3 + x + 1. Objects other than texts are hashed by their
 * string form.
 */
public class RabinHashFunction implements HashFunction {

    /** the irreducible polynomial without its x^64 term. */
    private static final long POLYNOMIAL = 0x1BL;

    @Override
    public BigInteger hash(Object obj) {
        String text = obj.toString();
        long fingerprint = 0L;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            for (int bit = 15; bit >= 0; bit--) {
                boolean overflow = fingerprint < 0;
                fingerprint = (fingerprint << 1) | ((c >> bit) & 1);
                if (overflow)
                    fingerprint ^= POLYNOMIAL;
            }
        }
        return new BigInteger(Long.toUnsignedString(fingerprint));
    }

    @Override
    public String hash2HexString(Object obj) {
        return this.hash(obj).toString(16);
    }

    /** The polynomial is fixed, so there is no state to write. */
    public void writeExternal(ObjectOutput out) throws IOException {
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }
}
