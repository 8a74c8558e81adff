package com.draratro.snei.mu.phone.fw.transitionanimation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the Views that an Activity supplies for the slide and fade animations.
 *
 */
public class SlideTransitionViews {
	/**
	 * A null field makes startTransition skip that pair of animations.
	 */
	public ViewGroup slideOutGroup;
	public View slideInView;
	public ViewGroup fadeOutGroup;
	public View fadeInView;	
}
