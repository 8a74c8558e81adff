/*
 * Dispatches messages to the owning activity by their what code. Code 1 passes a Bitmap to
 * updateShortcutArtwork, 2 passes a Boolean to setLoadingIndicator, 3 rebinds the shortcut views
 * and shows the default cover art, and 4 resets the artwork.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.draratro.snei.mu.phone.R;

/**
 * A message handler used by SolsMusicBaseActivity.
 *
 */
class ActivityMessageHandler
	extends Handler
{
	/**
	 * The owning activity.
	 */

	final SolsMusicBaseActivity activity;

	/**
	 * Construction.
	 */

	ActivityMessageHandler(SolsMusicBaseActivity activity)
	{
		super();
		this.activity = activity;
	}

	/*
	 * Handler:
	 */

	@Override
	public void handleMessage(Message msg)
	{
		// Null messages and unknown codes are ignored.
		if (msg != null) {
			switch (msg.what) {
				case 1:
					// obj must be a Bitmap, or the cast throws ClassCastException.
					activity.updateShortcutArtwork((Bitmap)msg.obj);
					break;

				case 2:
					// obj must be a non-null Boolean, or the cast or the unboxing throws.
					activity.setLoadingIndicator(((Boolean)msg.obj).booleanValue());
					break;

				case 3:
		            // The views are looked up again, so mShortcutButton and mShortcutIcon are
		            // refreshed before the icon is reset.
		            activity.mShortcutButton = activity.findViewById(R.id.actionbar_shortcut);
		            activity.mShortcutIcon = (ImageView)activity.findViewById(R.id.actionbar_shortcut_ico);
		            activity.mShortcutIcon.setImageResource(R.drawable.com_default_coverart_ico);
		            activity.mShortcutButton.invalidate();
		            break;

				case 4:
					activity.resetShortcutArtwork();
					break;

				default:
					break;
			}
		}
	}
}
