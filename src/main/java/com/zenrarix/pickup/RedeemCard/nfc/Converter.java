/*
 * Converts the first len bytes of raw into an uppercase hex string, two characters per byte, with
 * no separators. For example, byte -1 masks to 255, which gives table indexes 15 and 15, so "FF".
 * If raw is shorter than len, the unused output slots stay zero bytes.
 */
package com.zenrarix.pickup.RedeemCard.nfc;

/**
 * Utility class for converting byte data to Hex strings
 */
public class Converter {
    private static final byte[] HEX_CHAR_TABLE = { (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
            (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E',
            (byte) 'F' };

    public static String getHexString(byte[] raw, int len) {
        byte[] hex = new byte[2 * len];
        int index = 0;
        int pos = 0;

        for (byte b : raw) {
            if (pos >= len)
                break;

            pos++;
            int v = b & 0xFF;
            hex[index++] = HEX_CHAR_TABLE[v >>> 4];
            hex[index++] = HEX_CHAR_TABLE[v & 0xF];
        }

        return new String(hex);
    }
}
