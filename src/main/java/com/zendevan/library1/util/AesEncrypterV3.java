/*
 * Encrypts and decrypts strings with AES in CBC mode using the static KEY and IV, exchanging
 * ciphertext as single-line Base64 and plaintext as UTF-8. The public String methods convert
 * formats and delegate to private byte-array methods, which rebuild a 16-character key and IV from
 * the strings on every call. KEY and IV must be assigned before use, because while either is empty
 * the byte methods return null.
 */
package com.zendevan.library1.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * desc   : AES 加解密工具类
 */
public class AesEncrypterV3 {
    private static final String ALGORITHM_NAME = "AES";
    private static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * PKCS5 padding makes every ciphertext a whole number of 16-byte blocks, so plaintext of any
     * length is accepted.
     */
    private static final String CipherMode = "AES/CBC/PKCS5Padding";

    /**
     * Public and mutable, and read afresh on each call, so changing them affects every later
     * encrypt and decrypt.
     */
    public static String KEY = "";
    public static String IV = "";

    /**
     * Returns null on missing input or any cipher failure, such as a wrong key or IV or corrupted
     * padding; callers cannot tell these cases apart.
     */
    private static byte[] decrypt(byte[] encrypted, String key, String iv) {
        if (null == encrypted || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            return null;
        }

        try {
            SecretKeySpec sKeySpec = createKey(key);
            Cipher cipher = Cipher.getInstance(CipherMode);// 参数分别代表 算法名称/加密模式/数据填充方式  偏移向量ivParameter
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec, createIV(iv));// 设置为解密模式
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] encrypt(byte[] content, String key, String iv) {
        if (null == content || TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            return null;
        }

        try {
            SecretKeySpec secretKeySpec = createKey(key);// 转换为AES专用密钥

            Cipher cipher = Cipher.getInstance(CipherMode);// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, createIV(iv));//初始化为加密模式的密码器
            return cipher.doFinal(content);// 加密
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     */
    public static String decrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // If the Base64 is malformed, decryptFrom stays null and the byte decrypt then returns
        // null, so this method yields an empty string for empty input, null for any failure, and
        // the plaintext otherwise.
        byte[] decryptFrom = null;
        try {
            decryptFrom = android.util.Base64.decode(content, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] decryptResult = decrypt(decryptFrom, KEY, IV);
        if (decryptResult == null) {
            return null;
        }
        try {
            return new String(decryptResult, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密
     *
     * @param content 需要加密的内容
     */
    public static String encrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        byte[] contentBytes = null;
        try {
            contentBytes = content.getBytes(DEFAULT_CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] encryptResult = encrypt(contentBytes, KEY, IV);
        // NO_WRAP keeps the encoded output on a single line with no line breaks.
        return android.util.Base64.encodeToString(encryptResult, Base64.NO_WRAP);
    }

    /**
     * 向量填充
     */
    private static IvParameterSpec createIV(String params) {
        if (params == null) {
            params = "";
        }
        // Pads with '0' characters and truncates to exactly 16 characters, the AES block size a
        // CBC IV needs; for example "abc" becomes "abc" followed by thirteen zeros.
        StringBuffer sb = new StringBuffer(16);
        sb.append(params);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] iv = null;
        try {
            iv = sb.toString().getBytes(DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(iv);
    }

    /**
     * 密钥填充
     */
    private static SecretKeySpec createKey(String key) {
        if (key == null) {
            key = "";
        }
        // Same pad-or-truncate rule as createIV, giving a 16-character key and so AES-128 for
        // ASCII input; a 20-character key keeps only its first 16 characters.
        StringBuffer sb = new StringBuffer(16);
        sb.append(key);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }

        byte[] data = null;
        try {
            data = sb.toString().getBytes(DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(data, ALGORITHM_NAME);
    }
}
