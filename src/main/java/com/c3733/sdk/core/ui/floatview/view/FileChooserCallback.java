/*
 * Serves a web view's file chooser by launching a picker from an activity and returning the chosen
 * item to a WebView ValueCallback. The two-argument constructor fills the single-value callback,
 * which receives one Uri or null. The three-argument constructor fills the array callback and
 * keeps the chooser params; that callback receives a one-element Uri array, or an empty array on
 * cancel. onAttach picks the intent from the first accepted type. onResult copies a content item
 * into the cache directory through resolveFile and hands back a file Uri for it, while onClose
 * reports a cancel. Each callback is cleared once answered, so a later onClose or onResult cannot
 * answer it again.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.ActivityCallback;
import com.c3733.sdk.core.util.PermissionUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileChooserCallback implements ActivityCallback {
    
    /**
     * Set only by the two-argument constructor; answered with one Uri, or null on cancel.
     */
    private ValueCallback successCallback;
    /**
     * Set only by the three-argument constructor; answered with a Uri array.
     */
    private ValueCallback multiCallback;
    /**
     * Stays null after the two-argument constructor, which sends onAttach straight to the generic
     * picker.
     */
    private WebChromeClient.FileChooserParams fileChooserParams;

    public FileChooserCallback(ValueCallback valueCallback, ValueCallback fallbackCallback) {
        this.successCallback = valueCallback;
        this.multiCallback = null;
    }

    public FileChooserCallback(ValueCallback valueCallback, ValueCallback thenCallback,
                               WebChromeClient.FileChooserParams fileChooserParams) {
        this.successCallback = null;
        this.multiCallback = thenCallback;
        this.fileChooserParams = fileChooserParams;
    }

    // Content URIs are copied into the cache directory so a file URI can be returned
    private static File resolveFile(Context context, Uri uri) {
        // Stays null for a null uri, a scheme other than file or content, an empty cursor, or a
        // failed open or copy; onResult treats null as a cancel.
        File fPath = null;
        if (uri != null) {
            if (uri.getScheme().equals("file")) {
                // A file uri is used as it is, without checking that the file exists.
                fPath = new File(uri.getPath());
            }
            else if (uri.getScheme().equals("content")) {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The display name is read from the first row before the cursor is closed, and
                    // it becomes the name of the copy.
                    String retrievedDisplayName = cursor.getString(
                            cursor.getColumnIndex("_display_name"));
                    cursor.close();
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    File externalFile;
                    try {
                        inputStream = contentResolver.openInputStream(uri);
                        externalFile = new File(
                                context.getCacheDir().getAbsolutePath(),
                                new File(retrievedDisplayName).getName());
                        fileOutputStream = new FileOutputStream(externalFile);
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        byte[] readBytes = new byte[1024];
                        while (true) {
                            int readCount = inputStream.read(readBytes);
                            if (readCount == -1) {
                                break;
                            }
                            fileOutputStream.write(readBytes, 0, readCount);
                        }
                    }
                    catch (FileNotFoundException fileNotFoundErr) {
                        // Either failure closes whichever streams were opened and returns null.
                        fileNotFoundErr.printStackTrace();
                        closeQuietly(inputStream);
                        closeQuietly(fileOutputStream);
                        return fPath;
                    }
                    catch (IOException ioErr) {
                        ioErr.printStackTrace();
                        closeQuietly(inputStream);
                        closeQuietly(fileOutputStream);
                        return fPath;
                    }
                    // After a full copy, the file is returned even if closing a stream throws.
                    try {
                        fileOutputStream.close();
                        inputStream.close();
                        fPath = externalFile;
                    }
                    catch (IOException closeErr) {
                        fPath = externalFile;
                        closeErr.printStackTrace();
                    }
                }
                else if (cursor != null) {
                    // A cursor with no rows is closed and the method returns null.
                    cursor.close();
                }
            }
        }
        return fPath;
    }

    /**
     * Closes the stream if it is not null and swallows any IOException from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        }
        catch (IOException ignored) {
        }
    }

    private static void openFilePicker(Activity activity) {
        // Generic picker for any MIME type, started with request code 2.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public final void onClose() {
        // Reports a cancel: the single-value callback gets null and the array callback gets an
        // empty array, and each is cleared.
        if (successCallback != null) {
            successCallback.onReceiveValue(null);
            successCallback = null;
        }
        if (multiCallback != null) {
            multiCallback.onReceiveValue(new Uri[0]);
            multiCallback = null;
        }
    }

    @Override
    public final void onResult(int resultCode, Intent intent) {
        Uri uri;
        // Any other code, or a missing intent or uri, is handled like a cancel.
        if (intent == null || resultCode != Activity.RESULT_OK) {
            uri = null;
        } else {
            uri = intent.getData();
        }
        if (uri == null) {
            onClose();
            return;
        }
        // The chosen content is returned as a file URI for the local copy; a failed copy counts
        // as a cancel.
        File file = resolveFile(GameSDK.defaultSDK().getActivityContext(), uri);
        if (file == null) {
            onClose();
            return;
        }
        Uri validUri = Uri.fromFile(file);
        if ( successCallback != null) {
            successCallback.onReceiveValue(validUri);
            successCallback = null;
        }
        if (multiCallback != null) {
            multiCallback.onReceiveValue(new Uri[]{validUri});
            multiCallback = null;
        }
    }

    @Override
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public final void onAttach(Activity activity) {
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0
                && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
        }
        else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0
                && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
            Intent baseVideoIntent = new Intent("android.intent.action.GET_CONTENT");
            baseVideoIntent.setType("video/*");
            // The camera entry is added only if PermissionUtils reports CAMERA and, on API 23 and
            // later, the runtime permission is also granted; below API 23 the runtime check is
            // skipped.
            if (PermissionUtils.hasPermission(activity, "android.permission.CAMERA")
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || activity.checkSelfPermission("android.permission.CAMERA")
                    == PackageManager.PERMISSION_GRANTED)) {
                Intent cameraIntent = new Intent("android.media.action.VIDEO_CAPTURE");
                // The capture intent asks for high video quality (value 1) and a 10 second
                // duration limit.
                cameraIntent.putExtra("android.intent.extra.videoQuality", 1);
                cameraIntent.putExtra("android.intent.extra.durationLimit", 10);
                // The chooser wraps the video picker and offers the capture intent as an extra
                // initial choice; both video paths use request code 3.
                Intent chooserIntent = Intent.createChooser(baseVideoIntent, null);
                chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{ cameraIntent });
                activity.startActivityForResult(chooserIntent, 3);
            }
            else {
                activity.startActivityForResult(baseVideoIntent, 3);
            }
        }
        else {
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                    && fileChooserParams.getAcceptTypes().length > 0) {
                fileChooserParams.getAcceptTypes()[0].equals("*/*");
            }
            // Any other first type, or no accept types at all, falls back to the generic picker.
            openFilePicker(activity);
        }
    }
}
