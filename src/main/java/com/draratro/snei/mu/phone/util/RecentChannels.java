/*
 * Keeps recent channel URIs in preferences: a count under RECENT_CHANNEL_COUNT and one URI per
 * HomeScreenKeys.channelKeys slot, oldest first. addRecentChannel grows the count up to 3, then
 * shifts the slots to make room.
 */
package com.draratro.snei.mu.phone.util;

import android.content.Context;

import com.draratro.snei.mu.phone.browser.data.HomeScreenKeys;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;

public class RecentChannels {
	public static void resetRecentChannels(Context context) {
		// Only the count is set back to "0"; stored URIs are left in place.
		BrowserPrefs.putString(context, "PREF_RECENT_CHANNEL_COUNT", "RECENT_CHANNEL_COUNT", "0");
	}
	
	public static void addRecentChannel(String recentChannelCountPrefName, String recentChannelPrefName, String channelUri, Context context) {
		// Runs before the count is read, so the count below reflects whatever removeFromList
		// leaves for this URI.
		BrowserPrefs.removeFromList(context, recentChannelCountPrefName, recentChannelPrefName, "RECENT_CHANNEL_COUNT", HomeScreenKeys.channelKeys, channelUri);
		
		// Gets and updates the content count of the pref
		int count = Integer.parseInt(BrowserPrefs.getString(context, recentChannelCountPrefName, "RECENT_CHANNEL_COUNT", "0"));
		
		// Example: count 1 writes the URI to slot 1 and stores 2.
		if (count < 3) {
            BrowserPrefs.putString(context, recentChannelPrefName, HomeScreenKeys.channelKeys[count], channelUri);
            BrowserPrefs.putString(context, recentChannelCountPrefName, "RECENT_CHANNEL_COUNT", String.valueOf(count + 1));
        }
        else if (count >= 3){
            // With a full list, slots 1 and 2 shift down to 0 and 1, dropping the oldest. For
            // count 3, count becomes 2, the new URI goes into slot 2 and the count is saved as 3
            // again.
            for (int x = 0; x < 2; x++) {
                BrowserPrefs.putString(context, recentChannelPrefName, HomeScreenKeys.channelKeys[x], BrowserPrefs.getString(context, recentChannelPrefName, HomeScreenKeys.channelKeys[x + 1], null));
            }
            
            count = count - 1;
            BrowserPrefs.putString(context, recentChannelPrefName, HomeScreenKeys.channelKeys[count], channelUri);
            BrowserPrefs.putString(context, recentChannelCountPrefName, "RECENT_CHANNEL_COUNT", String.valueOf(count + 1));
        }
	}

}
