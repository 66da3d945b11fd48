/*
 * Keeps SpeedControlView's label in step with its seek bar, showing progress 0 as x0.5 and any
 * other n as xn, for example 3 as x3, and applies user drags to SpeedController.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.widget.SeekBar;

import com.c3733.sdk.core.speed.SpeedController;

final class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
	private SpeedControlView owner;

	SpeedSeekListener(SpeedControlView speedControlView) {
		owner = speedControlView;
	}

	@Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // 修改显示的进度
        owner.speedLabel.setText(progress == 0 ? "x0.5" : "x" + progress);
        // Preset taps call setProgress with fromUser false after SpeedController has already
        // applied the level, so only real drags set it here.
        if (fromUser) { // 不是程序修改的进度，需要设置变速
            SpeedController.getInstance().setLevel(progress);
        }
    }

	@Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

	@Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
