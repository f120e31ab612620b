/*
 * Reads the ANDROID_ID from secure settings and keeps a text copy of an id in
 * .FonPickConfig/uniqueId.txt under external storage. The read and save methods get the same path
 * from configFile, and isExistFile checks any folder and file pair under that same root. Read and
 * write failures are logged and never thrown.
 */
package com.zenrarix.pickup;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.zenrarix.pickup.Untils.LogUtils;

/**
 * The device's own id, and the copy of the registered id kept on external storage.
 */
public class DeviceInformation {

    private static final String CONFIG_FOLDER = ".FonPickConfig";
    private static final String CONFIG_FILE = "uniqueId.txt";

    private final Context mContext;

    public DeviceInformation(Context context) {
        mContext = context;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Called with CONFIG_FOLDER and CONFIG_FILE, this tells whether getExternalStorageText will
     * find a file.
     */
    public boolean isExistFile(String folder, String fileName) {
        return new File(new File(Environment.getExternalStorageDirectory(), folder), fileName).exists();
    }

    /**
     * The stored id, or "" when the file cannot be read.
     */
    public String getExternalStorageText() {
        File file = configFile();
        // The buffer is sized from length(), which is 0 for a missing file. The FileInputStream
        // then throws FileNotFoundException, and the method returns "".
        byte[] buffer = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // A single read may return fewer bytes than asked, so this loops until the buffer is
            // full. For example, a 10-byte file may arrive as reads of 6 and then 4. A negative n
            // means the file shrank after its length was taken, and only the bytes actually read
            // are decoded.
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.w("DeviceInformation", e);
            return "";
        }
    }

    public void saveExternalStorageText(String text) {
        File file = configFile();
        // If the folder cannot be made, FileOutputStream throws and the failure is only logged.
        file.getParentFile().mkdirs(); // does nothing when the folder exists
        try (OutputStream out = new FileOutputStream(file)) {
            // The stream is not opened in append mode, so each save replaces the previous text.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.w("DeviceInformation", e);
        }
    }

    private static File configFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), CONFIG_FOLDER), CONFIG_FILE);
    }
}
