/*
 * Holds the views of one list row, keyed by resource id. putView registers a view under an id and
 * blanks it if it is text. setText, setTextColor and setVisible then act on registered views. The
 * public image field is what loadImageWithSize writes to and hands to ImageLoadTask.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

/**
 * Convenience class for Item Views
 */
public class ItemViewHolder {
	public int position;
	public View root;
	public MusicImageView image;

	private SparseArray views = null;

	public ItemViewHolder() {
		views = new SparseArray();
	}

	public View getViewById(int resID) {
		return (View) views.get(resID);
	}

	public void setTextColor(int resID, int color) {
		View v = getViewById(resID);
		if (v instanceof TextView) {
			((TextView) v).setTextColor(color);
		}
	}

	public void putView(int resID, View v) {
		views.put(resID, v);
		// Blanks a registered TextView at once, so a reused row shows no stale text.
		setText(resID, "");
	}

	public void setText(int resID, String text) {
		View v = getViewById(resID);
		if (v instanceof TextView) {
			// On API 11 and later the text view is switched to a software layer before each text
			// change.
			if (Build.VERSION.SDK_INT > 10) {
				((TextView) v).setLayerType(TextView.LAYER_TYPE_SOFTWARE, null);
			}
			((TextView) v).setText(text);
		}

	}
	
	public void setVisible(int resID, boolean visible) {
		View v = getViewById(resID);
		// Unlike the other setters, this one needs the id to be registered, since a missing view
		// would throw; hidden views become INVISIBLE and keep their space.
		if(visible) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.INVISIBLE);
		}
		
	}

}
