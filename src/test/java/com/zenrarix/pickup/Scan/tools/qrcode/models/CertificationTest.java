/*
 * Checks Certification.parse on codes built here in the issuer's format, and checks HashUtils
 * against known values. The RSA test writes a fresh private key to the path and file name that
 * Constants gives, so parse can read codes made with the matching public key. A wrong marker gives
 * no certification, and a DES code gives one without a serial. The digests use the standard input
 * abc.
 */
package com.zenrarix.pickup.Scan.tools.qrcode.models;

import android.content.Context;

import com.zenrarix.pickup.Constants;
import com.zenrarix.pickup.Scan.tools.models.EncryptionType;
import com.zenrarix.pickup.Scan.tools.models.HashType;
import com.zenrarix.pickup.Scan.tools.utils.HashUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reading certification codes, and hashing codes. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A certification code as the issuer makes it: marker, type, then the encrypted time and serial. */
    private String issue(KeyPair keys, String plain) throws Exception {
        // The code is encrypted with the public key and PKCS#1 padding, so the private key written
        // to the file can read it back.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPublic());
        // The code is the marker A, the two-character type code, then the Base64 of the
        // ciphertext.
        return "A" + EncryptionType.RSA.getAbbrevation()
                + Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void rsaCodeGivesItsCreateTimeAndSerial() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key with PKCS#1 padding holds at most 128 − 11 = 117 bytes of plain text, far
        // more than the 20 used here.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        try (FileOutputStream out = new FileOutputStream(new File(Constants.getUpdateRSAKeyPath(context), Constants.getUpdateRSAKeyFileName()))) {
            // getEncoded on an RSA private key gives PKCS#8 DER, the form that Constants names for
            // the key file.
            out.write(keys.getPrivate().getEncoded());
        }
        // The first 13 characters are expected back as the create time and the rest, SN-0042, as
        // the serial.
        String code = issue(keys, "1765432100000SN-0042");

        Certification certification = Certification.parse(context, code);

        assertEquals(EncryptionType.RSA, certification.getJudgeRule().getEncryptionType());
        assertEquals(1765432100000L, certification.getJudgeRule().getCreateTime());
        assertEquals("SN-0042", certification.getSerial());
        // Two parses of the same code are equal, and a code that differs only in its serial is not
        // equal.
        assertEquals(certification, Certification.parse(context, code));
        assertTrue(!certification.equals(Certification.parse(context, issue(keys, "1765432100000SN-0043"))));
    }

    @Test
    public void wrongMarkerGivesNullAndKeylessTypesGiveNoSerial() {
        // A marker other than A gives null. A DES code still parses, but its serial is null.
        assertNull(Certification.parse(context, "B03abc"));
        assertNull(Certification.parse(context, "A" + EncryptionType.DES.getAbbrevation() + "AAAA").getSerial());
    }

    @Test
    public void hashesGiveKnownDigestsAndEan8CheckDigits() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.hash(HashType.MD5, "abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashUtils.hash(HashType.SHA1, "abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtils.hash(HashType.SHA256, "abc"));
        // EAN8 gives check digits as text, not a hex digest. For 9638507 the weights 3,1,3,1,…
        // give 27+6+9+8+15+0+21 = 86, and 90 − 86 = 4.
        assertEquals("4", HashUtils.hash(HashType.EAN8, "9638507"));
        assertEquals("77", HashUtils.hash(HashType.EAN8, "55123457"));
    }
}
