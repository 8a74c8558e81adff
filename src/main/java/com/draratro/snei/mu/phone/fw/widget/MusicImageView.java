/*
 * ExtendedImageView configured from an ImagePattern, which sets the corner radii, the gradient
 * effect and the background drawable. Any pattern other than NONE also adds the alpha touch
 * feedback. The pattern is read after the superclass has read its own attributes, so setPattern
 * overrides any radii and effect set there.
 */
package com.draratro.snei.mu.phone.fw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.draratro.snei.mu.phone.StyleableAttrs;

/**
 * ImageView with preset image patterns.
 * Supports the gradient drawables and also the alpha feedback on touch events.  
 */
public class MusicImageView extends ExtendedImageView {
	View.OnTouchListener touchListener = new AlphaTouchListener(this);
	
	public MusicImageView(Context context) {
		super(context);
		// With no attributes the pattern id stays 0 (NONE), so no pattern and no touch listener
		// are applied.
		readAttributes(null);
	}

	public MusicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context.obtainStyledAttributes(attrs, StyleableAttrs.musicImageViewAttrs));
	}

	public MusicImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context.obtainStyledAttributes(attrs, StyleableAttrs.musicImageViewAttrs, defStyle, 0));
	}

	private void readAttributes(TypedArray a) {
		int pattern_value = 0;
		if (a != null) {
			// Unknown ids map to NONE in ImagePattern.fromId.
			pattern_value = a.getInt(0, 0);
			boolean rounded = a.getBoolean(1, true);
			setPattern(ImagePattern.fromId(pattern_value), rounded);
			a.recycle();
		}
		
		if (ImagePattern.fromId(pattern_value) != ImagePattern.NONE) { 
			setOnTouchListener(touchListener);
		}
	}

	public void setPattern(ImagePattern pattern, boolean rounded) {
		DisplayMetrics mObjMetrics = new DisplayMetrics();
		WindowManager mObjWindowMgr = 
				(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display mObjDisplay = mObjWindowMgr.getDefaultDisplay();
		mObjDisplay.getMetrics(mObjMetrics);
		float scaledDensity = mObjMetrics.scaledDensity;

		if (pattern.equals(ImagePattern.CHANNEL_LARGE)) {
			// At scaledDensity 2 the radius is scaled by 1.5, so 14 becomes 21 rather than 28.
			// Other densities multiply directly, so 14 at 3.0 becomes 42.
			if (scaledDensity == 2) {
				setRadius(pattern.getWidth()*1.5f, pattern.getHeight()*1.5f);
			} else {
				setRadius(pattern.getWidth() * scaledDensity, pattern.getHeight()*scaledDensity);
			}
		} 
		else if (pattern.equals(ImagePattern.CHANNEL_LARGE_HD)) {
            // The HD pattern scales by 1.5 at density 1 (14 to 21) and by the density itself
            // otherwise.
            if (scaledDensity == 1) {
                setRadius(pattern.getWidth()*1.5f, pattern.getHeight()*1.5f);
            } else {
                setRadius(pattern.getWidth() * scaledDensity, pattern.getHeight()*scaledDensity);
            }
		} 
		else {
			// Other patterns keep their radii unscaled, for example MY_CHANNEL uses 66 by 25
			// pixels.
			setRadius(pattern.getWidth(), pattern.getHeight());
		}

		// createEffect returns null for patterns that are not rounded, which removes any gradient.
		setEffect(pattern.createEffect());


		setBackgroundResource(pattern.getDrawableResource(rounded));

		if (pattern != ImagePattern.NONE) {
			setOnTouchListener(touchListener);
		}
	}
}
