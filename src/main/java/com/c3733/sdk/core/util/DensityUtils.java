/*
 * Converts sizes from a 750-pixel-wide design into device pixels, and reports screen size,
 * orientation and the visible window area. Most size helpers are aliases of designPxToScreenPx,
 * which scales by the shorter screen side so a design value keeps its size in both orientations;
 * dpToPx and dpToPxInt do density conversion instead. The two save helpers render a view through
 * its drawing cache into a PNG file. The first writes into the public pictures folder and follows
 * with a media scan.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;

import com.c3733.sdk.GameSDK;

import java.io.FileOutputStream;

public class DensityUtils {
    public String leftText;
    public String rightText;

    /**
     * Scales by the shorter side over 750, e.g. 100 on a 1080 by 1920 screen gives 1080 × 100 /
     * 750 = 144. Any nonzero input whose result truncates to zero or below, including every
     * negative one, gives 1; only 0 gives 0.
     */
    public static int designPxToScreenPx(int pxOfDesignWidth) {
        if (pxOfDesignWidth == 0) {
            return 0;
        }
        Resources resources = Resources.getSystem();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        int heightPixels = resources.getDisplayMetrics().heightPixels;
        int shorterSide = Math.min(widthPixels, heightPixels);
        int result = (int) (shorterSide * (pxOfDesignWidth / 750f));
        return (result > 0) ? result : 1;
    }

    public static int dpToPx(float dp) {
        // Truncates toward zero, e.g. 10 dp at density 2.75 gives 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }



    /** The 750-design sizes under the names the views use. */
    public static int dp(float value) {
        // The float is cast to int before scaling, so 10.9 counts as 10.
        return designPxToScreenPx((int) value);
    }

    public static int scale(float value) {
        return designPxToScreenPx((int) value);
    }

    public static int toPx(float value) {
        return designPxToScreenPx((int) value);
    }

    public static int toPixel(int value) {
        return designPxToScreenPx(value);
    }

    public static int scalePixel(int value) {
        return designPxToScreenPx(value);
    }

    public static int sizeToPx(int value) {
        return designPxToScreenPx(value);
    }

    /**
     * Text sizes go through the 750-design scale like any other size; the user's font scale is not
     * applied.
     */
    public static int spToPx(int value) {
        return designPxToScreenPx(value);
    }

    public static int dp2px(int value) {
        return designPxToScreenPx(value);
    }

    public static int getPixelWith750(int value) {
        return designPxToScreenPx(value);
    }

    /**
     * The only int helper here that does density conversion rather than 750-design scaling.
     */
    public static int dpToPxInt(int dp) {
        return dpToPx(dp);
    }

    /**
     * Reads the activity's own resources, while the no-argument overloads read
     * Resources.getSystem().
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLargeScreen() {
        // The mask keeps only the size bits of screenLayout; large and xlarge both pass.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The Activity a view lives in, or null when its context leads to none. */
    public static Activity findActivity(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers such as a ContextThemeWrapper. Reaching a base context
        // that is no wrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int getScreenWidth(){
        Resources resources = Resources.getSystem();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        return widthPixels;
    }

    public static int getScreenHeight(){
        Resources resources = Resources.getSystem();
        int heightPixels = resources.getDisplayMetrics().heightPixels;
        return heightPixels;
    }


    /**
     * Height of the decor view's rect as visible on screen, taken from getGlobalVisibleRect.
     */
    public static int getVisibleHeight(Activity activity) {
        Rect r = new Rect();
        //decorView是window中的最顶层view,可以从window中通过getDecorView获取到decorView。
        activity.getWindow().getDecorView().getGlobalVisibleRect(r);
        return r.bottom-r.top;
    }

    public static int getVisibleWidth(Activity activity) {
        Rect r = new Rect();
        //decorView是window中的最顶层view,可以从window中通过getDecorView获取到decorView。
        activity.getWindow().getDecorView().getGlobalVisibleRect(r);
        return r.right-r.left;
    }

    public static boolean isPortrait(){
        Resources resources = Resources.getSystem();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        int heightPixels = resources.getDisplayMetrics().heightPixels;
        // A square screen counts as landscape, since the test is strictly width below height.
        return widthPixels < heightPixels;
    }

    /**
     * Each axis difference is truncated before squaring, and so is the root. For example, (0,0) to
     * (1.9,1.9) gives dx = dy = 1 and a distance of 1.
     */
    public static int distance(PointF first, PointF second) {
        int dx = (int) Math.abs(first.x - second.x);
        int dy = (int) Math.abs(first.y - second.y);
        return (int) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    }

    /**
     * Returns the absolute path of the written PNG, named by the current millisecond. It returns
     * null when the view is null, its cache is empty, compression fails or writing throws.
     */
    public static String saveViewAsPng(View view){
        String path = null;
        if (view != null) {
            //清理内存中保留的绘图缓存 提高效率
            view.destroyDrawingCache();
            // 开启绘图缓存
            view.setDrawingCacheEnabled(true);
            //获取这个缓存bitmap
            Bitmap drawingCache = view.getDrawingCache();
            if (drawingCache != null) {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/"+System.currentTimeMillis()+ ".png";//保存路径
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(path);
                    if (drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        //把这个图片缓存取消掉，以保证下次View中的图片是最新的
                        view.setDrawingCacheEnabled(false);
                        view.destroyDrawingCache();
                        // The media scan uses the SDK's context, so no Context is needed from the
                        // caller.
                        AppUtil.scanMediaFile(GameSDK.defaultSDK().getContext(), path);
                    }else{
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // 关闭io流
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return path;
    }

    /**
     * Returns what compress reports, or false for a null view or cache, or when opening or writing
     * throws. The PNG is written at quality 50.
     */
    public static boolean saveViewToFile(View view, int jpgQaulity, String filePath){
        if(view == null)return false;
        //清理内存中保留的绘图缓存 提高效率
        view.destroyDrawingCache();
        // 开启绘图缓存
        view.setDrawingCacheEnabled(true);
        //获取这个缓存bitmap
        Bitmap drawingCache = view.getDrawingCache();
        if(drawingCache == null)return false;
        if(drawingCache != null){
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(filePath);
                boolean compressed = drawingCache.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
                //把这个图片缓存取消掉，以保证下次View中的图片是最新的
                view.setDrawingCacheEnabled(false);
                view.destroyDrawingCache();
                return compressed;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 关闭io流
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return false;
    }

}
