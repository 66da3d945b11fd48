package com.c3733.sdk.core.util;

import android.content.Context;

import com.c3733.sdk.GameSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable values kept under a key, one file each in the app's private "cache" folder.
 */
public class FileCache {
    private static File file(String key) {
        return new File(GameSDK.defaultSDK().getContext().getDir("cache", Context.MODE_PRIVATE), key);
    }

    /** The value stored under the key, or null when there is none or it can't be read. */
    public static Object read(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(f);
            in = new ObjectInputStream(fis);
            return in.readObject();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        } finally {
            if (in != null || fis != null) {
                try {
                    if (in != null) {
                        in.close();
                    } else {
                        fis.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Stores the value (it must be Serializable) under the key. */
    public static void write(Object value, String key) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
