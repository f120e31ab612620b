package com.zenrarix.pickup.Scan.tools.models;

/**
 * How a certification code is encrypted; the two-character code follows the marker "A".
 */
public enum EncryptionType {
    DES("01"),
    AES("02"),
    RSA("03");

    private final String abbrevation;

    EncryptionType(String abbrevation) {
        this.abbrevation = abbrevation;
    }

    public String getAbbrevation() {
        return abbrevation;
    }
}
