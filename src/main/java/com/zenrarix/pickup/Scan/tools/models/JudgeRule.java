/*
 * Holds the encryption type and create time read from a certification code. The type starts as
 * DES. Two rules are equal when both fields match, and hashCode is built from the same two fields,
 * so rules work as map or set keys.
 */
package com.zenrarix.pickup.Scan.tools.models;

/**
 * The encryption type and create time read from a certification code.
 */
public class JudgeRule {

    private EncryptionType encryptionType = EncryptionType.DES;
    private long createTime;

    public EncryptionType getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(EncryptionType encryptionType) {
        this.encryptionType = encryptionType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof JudgeRule)) {
            return false;
        }
        JudgeRule other = (JudgeRule) object;
        // Comparing enums with == is enough, since each constant is a single instance.
        return other.encryptionType == encryptionType && other.createTime == createTime;
    }

    @Override
    public int hashCode() {
        // The type's hash is multiplied by 31 and the time's hash is added, so rules that differ
        // only in time still hash apart.
        return encryptionType.hashCode() * 31 + Long.hashCode(createTime);
    }
}
