/*
 * Each encoder writes a fixed-width array, filler bytes come from one shared SecureRandom, and
 * concatBytes joins parts in argument order.
 */
package codec;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

/**
 * Big-endian encodings of the primitive values an envelope is built from.
 */
public class ByteUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] byteToBytes(byte b) {
        return new byte[]{b};
    }

    public static byte[] charsToBytes(char... chars) {
        byte[] out = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // Only the low 8 bits of each char are kept: 'A' (0x41) stays 0x41, but 0x141 also
            // becomes 0x41.
            out[i] = (byte) chars[i];
        }
        return out;
    }

    public static byte[] shortToBytes(short s) {
        // ByteBuffer is big-endian by default, so (short) 0x0102 gives {0x01, 0x02}.
        return ByteBuffer.allocate(2).putShort(s).array();
    }

    public static byte[] longToBytes(long l) {
        return ByteBuffer.allocate(8).putLong(l).array();
    }

    public static byte[] randomTwoBytes() {
        return randomBytes(2);
    }

    public static byte[] randomFourBytes() {
        return randomBytes(4);
    }

    private static byte[] randomBytes(int n) {
        byte[] out = new byte[n];
        RANDOM.nextBytes(out);
        return out;
    }

    /**
     * With no parts the result is an empty array. A null part throws NullPointerException while
     * the lengths are summed.
     */
    public static byte[] concatBytes(byte[]... parts) {
        int length = 0;
        for (byte[] p : parts) {
            length += p.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        for (byte[] p : parts) {
            buffer.put(p);
        }
        return buffer.array();
    }
}
