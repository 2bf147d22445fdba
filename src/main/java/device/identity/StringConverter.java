/*
 * Converts a string by passing it to AesCipher.decryptAes and returning the result.
 */
package device.identity;

import app.crypto.AesCipher;

public class StringConverter {
    public String convertString(String value) {
        return AesCipher.decryptAes(value);
    }
}
