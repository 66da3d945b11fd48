package com.c3733.sdk.core.speed;

/**
 * The speed panel's state: a level from 0 to 20 (0 is x0.5, any other level n is xn) and an
 * on/off switch. While on, the level's factor is put in force through SpeedHelper; while off the
 * game runs at x1.
 */
public final class SpeedController {
    /** Levels of the two preset buttons. */
    static final int FIRST_PRESET = 2, SECOND_PRESET = 5;

    private static SpeedController instance;

    private int level = 1;
    private boolean enabled = true;

    public static synchronized SpeedController getInstance() {
        if (instance == null) {
            instance = new SpeedController();
        }
        return instance;
    }

    private void apply() {
        SpeedHelper.getInstance().setSpeed(enabled ? (level == 0 ? 0.5f : level) : 1f);
    }

    public void setLevel(int level) {
        this.level = level;
        apply();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    public int applyFirstPreset() {
        setLevel(FIRST_PRESET);
        return level;
    }

    public int applySecondPreset() {
        setLevel(SECOND_PRESET);
        return level;
    }
}
