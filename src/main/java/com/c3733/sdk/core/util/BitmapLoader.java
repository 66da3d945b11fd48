/*
 * Every lookup goes through open, which resolves an absolute classpath path and yields null when
 * nothing is there. Image calls add an extension to the name and pass the file name to decode,
 * which closes its stream whatever happens. The Drawable calls wrap the decoded Bitmap. Text goes
 * through FileUtils.readString, and copyResource streams bytes straight to disk. No state is kept
 * between calls, so they can be made in any order.
 */
package com.c3733.sdk.core.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the SDK's images and texts, which ship as classpath resources under RESOURCE_DIR. An image
 * is named without its extension (".png" is added); a missing one gives null.
 */
public class BitmapLoader {
    /**
     * The leading slash makes getResourceAsStream search from the classpath root instead of this
     * class's package folder.
     */
    public static final String RESOURCE_DIR = "/com/c3733/sdk/core/resource";

    /**
     * Class.getResourceAsStream returns null rather than throwing when no resource matches, and
     * each caller checks for that.
     */
    private static InputStream open(String path) {
        return BitmapLoader.class.getResourceAsStream(path);
    }

    private static Bitmap decode(String fileName) {
        // A name such as "logo" arrives here as "logo.png", so the path becomes RESOURCE_DIR +
        // "/logo.png".
        InputStream in = open(RESOURCE_DIR + "/" + fileName);
        if (in == null) {
            Logger.logWarn("BitmapLoader", "no image " + fileName);
            return null;
        }
        try {
            // BitmapFactory returns null for bytes it cannot decode. The finally block still
            // closes the stream if decoding throws.
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static Bitmap loadBitmap(String name) {
        return decode(name + ".png");
    }

    public static Bitmap getBitmap(String name) {
        return loadBitmap(name);
    }

    public static Bitmap loadIcon(String name) {
        return loadBitmap(name);
    }

    public static Drawable loadDrawable(String name, String ext) {
        Bitmap bitmap = decode(name + ext);
        // A null bitmap, whether missing or undecodable, gives a null Drawable rather than an
        // empty one. The drawable's target density comes from the system Resources.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public static Drawable loadDrawable(String name) {
        return loadDrawable(name, ".png");
    }

    public static Drawable getDrawable(String name) {
        return loadDrawable(name);
    }

    public static Drawable load(String name) {
        return loadDrawable(name);
    }

    /** Reads a text resource (UTF-8) by its path under RESOURCE_DIR, e.g. "/properties"; null if absent. */
    public static String loadText(String path) {
        // Nothing is inserted between the folder and the path, so the caller's path must begin
        // with "/".
        InputStream in = open(RESOURCE_DIR + path);
        // readString closes the stream and returns null when reading fails.
        return in == null ? null : FileUtils.readString(in);
    }

    /** Copies the classpath resource at resPath to the file destPath; logs and returns when there is none. */
    public static void copyResource(String resPath, String destPath) {
        // Unlike the other methods, resPath is used as given, not under RESOURCE_DIR, so it must
        // be a full classpath path.
        InputStream in = open(resPath);
        if (in == null) {
            Logger.logWarn("copyResource", "no resource " + resPath);
            return;
        }
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            // A bare file name has no parent, and the mkdirs result is not checked; a missing
            // folder surfaces as the FileOutputStream exception.
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            out = new FileOutputStream(dest);
            byte[] buf = new byte[4096];
            int n;
            // The copy runs in 4096-byte chunks until read returns -1, so a resource of any size
            // fits.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
