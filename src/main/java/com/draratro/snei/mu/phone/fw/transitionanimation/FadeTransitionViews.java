package com.draratro.snei.mu.phone.fw.transitionanimation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the Views that an Activity supplies to prepare the transition snapshots.
 * 
 */
public class FadeTransitionViews {
	/**
	 * The root up to which the snapshot margins are summed.
	 */
	public ViewGroup contentGroup;
	public View contentView;
	public View overlayView;
}
