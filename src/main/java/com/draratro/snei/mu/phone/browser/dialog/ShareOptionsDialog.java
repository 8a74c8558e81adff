/*
 * Builds and shows a list dialog of four actions for one media item, titled with the item's name.
 * The item's type sets objectType, TRACK for a TrackItem and ALBUM otherwise, which the click
 * listener passes on when adding to the library. dismissDialog only closes something after
 * buildDialog has produced a dialog.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;

public class ShareOptionsDialog {
	
	/** Alert Dialog elements */
	protected AlertDialog.Builder builder;
	protected AlertDialog dialog;
	Activity activity = null;

	private Context context=null;
	MediaItem data = null;
	LibraryActionItem.ObjectType objectType = null;
	
	
	public ShareOptionsDialog(Context cntx, Activity act, MediaItem data) {

		activity = act;
    	context=cntx;
    	this.data = data;
	}

	public AlertDialog buildDialog () {
    	
    	// With null data nothing is built and the previous dialog, null at first, is returned, so
    	// showDialog shows nothing.
    	if (data == null)
    		return this.dialog;
    	
    	if (data instanceof TrackItem)
    		objectType = LibraryActionItem.ObjectType.TRACK;
    	else
    		objectType = LibraryActionItem.ObjectType.ALBUM;

    	final CharSequence[] items = { 
    		activity.getResources().getString(R.string.OPTIONS_MENU_SONG_TO_MYLIB_TXT), 
    		activity.getResources().getString(R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT), 
			activity.getResources().getString(R.string.SHARE_SONG_TXT), 
			activity.getResources().getString(R.string.SEE_RELATED_TXT) 
			};

    	// On API 14 and above the Holo light theme is used; older versions force an inverted
    	// background instead.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		this.builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
    		.setTitle(data.getName());	
    	}
    	else {
    		this.builder = new AlertDialog.Builder(activity)
    		.setTitle(data.getName())
    		.setInverseBackgroundForced(true);	
    	}
    	
    	
		// The listener receives this instance so it can read activity, data and objectType and
		// call dismissDialog.
		this.builder.setItems(items, new ShareOptionsClickListener(this));

		this.dialog = this.builder.create();
		return this.dialog;

    }

    public void showDialog() {
    	this.dialog = this.buildDialog();
    	if (dialog != null)
    		this.dialog.show();
    }

    public void dismissDialog() {
    	if (dialog != null)
    		this.dialog.dismiss();
    }

}
