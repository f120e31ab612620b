/*
 * Turns a string either into a lowercase hex message digest, using the algorithm name that
 * HashType supplies for MD5, SHA1 or SHA256, or into a run of EAN-8 style check digits. hash
 * dispatches on the type and returns null for any other type. convertToHex writes two characters
 * per digest byte, so the output is 32, 40 or 64 characters long.
 */
package com.zenrarix.pickup.Scan.tools.utils;

import com.zenrarix.pickup.Scan.tools.models.HashType;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static String digest(HashType hashType, String code) throws NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance(hashType.getAlgorithm());
        // getBytes uses the platform default charset, so a non-ASCII input gives the same digest
        // only on devices that share that charset.
        md.update(code.getBytes());

        return convertToHex(md.digest());

    }

    public static String ean8(String code) {

        // Each value is the character minus '0'; a character that is not a digit gives a number
        // outside 0 to 9 without any error.
        int[] digits = new int[code.length()];

        for (int i = 0; i < digits.length; i++) {
            digits[i] = code.charAt(i) - '0';
        }

        String result = "";

        // Slides a 7-digit window one position at a time, weighting even offsets by 3; each window
        // gives the EAN-8 check digit that brings its weighted sum to a multiple of 10
        for (int i = 0; i <= code.length() - 7; i++) {

            // Example for "1234567": 3*(1+3+5+7)=48, plus 2+4+6 gives 60, 60%10=0, (10-0)%10=0, so
            // the result is "0". A 9-character input yields 3 digits, and an input shorter than 7
            // yields "".
            result += (10 - (3 * (digits[i] + digits[i + 2] + digits[i + 4] + digits[i + 6]) + digits[i + 1] +
                    digits[i + 3] + digits[i + 5]) % 10) % 10;

        }

        return result;

    }

    public static String hash(HashType hashType, String code) throws NoSuchAlgorithmException {

        switch (hashType) {

            case MD5:
            case SHA1:
            case SHA256:
                return digest(hashType, code);

            case EAN8:
                return ean8(code);

            default:
                return null;

        }

    }

    private static String convertToHex(byte[] data) {

        StringBuilder stringBuilder = new StringBuilder();

        for (byte datum : data) {
            // On a byte, >>> first widens to an int with sign extension, so the mask is needed:
            // (byte) 0xAB >>> 4 is 0x0FFFFFFA, and masking leaves 0xA. The loop body runs twice,
            // first for the high nibble and then for the low one, so 0x3F becomes "3f".
            int halfByte = ((datum >>> 4) & 0x0f);
            int halfCount = 0;

            do {
                if ((0 <= halfByte) && (halfByte <= 9)) {
                    stringBuilder.append((char) ('0' + halfByte));
                } else {
                    stringBuilder.append((char) ('a' + (halfByte - 10)));
                }
                halfByte = datum & 0x0f;
            } while (halfCount++ < 1);
        }

        return stringBuilder.toString();

    }

}
