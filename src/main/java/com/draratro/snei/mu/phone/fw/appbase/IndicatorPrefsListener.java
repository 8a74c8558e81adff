/*
 * Turns any shared-preference change into a what-2 message on the activity's UI handler. The
 * message's Boolean says whether the changed key's int value is above zero.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.SharedPreferences;
import android.os.Message;

import com.draratro.snei.mu.nutil.Logger;

/**
 * An implementation of OnSharedPreferenceChangeListener that handles
 * shared preference updates.
 */
class IndicatorPrefsListener
	implements SharedPreferences.OnSharedPreferenceChangeListener
{

	/*
	 * The owning activity:
	 */
	final SolsMusicBaseActivity activity;

	/*
	 * Construction:
	 */

	IndicatorPrefsListener(SolsMusicBaseActivity activity)
	{
		super();
		this.activity = activity;
	}

	/*
	 * OnSharedPreferenceChangeListener:
	 */

	@Override
	public void onSharedPreferenceChanged(
		SharedPreferences sharedPreferences,
		String key
		)
	{
        // Reads the changed key as an int that defaults to 0, so a removed key gives false. A
        // non-int value under that key makes getInt throw ClassCastException.
        int result = sharedPreferences.getInt(key, 0);
        Logger.debug("SolsMusicBaseActivity:mHandler.sendMessage MSG_UPDATE_INDICATOR : key=" + key + " : isActive :"+sharedPreferences.getInt(key, 0));
        // Message.obtain takes a pooled message already targeted at the handler.
        activity.mUiHandler.sendMessage(
    		Message.obtain(
    			activity.mUiHandler,
    			2,
    			Boolean.valueOf(result > 0)
    			)
    		);
	}
}
