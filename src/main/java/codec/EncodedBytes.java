/*
 * Wraps an encoded byte array without copying it, so its contents can still be changed by others.
 */
package codec;

/**
 * A message already encoded to bytes.
 */
public class EncodedBytes {
    public final byte[] bytes;

    public EncodedBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
