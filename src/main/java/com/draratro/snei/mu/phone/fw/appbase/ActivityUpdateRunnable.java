/*
 * Defers the owning activity's onExtraInit to whichever thread or queue runs this Runnable.
 */
package com.draratro.snei.mu.phone.fw.appbase;

class ActivityUpdateRunnable implements Runnable
{
	final SolsMusicBaseActivity activity;

	ActivityUpdateRunnable(SolsMusicBaseActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.onExtraInit();
	}
}
