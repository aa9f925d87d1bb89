/*
 * Two static helpers over raw byte arrays: one builds a String from them with the platform
 * charset, and one renders them as lowercase hex.
 */
package com.norlabex.cat.dog.player.apps;

/**
 * String helpers for the embedded byte arrays. Nothing is decoded: the bytes are kept as they are.
 */
public class EnigmaUtils {

    /**
     * Returns the bytes as a String (platform charset), unchanged.
     */
    public static String enigmatization(byte[] bytes) {
        return new String(bytes);
    }

    /**
     * Lowercase hex, two digits per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // For byte -1: b >> 4 sign-extends to -1, and & 0xF gives 15, so the result is 'f'; b
            // & 0xF is also 15, giving "ff".
            builder.append(Character.forDigit((b >> 4) & 0xF, 16));
            builder.append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
