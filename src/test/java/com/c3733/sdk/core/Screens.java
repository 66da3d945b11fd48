package com.c3733.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the windows on screen (dialogs, popups, overlays), their texts, clicks by text, waits, PNGs. */
public final class Screens {

    private Screens() {
    }

    /** Root views of every window shown, oldest first. */
    public static List<View> windows() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View view : views) {
            if (view.isShown()) {
                shown.add(view);
            }
        }
        return shown;
    }

    public static View top() {
        List<View> all = windows();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown views of a type in every window, oldest window first, in layout order. */
    public static <T extends View> List<T> views(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (View window : windows()) {
            collect(window, type, out);
        }
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    /** The shown views of a type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    /** The last shown view of a type on screen (the topmost window that has one), or null. */
    public static <T extends View> T view(Class<T> type) {
        List<T> all = views(type);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The first shown view of a type under root, or null. */
    public static <T extends View> T view(View root, Class<T> type) {
        List<T> all = views(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    /** All texts on screen, every window. */
    public static String screenText() {
        StringBuilder sb = new StringBuilder();
        for (View window : windows()) {
            sb.append(String.join(" | ", texts(window))).append('\n');
        }
        return sb.toString();
    }

    /** The last shown view whose text is exactly the given one, in the topmost window that has it. */
    public static TextView find(String text) {
        List<TextView> all = views(TextView.class);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (text.contentEquals(all.get(i).getText())) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The first shown view under root whose text is exactly the given one, or null. */
    public static TextView find(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** The shown input whose hint is the given text, in the topmost window that has one; null if none. */
    public static EditText edit(String hint) {
        List<EditText> all = views(EditText.class);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getHint() != null && hint.contentEquals(all.get(i).getHint())) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Clicks the view showing the text (or its nearest clickable parent), then runs what is due. */
    public static void click(String text) {
        clickShown(find(text), text);
    }

    /** Clicks the first view under root showing the text (or its nearest clickable parent), then idles. */
    public static void click(View root, String text) {
        clickShown(find(root, text), text);
    }

    private static void clickShown(View target, String text) {
        if (target == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + screenText());
        }
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle();
    }

    /** Clicks the view an object holds in the field, then idles. */
    public static void press(Object owner, String field) {
        ((View) ReflectionHelpers.getField(owner, field)).performClick();
        idle();
    }

    /**
     * The text of the latest toast, or null. SdkUtils shows its toast in its own view, so
     * ShadowToast.getTextOfLatestToast() is null for it: the view's texts are read instead.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("|", texts(toast.getView()));
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper on for so long (posted delays fall due). */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (requests answer on their own threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; on screen:\n" + screenText());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForText(String text) {
        waitFor(() -> find(text) != null);
    }

    /** Draws a window into a PNG file. */
    public static void writePng(View window, File file) throws Exception {
        int width = Math.max(1, window.getWidth());
        int height = Math.max(1, window.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
