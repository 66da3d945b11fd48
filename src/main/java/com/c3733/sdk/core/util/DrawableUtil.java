/*
 * Every static method returns a new GradientDrawable or StateListDrawable, so no drawable is
 * shared between views. Most wrappers end in createRoundRect, createStrokeDrawable(4 args),
 * createShapeDrawable, createSelector, createStateRound or createStrokeSelector, and differ only
 * in name or defaults. Radii and stroke widths are pixels. The JSON constructor fills the instance
 * fields and leaves the rest at their defaults. The two roles share no state.
 */
package com.c3733.sdk.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import org.json.JSONObject;

/**
 * Two things under one name. The static methods build the views' shape drawables (round rects,
 * outlines, pressed/enabled selectors) in code. An instance is a sub-account ("xiaohao") of the
 * logged-in user, read from the server's JSON.
 */
public class DrawableUtil {
    /** The SDK's primary green, used where a caller gives only a radius. */
    public static final int PRIMARY_COLOR = 0xff0fb089;

    // ---- sub-account ----
    public int id;
    /**
     * Always equal to id after construction.
     */
    public int itemId;
    /**
     * Missing keys give "" for strings and 0 for numbers, so a partial JSON object still builds.
     */
    public String memId;
    /**
     * A copy of memId.
     */
    public String account;
    public String name;
    /**
     * A copy of name.
     */
    public String title;
    public int status;
    public long lastLoginTime;
    /**
     * Neither this nor selected is read from the JSON, so both start false and are set by the
     * caller.
     */
    public boolean isLastLogin;
    public boolean selected;

    public DrawableUtil(JSONObject json) {
        id = json.optInt("id");
        itemId = id;
        memId = json.optString("mem_id");
        account = memId;
        name = json.optString("nickname");
        title = name;
        status = json.optInt("status");
        lastLoginTime = json.optLong("lastLoginTime");
    }

    // ---- solid round rects ----
    public static GradientDrawable createRoundRect(int color, float radius) {
        // GradientDrawable is returned, not Drawable, so createStrokeDrawable can add a stroke to
        // the same object.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Same as the two-argument form with PRIMARY_COLOR as the fill.
     */
    public static Drawable createRoundRect(float radius) {
        return createRoundRect(PRIMARY_COLOR, radius);
    }

    public static Drawable roundRect(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createRoundedDrawable(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createRoundedDrawable(int radius) {
        // The int radius widens to float, so 8 and 8f draw the same corners.
        return createRoundRect(PRIMARY_COLOR, radius);
    }

    public static Drawable createRoundBackground(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createRoundDrawable(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createSolidBackground(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createSolidRoundRect(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createRoundedBackground(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createRoundedBackground(float radius) {
        return createRoundRect(PRIMARY_COLOR, radius);
    }

    public static Drawable createRoundedRect(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createRound(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createCardDrawable(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createPanelDrawable(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static Drawable createDefaultRoundRect(float radius) {
        return createRoundRect(PRIMARY_COLOR, radius);
    }

    public static Drawable createPrimaryRound(float radius) {
        return createRoundRect(PRIMARY_COLOR, radius);
    }

    public static Drawable buttonBackground(float radius) {
        return createRoundRect(PRIMARY_COLOR, radius);
    }

    public static Drawable createButtonBackground(float radius) {
        return createRoundRect(PRIMARY_COLOR, radius);
    }

    public static Drawable createThemeDrawable(float radius) {
        return createRoundRect(PRIMARY_COLOR, radius);
    }

    /** Two colours, top to bottom, with no corners yet (callers set them). */
    public static GradientDrawable createDrawable(int startColor, int endColor) {
        // A two-entry colour array blends from the first colour at the top to the second at the
        // bottom.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    }

    /** Two colours, left to right, with round corners. */
    public static Drawable createGradientRound(int startColor, int endColor, float radius) {
        // Same blend as createDrawable, but horizontal, with the radius applied to all four
        // corners.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    // ---- stroked round rects: fill, corner radius, stroke width, stroke colour ----
    public static GradientDrawable createStrokeDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        // The stroke is added on top of createRoundRect's fill and radius. A transparent fill
        // (Color.TRANSPARENT) leaves just the outline.
        GradientDrawable drawable = createRoundRect(color, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * This four-argument createRoundRect adds a stroke and is picked over the two-argument one by
     * arity.
     */
    public static Drawable createRoundRect(int color, float radius, int strokeWidth, int strokeColor) {
        return createStrokeDrawable(color, radius, strokeWidth, strokeColor);
    }

    public static Drawable createRoundedDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        return createStrokeDrawable(color, radius, strokeWidth, strokeColor);
    }

    public static Drawable createStrokeRoundRect(int color, float radius, int strokeWidth, int strokeColor) {
        return createStrokeDrawable(color, radius, strokeWidth, strokeColor);
    }

    public static Drawable createStrokedRoundRect(int color, float radius, int strokeWidth, int strokeColor) {
        return createStrokeDrawable(color, radius, strokeWidth, strokeColor);
    }

    public static Drawable createRoundRectStroke(int color, float radius, int strokeWidth, int strokeColor) {
        return createStrokeDrawable(color, radius, strokeWidth, strokeColor);
    }

    /** A fill with a one-pixel border and the given corner radius. */
    public static Drawable createBorderedBackground(int color, int borderColor, float radius) {
        return createStrokeDrawable(color, radius, 1, borderColor);
    }

    public static Drawable createBorderDrawable(int color, int borderColor) {
        // Radius 0 gives square corners.
        return createStrokeDrawable(color, 0, 1, borderColor);
    }

    /** Each corner on its own, in GradientDrawable's order: top-left, top-right, bottom-right, bottom-left. */
    public static Drawable createShapeDrawable(int color, float topLeft, float topRight, float bottomRight,
                                               float bottomLeft, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // setCornerRadii takes eight values, an x and y radius per corner, clockwise from
        // top-left. Each radius is given twice so the corners are circular: topLeft 8 puts 8 in
        // both of the first two slots.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft});
        // A width of 0 draws no outline, and createCornerRect passes 0 for both width and colour.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static Drawable createStrokeCornerRect(int color, float topLeft, float topRight, float bottomRight,
                                                  float bottomLeft, int strokeWidth, int strokeColor) {
        return createShapeDrawable(color, topLeft, topRight, bottomRight, bottomLeft, strokeWidth, strokeColor);
    }

    /** The corners of a dialog's button row: the left pair first, then the right pair. */
    public static Drawable createCornerRect(int color, float topLeft, float bottomLeft, float topRight, float bottomRight) {
        // The caller's left-then-right order is rearranged into clockwise order. For example, (c,
        // 8, 8, 0, 0) rounds only the left corners.
        return createShapeDrawable(color, topLeft, topRight, bottomRight, bottomLeft, 0, 0);
    }

    // ---- selectors ----
    /** Pressed shows the pressed colour; otherwise the normal colour. */
    public static Drawable createSelector(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so pressed must come before
        // the empty set. A gradient of one colour twice is a plain fill with no corners.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{pressedColor, pressedColor}));
        drawable.addState(new int[]{}, new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{normalColor, normalColor}));
        return drawable;
    }

    public static Drawable createSelector(int pressedColor) {
        // The idle state shows nothing, so only the press is visible.
        return createSelector(Color.TRANSPARENT, pressedColor);
    }

    public static Drawable createColorSelector(int normalColor, int pressedColor) {
        return createSelector(normalColor, pressedColor);
    }

    public static Drawable createButtonBackground(int normalColor, int pressedColor) {
        return createSelector(normalColor, pressedColor);
    }

    /** Round rect in three states: pressed, disabled, and normal. */
    public static Drawable createStateRound(int normalColor, int pressedColor, int disabledColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        // Pressed is listed first, then disabled, then the empty set as the catch-all. A pressed
        // view gets pressedColor, a disabled one disabledColor, and any other state normalColor.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundRect(pressedColor, radius));
        drawable.addState(new int[]{-android.R.attr.state_enabled}, createRoundRect(disabledColor, radius));
        drawable.addState(new int[]{}, createRoundRect(normalColor, radius));
        return drawable;
    }

    public static Drawable createPressedSelector(int normalColor, int pressedColor, int disabledColor, float radius) {
        return createStateRound(normalColor, pressedColor, disabledColor, radius);
    }

    public static Drawable createStateRoundRect(int normalColor, int pressedColor, float radius) {
        // Passing normalColor as the disabled colour makes a disabled view look the same as an
        // idle one.
        return createStateRound(normalColor, pressedColor, normalColor, radius);
    }

    /**
     * An outlined button: a one-pixel border in the stroke colour on no fill, filled with the
     * pressed colour while pressed.
     */
    public static Drawable createStrokeSelector(int strokeColor, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        // Fill and border are both pressedColor, so while pressed the outlined shape shows as one
        // solid shape with the same one-pixel border width.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createStrokeDrawable(pressedColor, radius, 1, pressedColor));
        drawable.addState(new int[]{}, createStrokeDrawable(Color.TRANSPARENT, radius, 1, strokeColor));
        return drawable;
    }

    /**
     * Not the same as the four-argument createStrokeDrawable. These three arguments (stroke
     * colour, pressed colour, radius) build a selector, and Java picks the method by argument
     * count.
     */
    public static Drawable createStrokeDrawable(int strokeColor, int pressedColor, float radius) {
        return createStrokeSelector(strokeColor, pressedColor, radius);
    }

    /**
     * Like createStrokeDrawable, the three-argument form is a selector and the four-argument
     * createStrokeRoundRect is a plain outlined shape.
     */
    public static Drawable createStrokeRoundRect(int strokeColor, int pressedColor, float radius) {
        return createStrokeSelector(strokeColor, pressedColor, radius);
    }

    public static Drawable createRoundRectWithStroke(int strokeColor, int pressedColor, float radius) {
        return createStrokeSelector(strokeColor, pressedColor, radius);
    }

    public static Drawable createBorderedRect(int strokeColor, int pressedColor, float radius) {
        return createStrokeSelector(strokeColor, pressedColor, radius);
    }

    public static Drawable createBorderedRoundRect(int strokeColor, int pressedColor, float radius) {
        return createStrokeSelector(strokeColor, pressedColor, radius);
    }

    public static Drawable createButtonDrawable(int strokeColor, int pressedColor, float radius) {
        return createStrokeSelector(strokeColor, pressedColor, radius);
    }

    public static Drawable createOutlinedBackground(int strokeColor, int pressedColor, float radius) {
        return createStrokeSelector(strokeColor, pressedColor, radius);
    }

    public static Drawable borderedRect(int strokeColor, int pressedColor, float radius) {
        return createStrokeSelector(strokeColor, pressedColor, radius);
    }

    /** Outlined with the stroke colour over the fill colour, filled with the pressed colour while pressed. */
    public static Drawable strokeBackground(int strokeColor, int pressedColor, int fillColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createStrokeDrawable(pressedColor, radius, 1, pressedColor));
        // Only the idle state uses fillColor. The pressed state swaps both fill and border to
        // pressedColor.
        drawable.addState(new int[]{}, createStrokeDrawable(fillColor, radius, 1, strokeColor));
        return drawable;
    }

    // ---- bitmaps ----
    /** A filled circle of the given diameter, e.g. an unread dot. */
    public static Bitmap roundBitmap(int color, int size) {
        // ARGB_8888 keeps an alpha channel, so pixels outside the circle stay transparent.
        // Bitmap.createBitmap throws IllegalArgumentException for a size of 0 or less.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Centre and radius are both size / 2f. Float division keeps odd sizes centred: size 9
        // gives centre (4.5, 4.5) and radius 4.5, not 4.
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }
}
