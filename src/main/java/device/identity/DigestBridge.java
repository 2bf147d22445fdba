/*
 * Thin wrappers that pass strings to AesCipher to encrypt or decrypt them. encodeBytes first hands
 * the array to ByteArrays.copyFrom with the argument 2.
 */
package device.identity;

import app.crypto.AesCipher;
import crypto.ByteArrays;

public class DigestBridge {

    public String encodeString(String value) {
        return AesCipher.encryptAes(value);
    }

    public String decodeString(String value) {
        return AesCipher.decryptAes(value);
    }

    public String encodeBytes(byte[] value) {
        return AesCipher.encryptAes(ByteArrays.copyFrom(value, 2));
    }
}
