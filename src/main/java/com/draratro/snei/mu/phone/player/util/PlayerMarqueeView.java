/*
 * Single-line title view that scrolls text too wide for its space. init builds a bold TextView
 * inside a ScrollView and stores the width. setText measures the text and either shows it static
 * or doubles it and slides it left with a TranslateAnimation. scheduleScroll reposts
 * MarqueeStarter after 1200 ms while scrolling, and otherwise reports the finish to the listener
 * with the view's id. init must run first, because the other methods use the inner views directly.
 */
package com.draratro.snei.mu.phone.player.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;

public class PlayerMarqueeView extends LinearLayout {

	Animation animation = null;

	private ScrollView scrollView = null;

	TextView textView = null;

	int width = 0;

	String text = " ";

	String fullText = "";

	MarqueeEndListener listener = null;

	boolean scrolling = false;

	int textWidth = 0;

	private int paddingDp = 0;

	Runnable scrollRunnable = new MarqueeStarter(this);

	public PlayerMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerMarqueeView(Context context) {
		super(context);
	}

	/**
	 * Measures the painted bounds of text, not fullText, with the TextView's paint, so the text
	 * size set in init applies. Null text measures 0.
	 */
	private int measureText() {
		int width = 0;
		if (text != null) {
			TextPaint paint = textView.getPaint();
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			width = Math.abs(bounds.width());
		}
		return width;
	}

	private void createAnimation() {
		// Slides left by one text width plus 5 px. Duration is 33 ms per pixel, so 300 px of text
		// scrolls in 9.9 s.
		int endTranslation = -(textWidth + 5);
		animation = new TranslateAnimation(0, endTranslation, 0, 0);
		animation.setDuration(33 * Math.abs(textWidth));
		animation.setInterpolator(new LinearInterpolator());
		animation.setFillAfter(true);
		animation.setAnimationListener(new MarqueeAnimationListener(this));
	}

	/**
	 * Detaches the TextView from the ScrollView so that setText can add it again; adding a view
	 * that already has a parent throws.
	 */
	public void reset() {
		text = "";
		fullText = "";
		textWidth = 0;
		if (animation != null) {
			animation.reset();
		}
		scrolling = false;
		removeCallbacks(scrollRunnable);
		textView.clearAnimation();
		textView.setText("");
		scrollView.removeAllViews();
	}

	public void init(Context context, int textSize, int textWidth,
			int textColor, MarqueeEndListener listener,
			View.OnTouchListener touchListener) {
		textView = new TextView(context);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		scrollView = new ScrollView(context);
		scrollView.setFocusable(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setOnTouchListener(touchListener);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(textColor);
		textView.setShadowLayer(4, 0, 0,
				getResources().getColor(R.color.drop_shadow));
		this.listener = listener;
		addView(scrollView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		// Available width in pixels, which setText uses both as the scroll threshold and as the
		// static layout width.
		width = textWidth;
	}

	public void scheduleScroll() {
		if (scrolling) {
			postDelayed(scrollRunnable, 1200);
		} else {
			if (listener != null) {
				listener.onMarqueeViewFinished(getId());
			}
		}
	}

	public void stop() {
		removeCallbacks(scrollRunnable);
		if (textView != null) {
			textView.clearAnimation();
		}
		if (animation != null) {
			animation.reset();
		}
		scrolling = false;
	}

	/**
	 * Afterwards textView and scrollView are null, so setText and reset need a fresh init.
	 */
	public void release() {
		removeCallbacks(scrollRunnable);
		textView.clearAnimation();
		textView = null;
		if (scrollView != null) {
			scrollView.removeAllViews();
			scrollView = null;
		}
		if (animation != null) {
			animation.reset();
		}
		animation = null;
		text = "";
		fullText = "";
		scrolling = false;
	}

	public void setText(String text) {
		reset();
		paddingDp = 32;
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Converts 32 dp per side to pixels with rounding; at density 2.0 this gives 64 px.
		int paddingPx = (int) (metrics.density * paddingDp + 0.5);
		this.text = text;
		textWidth = measureText();
		// Scrolls when the text is wider than width + 5 minus both paddings. For example, width
		// 400 at density 2.0 gives a limit of 277 px.
		if (textWidth > width + 5 - paddingPx * 2) {
			scrolling = true;
			fullText = this.text + "    " + this.text;
			scrollView.addView(textView, new FrameLayout.LayoutParams(
					Math.abs(textWidth) * 2, LayoutParams.WRAP_CONTENT));
			scrollView.setPadding(paddingPx, 0, paddingPx, 0);
			textView.setText(fullText);
			createAnimation();
		} else {
			scrolling = false;
			scrollView.addView(textView, new FrameLayout.LayoutParams(width,
					LayoutParams.WRAP_CONTENT));
			scrollView.setPadding(0, 0, 0, 0);
			if (textView != null) {
				textView.setText(this.text);
			}
		}
		invalidate();
	}

}
