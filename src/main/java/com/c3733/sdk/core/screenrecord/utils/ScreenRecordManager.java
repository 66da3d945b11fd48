/*
 * Controls a single screen recording as a toggle. start() either stops the running recording or
 * launches ScreenRecordActivity to ask for capture permission. onPermissionResult then feeds a
 * MediaProjection virtual display into a MediaRecorder that writes an H.264 MP4. The projection,
 * display and recorder are shared fields, and a non-null recorder marks a recording in progress.
 * release() clears all three, so the next start() asks for permission again.
 */
package com.c3733.sdk.core.screenrecord.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.ScreenRecordActivity;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.UserInfo;

import java.io.File;

/**
 * Records the screen to an MP4 in the app's Movies folder. The float menu's record button calls
 * start: the first tap asks for the capture permission (ScreenRecordActivity) and starts the
 * recording, the next tap stops and saves it.
 */
public class ScreenRecordManager {
    private static final ScreenRecordManager instance = new ScreenRecordManager();

    private MediaProjection projection;
    private VirtualDisplay display;
    private MediaRecorder recorder;
    private File file;

    public static ScreenRecordManager getInstance() {
        return instance;
    }

    public void start() {
        // A live recorder means this is the second tap, which stops and saves the recording
        // instead of asking for permission again.
        if (recorder != null) {
            stop();
            return;
        }
        UserInfo.startSDKActivity(GameSDK.defaultSDK().getActivityContext(), ScreenRecordActivity.class);
    }

    /** The permission request that ScreenRecordActivity starts. */
    public Intent createCaptureIntent(Context context) {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return manager.createScreenCaptureIntent();
    }

    /** Starts recording with the permission the user granted (the capture intent's result). */
    public void onPermissionResult(Context context, int resultCode, Intent data) {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Dividing and then multiplying by 2 rounds each side down to an even number, so 1081
        // becomes 1080, since video encoders commonly reject odd sizes.
        int width = metrics.widthPixels / 2 * 2;
        int height = metrics.heightPixels / 2 * 2;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        file = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        try {
            projection = manager.getMediaProjection(resultCode, data);
            recorder = new MediaRecorder();
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(30);
            // 4 * 1024 * 1024 is 4,194,304 bits per second.
            recorder.setVideoEncodingBitRate(4 * 1024 * 1024);
            recorder.setOutputFile(file.getAbsolutePath());
            // The recorder's input surface exists only after prepare. That is why the virtual
            // display that mirrors the screen onto it is created after this call and before start.
            recorder.prepare();
            display = projection.createVirtualDisplay("sdk_record", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
        } catch (Exception e) {
            Logger.logException(e);
            release();
            SdkUtils.showToastMessage(Strings.RECORD_NOT_SUPPORTED);
        }
    }

    private void stop() {
        try {
            // If stop throws, the toast with the saved path is skipped and the error is logged,
            // but the objects are still released.
            recorder.stop();
            SdkUtils.showToastMessage(Strings.RECORD_SAVED + file.getAbsolutePath());
        } catch (Exception e) {
            Logger.logException(e);
        }
        release();
    }

    private void release() {
        // Each object is null-checked, so this also undoes a setup that failed partway through.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }
}
