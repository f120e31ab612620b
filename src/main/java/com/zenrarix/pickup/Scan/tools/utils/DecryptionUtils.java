/*
 * Decodes a Base64 string and decrypts it with DES, AES or RSA, as chosen by the caller's
 * EncryptionType, and returns the plaintext as a string. decrypt only dispatches. The DES and AES
 * paths build a symmetric key from a class constant. The RSA path reads a PKCS#8 private key from
 * a file whose location comes from Constants and the given Context. All three paths finish the
 * same way: Base64 decoding with the default flags, Cipher.doFinal, then bytes2String. Any crypto
 * or I/O failure reaches the caller as a checked exception.
 */
package com.zenrarix.pickup.Scan.tools.utils;

import android.content.Context;
import android.util.Base64;

import com.zenrarix.pickup.Constants;
import com.zenrarix.pickup.Scan.tools.models.EncryptionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptionUtils {

    /**
     * The bytes of these strings, in the platform default charset, are the raw key material: DES
     * reads the first 8 bytes, and AES accepts only 16, 24 or 32 bytes.
     */
    private static final String AES_KEY = "";
    private static final String DES_KEY = "";

    /**
     * Each transformation uses ECB mode, so the init calls below pass no IV.
     */
    private static final String DES_ALGORITHM = "DES/ECB/PKCS5Padding";
    private static final String AES_ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final String RSA_ALGORITHM = "RSA/ECB/PKCS1Padding";

    public static String decrypt(Context context, EncryptionType encryptionType, String code)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, IOException {

        // A null encryptionType throws NullPointerException at this switch; a value other than the
        // three handled returns an empty string instead of failing.
        switch (encryptionType) {

            case DES:
                return des(code);

            case AES:
                return aes(code);

            case RSA:
                return rsa(context, code);

            default:
                return "";

        }

    }

    private static String des(String code) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {

        // DESKeySpec throws InvalidKeyException when given fewer than 8 bytes and ignores any
        // bytes past the eighth.
        DESKeySpec keySpec = new DESKeySpec(DES_KEY.getBytes());

        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey key = skf.generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);

        // With PKCS5 padding the decoded ciphertext must be a multiple of 8 bytes, or doFinal
        // throws IllegalBlockSizeException; a wrong key usually shows up as BadPaddingException.
        byte[] result = cipher.doFinal(Base64.decode(code, Base64.DEFAULT));

        return bytes2String(result);

    }

    private static String aes(String code) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {

        // SecretKeySpec does not check the key length itself; Cipher.init below throws
        // InvalidKeyException for any length other than 16, 24 or 32 bytes.
        SecretKeySpec keySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");

        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, keySpec);

        byte[] result = cipher.doFinal(Base64.decode(code, Base64.DEFAULT));

        return bytes2String(result);

    }

    private static String rsa(Context context, String code) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            IOException {

        // A missing key file makes the FileInputStream constructor throw FileNotFoundException,
        // which is an IOException passed on to the caller.
        File keyPath = new File(Constants.getUpdateRSAKeyPath(context),
                Constants.getUpdateRSAKeyFileName());

        InputStream inputStream = new FileInputStream(keyPath);
        // The buffer is sized from available() and filled by a single read, and its contents are
        // taken as the complete key.
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();

        // The file must hold binary DER-encoded PKCS#8 data, not PEM text; anything else makes
        // generatePrivate throw InvalidKeySpecException.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey key = keyFactory.generatePrivate(keySpec);

        Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);

        // PKCS1 decryption handles a single block, so the decoded input must be exactly the
        // modulus size, for example 256 bytes for a 2048-bit key.
        byte[] result = cipher.doFinal(Base64.decode(code, Base64.DEFAULT));

        return bytes2String(result);

    }

    /**
     * Each byte is cast straight to a char. Bytes 0 to 127 come out as the same ASCII characters.
     * A negative byte is sign-extended, so (byte) 0xC3 becomes U+FFC3, and multi-byte UTF-8 text
     * is not rebuilt.
     */
    private static String bytes2String(byte[] data) {

        StringBuffer stringBuffer = new StringBuffer();

        for (byte datum : data) {
            stringBuffer.append((char) datum);
        }

        return stringBuffer.toString();

    }

}
