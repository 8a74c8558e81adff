/*
 * Relays a resume-player action. It builds a player intent with collection type 7 and the
 * forwarded upgrade-suggestion flag, plus a StartupActivity intent that wraps it. It starts the
 * startup intent when this activity is the root of its task and the player intent otherwise, then
 * finishes; any other action starts nothing.
 */
package com.draratro.snei.mu.phone.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;

public class ResumeActivity extends Activity
{
    private Intent startupIntent;
    private Intent playerIntent;

    private void handleAction(String action)
    {
	if ("com.draratro.snei.mu.phone.action.RESUME_PLAYER".equals(action))
	{
	    if (this.isTaskRoot()) // A task root goes through StartupActivity first.
	    {
		startActivity(startupIntent);
	    }
	    else
	    {
		startActivity(playerIntent);
	    }
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	playerIntent = new Intent(this, PlayerInterfaceActivity.class);
	playerIntent.putExtra("COLLECTION_TYPE", 7);

	// A missing extra defaults to 0, and the value is forwarded under a different key,
	// SUBS_UPGRADE_SUGGESTION.
	int flag = getIntent().getIntExtra("SHOW_SUBS_UPGRADE_SUGGESTION", 0);
	playerIntent.putExtra("SUBS_UPGRADE_SUGGESTION", flag);

	startupIntent = new Intent(this, StartupActivity.class);
	startupIntent.putExtra("activity_after_startup", playerIntent);
	handleAction(this.getIntent().getAction());

	finish();
    }
}
