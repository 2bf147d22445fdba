/*
 * Builds a random string of the requested length, each character drawn uniformly from 62 ASCII
 * letters and digits.
 */
package com.zendevan.library1.util;

import java.util.Random;

/**
 * desc   : 生成随机字符串
 */
public class RandomStringGenerator {

    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public static String generate(int length) {
        // Zero or negative lengths return an empty string rather than throwing.
        if (length <= 0) {
            return "";
        }

        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(CHARACTERS.length());
            char randomChar = CHARACTERS.charAt(index);
            sb.append(randomChar);
        }

        return sb.toString();
    }

}
