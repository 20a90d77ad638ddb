package com.dalvenia.blockworld.game.datastructures.persistence.util;

public class Base64 {

    /**
     * Encodes the bytes as Base64 text in a single line, as it is stored in an xml attribute.
     *
     * @param source bytes to encode
     */
    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
