/*
 * Returns a per-install id, creating it on the first call by writing a random UUID without its
 * dashes to a file in the app's files directory and then reading that file back. The result is
 * cached in a static field, so later calls skip the disk.
 */
package com.transsion.shopnc.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * An id made once per installation and kept in the app's files, so it stays the same until the
 * app is removed or its data cleared.
 */
public class GXInstallationUtils {
    private static final String FILE_NAME = "INSTALLATION";
    /**
     * Cached id; it stays null until a read succeeds, and the synchronized getter keeps two
     * threads from both creating the file.
     */
    private static String id;

    public static synchronized String getUniqueDeviceValue(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try {
                // The file is written only when absent, so an existing id survives restarts.
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(UUID.randomUUID().toString().replace("-", "").getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                }
                FileInputStream in = new FileInputStream(file);
                try {
                    // The buffer is sized from the file length; a 32-character dashless UUID gives
                    // 32 bytes.
                    byte[] bytes = new byte[(int) file.length()];
                    int read = 0;
                    while (read < bytes.length) {
                        // A read may return fewer bytes than asked, so the loop continues until
                        // the buffer is full or the stream ends.
                        int n = in.read(bytes, read, bytes.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    id = new String(bytes, 0, read, "UTF-8");
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On failure id stays null, so the next call tries the file again.
                return "";
            }
        }
        return id;
    }
}
