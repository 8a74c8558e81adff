/*
 * Configures the top activity's action bar as a drop-down list of navigation tabs, with per-screen
 * background, selection and visibility. styleActionBar stores the tab index in a static field
 * shared by all instances and finds the outermost activity. It then sets list navigation,
 * background, display options and the selected item, and hides the bar on search screens. Screens
 * are matched by their class name strings.
 */
package com.draratro.snei.mu.phone.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ArrayAdapter;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityPlayerViewAlbumTrack;

/**
 * Utility class for styling the action bar consistently.
 */
public class ActionBarStyler {
	/**
	 * Static, so the selected tab is shared by every styler and carries from one screen's styling
	 * to the next.
	 */
	static int navigationIndex = 0;
	private Context context = null;
	ActionBar actionBar = null;
	Activity activity = null;
	
	private ActionBar.OnNavigationListener navigationListener = new TabNavigationListener(this);

	/**
	 * Constructs the Action Bar Styler
	 * @param owner
	 */
	public ActionBarStyler(Context owner, Activity originator) {
		context = owner;
		activity = originator;
	}

	protected void setNavigationIndex(final int index) {
		navigationIndex = index;
	}
	
	/**
	 * Applies the theme to the action bar.  We can pass in the current navigation state for continuing on
	 * based on the tab.
	 * 
	 * @param currentIndex current index of the tab
	 * @param sameScreenOnHome when false, home is shown as up on the action bar. 
	 */
	public void styleActionBar(final int currentIndex, final boolean sameScreenOnHome) {
		// Walks up from an embedded child activity to the outermost one, since that is the one
		// whose action bar is styled.
		Activity topActivity = activity;
		while (topActivity.isChild()) {
		    topActivity = topActivity.getParent();
		}
		
		setNavigationIndex(currentIndex);
		
		final ActionBar actionBar = topActivity.getActionBar();
		
		// Without an action bar, only navigationIndex is updated.
		if (null != actionBar) {
			this.actionBar = actionBar;
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			// The tabs become a drop-down list built from the actionbar_navigation string array,
			// with selections sent to navigationListener.
			actionBar.setListNavigationCallbacks(new ArrayAdapter<CharSequence>(actionBar.getThemedContext(),
					android.R.layout.simple_spinner_dropdown_item,
					context.getResources().getTextArray(R.array.actionbar_navigation)), navigationListener);
			final Drawable belt = context.getResources().getDrawable(R.drawable.actionbar_belt_ico);
			// Alpha 0 makes the belt image fully transparent, so most screens get a see-through
			// bar background.
			belt.setAlpha(0);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// On API 16 and above, the four artist search screens named here get an opaque
				// white background instead.
				if (activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivitySearchArtist")
						|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivitySearchArtistCommon")
						|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivitySearchArtistAlbum")
						|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivitySearchArtistAlbumTrack")) {
					actionBar.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
				}
				else {
					actionBar.setBackgroundDrawable(belt);
				}
			}
			else {
				actionBar.setBackgroundDrawable(belt);
			}
			
			actionBar.setDisplayUseLogoEnabled(true);
			// setDisplayOptions(int) replaces the whole set of flags, so only logo, custom and the
			// home and up flags set after it remain. With sameScreenOnHome true, the up flag stays
			// off.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowHomeEnabled(true);
			
			if (!sameScreenOnHome) {
			    actionBar.setDisplayHomeAsUpEnabled(true);
			}
			
			// The player album-track screen keeps whatever item is selected. The four playlist and
			// recently-added chart screens below always select item 0, and all others restore
			// navigationIndex.
			if(!(topActivity instanceof ActivityPlayerViewAlbumTrack)) {
				// These screens always start on the first tab
				if (!(activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryPlaylistHome")
						|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryPlaylistTrackHome")
						|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivityRecentlyAddedAlbumChart")
						|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivityRecentlyAddedAlbumsChartTracks"))) {
					actionBar.setSelectedNavigationItem(navigationIndex);
				}
				else {
					actionBar.setSelectedNavigationItem(0);
				}
			}
			
			// Hide the action bar only if it's a search view
			if (activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivitySearchArtist")
					|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivitySearchAlbum")
					|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivitySearchTrack")
					|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivitySearchAlbumTrack")
					|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivitySearchArtistAlbum")
					|| activity.getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivitySearchArtistAlbumTrack")) {
				actionBar.hide();
			}
		}
	}
}
