package com.zenrarix.pickup;

import android.content.Context;

/**
 * Where the device keeps the RSA private key (PKCS#8) that certification codes are read with.
 */
public class Constants {

    public static String getUpdateRSAKeyPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getUpdateRSAKeyFileName() {
        return "rsa_private_key.der";
    }
}
