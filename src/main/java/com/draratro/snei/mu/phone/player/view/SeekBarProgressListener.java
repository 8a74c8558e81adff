/*
 * Keeps the user from moving the seek bar. The progress at touch start is saved, and every change
 * the user makes is set back to it. Changes made by code pass through untouched.
 */
package com.draratro.snei.mu.phone.player.view;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
	// a reference to outer class
    final PlayerChannelView channelView;
	
	SeekBarProgressListener(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
    
	/**
	 * Progress captured in onStartTrackingTouch; it stays 0 until the first touch.
	 */
	int progress;
	@Override
	public void onProgressChanged(SeekBar seekBar, int newProgress,
			boolean fromUser) {
		if (fromUser) {
			seekBar.setProgress(progress);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		progress = seekBar.getProgress();
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
