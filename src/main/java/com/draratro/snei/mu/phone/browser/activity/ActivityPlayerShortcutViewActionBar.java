/*
 * A LinearLayout whose three constructors each pass their arguments on to the matching
 * LinearLayout constructor and then call initLayout with the same context.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ActivityPlayerShortcutViewActionBar extends LinearLayout {
	/**
	 * Passes null attributes, so no XML styling applies.
	 */
	public ActivityPlayerShortcutViewActionBar(Context context) {
		super(context, null);
		initLayout(context);
	}

	public ActivityPlayerShortcutViewActionBar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initLayout(context);
	}

	public ActivityPlayerShortcutViewActionBar(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	private void initLayout(Context context) {
		
	}
	
}
