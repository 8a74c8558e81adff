/*
 * Run on the UI thread by UiUpdateHandler, it inflates the activity's upsell bar and then updates
 * it, in that order.
 */
package com.draratro.snei.mu.phone.fw.appbase;

class UiRefreshRunnable implements Runnable
{
	final UiUpdateHandler owner;

	/**
	 * Construction.
	 */

	UiRefreshRunnable(UiUpdateHandler owner)
	{
		super();
		this.owner = owner;
	}

	/*
	 * Runnable:
	 */

	@Override
	public void run()
	{
		this.owner.activity.inflateUpsellBar();
		this.owner.activity.updateUpsellBar();
	}
}
