package com.zenrarix.pickup.Scan.tools.models;

/**
 * The hashes HashUtils gives; the first three are MessageDigest algorithms.
 */
public enum HashType {
    MD5("MD5"),
    SHA1("SHA-1"),
    SHA256("SHA-256"),
    EAN8(null);

    private final String algorithm;

    HashType(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
