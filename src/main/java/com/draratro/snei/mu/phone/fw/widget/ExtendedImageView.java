/*
 * ImageView that wraps every bitmap set through setImageBitmap or setImageResource in an
 * EffectBitmapDrawable. The bitmap is then drawn with rounded corners and an optional vertical
 * gradient overlay. Radii and gradient come from XML attributes in readAttributes, or from
 * setRadius and setEffect. Two helpers first join several bitmaps side by side into one.
 */
package com.draratro.snei.mu.phone.fw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.StyleableAttrs;

/**
 * Extended version of ImageView that supports the following features: 
 * <ul>
 * <li>Rounded corner</li>
 * <li>Gradient effects</li>
 * </ul> 
 * The configuration is made using the XML attributes or the API supplied by this class. 
 */
public class ExtendedImageView extends ImageView {
	/**
	 * Corner radii in pixels for drawRoundRect; 0 gives square corners.
	 */
	float radiusX = 0;	//radius for rounded corner
	float radiusY = 0;
	GradientStops effect = null;

	//=============================================================
	//  Constructors 
	//=============================================================
	public ExtendedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// setLayerType exists from API 11, so older versions skip the call.
		if (Build.VERSION.SDK_INT >= 11) {
			//Render this view in software
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		readAttributes(context.obtainStyledAttributes(attrs, StyleableAttrs.extendedImageViewAttrs));
	}

	public ExtendedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context.obtainStyledAttributes(attrs, StyleableAttrs.extendedImageViewAttrs, defStyle, 0));
	}

	public ExtendedImageView(Context context) {
		super(context);

		if (Build.VERSION.SDK_INT >= 11) {
			//Render this view in software
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private void readAttributes(TypedArray a) {
		// Attribute indexes: 0 image, 1 and 2 radii, 3 and 4 gradient colors, 5 gradient end
		// position.
		radiusX = a.getFloat(1, 0);
		radiusY = a.getFloat(2, 0);
		int effectFrom = a.getColor(3, 0x4dffffff);
		// The default end color has alpha 0, so it is transparent white. It is still non-zero, so
		// the default effect is built.
		int effectTo = a.getColor(4, 0xffffff);
		float effectTerminate = a.getFloat(5, 0.08f);

		// No effect is built when the end position is 0 or both colors are 0.
		if (effectTerminate != 0 && (effectFrom != 0 || effectTo != 0)) {
			effect = createGradientEffect(effectFrom, effectTo, effectTerminate);
		}
		int bitmapId = a.getResourceId(0, 0);
		if (bitmapId != 0) {
			setImageResource(bitmapId);
		}

		a.recycle();
	}

	/**
	 * Stops are placed as follows: from at 0, to at terminate, then transparent from terminate to
	 * 1. With the defaults (0x4dffffff, 0xffffff, 0.08), only the top 8% of the height is tinted.
	 * An end above 1 is clamped to 1, which leaves just two stops.
	 */
	protected GradientStops createGradientEffect(
			int from, int to, float terminate) {
		if (terminate > 1.0f) {
			terminate = 1.0f;
		}

		GradientStops effect = new GradientStops();
		effect.addStop(from, 0);
		effect.addStop(to, terminate);
		if (terminate != 1) {
			effect.addStop(0, terminate);
			effect.addStop(0, 1);	//to fill till the end
		}
		return effect;
	}

	/**
	 * Releases the drawable when the view is detached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		// The drawable is dropped through super before detaching, so the view stops referencing
		// its bitmap.
		super.setImageDrawable(null);
		super.onDetachedFromWindow();
	}


	public void setEffect(GradientStops stops) {
		effect = stops;
	}

	//=============================================================
	//  Image API 
	//=============================================================
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageDrawable(new EffectBitmapDrawable(this, getContext().getResources(), bitmap));
	}

	/**
	 * Set multiple bitmaps, which are concatenated horizontally at the smallest height.
	 */
	public void setImageBitmap(Bitmap... bitmaps) {
		// Needs at least one bitmap. The result is as wide as all the bitmaps together and as tall
		// as the shortest one. For example, 100x80 and 50x60 give 150x60, with each bitmap cropped
		// from its top.
		int w_H = bitmaps[0].getHeight();
		int[] w_h = new int[bitmaps.length];

		int w_W = 0;
		for (int i = 0; i < bitmaps.length; i++) {
			w_W += bitmaps[i].getWidth();
			w_h[i] = bitmaps[i].getHeight();
			if (w_h[i] <= w_H) {
				w_H = w_h[i];
			}
		}

		Bitmap concatBitmap = Bitmap.createBitmap(w_W, w_H, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(concatBitmap);
		Paint paint = new Paint();

		Logger.debug("concat bitmaps", this);
		int x = 0;
		for (int i = 0; i < bitmaps.length; i++) {
			int w_w = bitmaps[i].getWidth();
			int w_w_img = bitmaps[i].getHeight();
			Rect src = new Rect(0,0,w_w,w_H);
			Rect dst = new Rect(x, 0, x + w_w, w_H);
			canvas.drawBitmap(bitmaps[i], src, dst, paint);
			x += w_w;
			Logger.debug(" ["+ i + "]" + " w=" + w_w + ",h=" + w_w_img, this);
		}
		// Resolves to the single-bitmap override, which wraps the joined bitmap.
		setImageBitmap(concatBitmap);
	}

	/**
	 * Set multiple bitmaps, which are concatenated horizontally.
	 */
	public void setImageBitmap_global_top (Bitmap... bitmaps) {
		// Same side-by-side join with a padded height. A shortest height of 60 makes w_H 62,
		// giving a result 61 pixels tall with source and destination rects 64 rows tall.
		int w_H = bitmaps[0].getHeight();
		int[] w_h = new int[bitmaps.length];

		int w_W = 0;
		for (int i = 0; i < bitmaps.length; i++) {
			w_W += bitmaps[i].getWidth();
			w_h[i] = bitmaps[i].getHeight();
			if (w_h[i] <= w_H) {
				w_H = w_h[i];
			}
		}
		w_H+=2;

		Bitmap concatBitmap = Bitmap.createBitmap(w_W, w_H -1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(concatBitmap);
		Paint paint = new Paint();

		Logger.debug("concat bitmaps", this);
		int x = 0;
		for (int i = 0; i < bitmaps.length; i++) {
			int w_w = bitmaps[i].getWidth();
			int w_w_img = bitmaps[i].getHeight();
			Rect src = new Rect(0,0,w_w,w_H+2);
			Rect dst = new Rect(x, 0, x + w_w, w_H+2);
			canvas.drawBitmap(bitmaps[i], src, dst, paint);
			x += w_w;
			Logger.debug(" ["+ i + "]" + " w=" + w_w + ",h=" + w_w_img, this);
		}
		setImageBitmap(concatBitmap);
	}

	@Override
	public void setImageResource(int resId) {
		// Decodes with a 16 KiB temporary buffer and the purgeable flag, then wraps through
		// setImageBitmap. A failed decode passes null, and the drawable then skips its shader.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inTempStorage = new byte[16 * 1024];
		options.inPurgeable = true;
		setImageBitmap(BitmapFactory.decodeResource(
				getContext().getResources(), resId, options));
	}

	/**
	 * No redraw is requested; the new radii apply at the next draw.
	 */
	public void setRadius(float radiusX, float radiusY) {
		this.radiusX = radiusX;
		this.radiusY = radiusY;
	}
}
