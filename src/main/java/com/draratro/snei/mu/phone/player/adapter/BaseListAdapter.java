/*
 * Base list adapter that reports itemCount rows and uses the position itself as each item and id.
 * Building each row view is left to subclasses through bindView, which getView calls. Helpers load
 * background or art bitmaps through the inherited slot-based image loader.
 */
package com.draratro.snei.mu.phone.player.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.ImageLoadingAdapter;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public abstract class BaseListAdapter extends ImageLoadingAdapter {

	/**
	 * Row count returned by getCount; subclasses set it.
	 */
	protected int itemCount = 0;

	public BaseListAdapter(Application app, ResultListener listener) {
		super(app, listener);
	}

	/**
	 * Binds the item at the given position to a view.
	 * 
	 * @param position
	 * 
	 * @param convertView
	 */
	protected abstract View bindView(int position, View convertView);

	@Override
	public void refresh(Object item) {
	}

	public Bitmap loadBackgroundImage(String imageGuid) {
		return super.loadImageBySlot(imageGuid,
				ImageSlot.CH_BACKGROUND);
	}

	public Bitmap loadArtImage(final String image, ImageSlot slot) {
		Bitmap bitmap = null;
		Logger.debug("getArtImage():- imageGuid: " + image + "(" + slot + ")", this);
		// An empty guid skips loading and returns null; a null guid still goes on to the loader.
		if (!"".equals(image)) {

			bitmap = super.loadImageBySlot(image,
					slot);

		}
		return bitmap;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// The item is the boxed position, so position 3 gives Integer 3.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView);
	}

}
