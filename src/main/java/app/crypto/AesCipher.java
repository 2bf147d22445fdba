/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hex. On every call, the key and the IV are each built by passing fixed
 * bytes through Rc4Cipher.rc4Decrypt, so encryptAes and decryptAes round-trip only while those
 * inputs stay the same. Failures in either direction come back as null.
 */
package app.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String decryptAes(String ciphertext) {
        try {
            // Bad hex throws NumberFormatException, and a wrong key or bad padding throws from
            // doFinal; the catch turns both into null.
            byte[] decoded = aesDecrypt(getAesKey(), hexToBytes(ciphertext));
            return new String(decoded);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] getAesKey() throws Exception {
        // placeholder key bytes
        return Rc4Cipher.rc4Decrypt(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    public static String encryptAes(String plaintext) {
        byte[] ciphertext = null;
        try {
            ciphertext = aesEncrypt(getAesKey(), plaintext.getBytes());
        } catch (Exception e) {
        }
        if (ciphertext != null) {
            return bytesToHex(ciphertext);
        }
        return null;
    }

    public static byte[] getAesIv() {
        try {
            // Flag 2 is Base64.NO_WRAP. If decoding or RC4 fails, the method falls through and
            // returns 16 zero bytes.
            byte[] iv = Base64.decode("IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8"), 2);
            if (iv != null) {
                return Rc4Cipher.rc4Decrypt(iv);
            }
        } catch (Exception e) {
        }
        return new byte[16];
    }

    public static byte[] aesEncrypt(byte[] key, byte[] content) throws Exception {
        SecretKeySpec rawKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE, and aesDecrypt uses 2 for DECRYPT_MODE. Both rebuild the
        // same IV, which is what lets the output decrypt.
        cipher.init(1, rawKey, new IvParameterSpec(getAesIv()));
        return cipher.doFinal(content);
    }

    public static void appendHexByte(StringBuffer sb, byte b) {
        // Masking after the shift drops the sign extension. For 0xA5 (-91), the shift gives -6,
        // the mask gives 10 ('A'), and the low nibble gives '5'.
        sb.append("0123456789ABCDEF".charAt((b >> 4) & 15));
        sb.append("0123456789ABCDEF".charAt(b & 15));
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            appendHexByte(buffer, data[i]);
        }
        return buffer.toString();
    }

    public static byte[] aesDecrypt(byte[] key, byte[] encryptedData) throws Exception {
        SecretKeySpec rawKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(2, rawKey, new IvParameterSpec(getAesIv()));
        return cipher.doFinal(encryptedData);
    }

    public static byte[] hexToBytes(String hexString) {
        // An odd-length string drops its last character.
        int length = hexString.length() / 2;
        byte[] output = new byte[length];
        for (int i = 0; i < length; i++) {
            output[i] = Integer.valueOf(hexString.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        return output;
    }
}
