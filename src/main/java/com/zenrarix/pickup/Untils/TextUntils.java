package com.zenrarix.pickup.Untils;

public class TextUntils {

    /**
     * True for null, an empty or blank string, and "null", which org.json's getString returns for
     * a JSON null.
     */
    public static boolean hasNoData(String text) {
        return text == null || text.trim().isEmpty() || text.equals("null");
    }
}
