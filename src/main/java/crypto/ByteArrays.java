/*
 * Turns bytes into Base64 text through android.util.Base64, passing the caller's flags straight
 * through.
 */
package crypto;

import android.util.Base64;

/**
 * Byte arrays to text: copyFrom gives the Base64 text of the bytes with the given
 * android.util.Base64 flags (2 = NO_WRAP); null stays null.
 */
public class ByteArrays {
    public static String copyFrom(byte[] bytes, int flags) {
        return bytes == null ? null : Base64.encodeToString(bytes, flags);
    }
}
