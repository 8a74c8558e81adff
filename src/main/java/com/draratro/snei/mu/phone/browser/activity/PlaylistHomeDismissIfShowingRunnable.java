/*
 * Dismisses the home activity's progress dialog only when it exists and is showing. Running it
 * with no dialog up does nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistHomeDismissIfShowingRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistHome homeActivity;

	PlaylistHomeDismissIfShowingRunnable(ActivityMyLibraryPlaylistHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}

	public void run()
	{
		if(homeActivity.progressDialog != null && homeActivity.progressDialog.isShowing())
			homeActivity.progressDialog.dismiss();
	}
}
