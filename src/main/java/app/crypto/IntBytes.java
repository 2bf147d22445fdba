/*
 * Splits an int into four big-endian bytes, so 258 becomes {0, 0, 1, 2}.
 */
package app.crypto;

public class IntBytes {
    public static byte[] intToBytes(int num) {
        byte[] bytesRet = new byte[4];
        bytesRet[3] = (byte) (num % 256);
        bytesRet[2] = (byte) ((num >> 8) % 256);
        bytesRet[1] = (byte) ((num >> 16) % 256);
        bytesRet[0] = (byte) ((num >> 24) % 256);
        return bytesRet;
    }
}
