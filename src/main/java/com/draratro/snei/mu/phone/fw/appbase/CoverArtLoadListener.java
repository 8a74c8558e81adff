/*
 * Forwards loaded cover art to the activity's UI handler as a what-1 message carrying the Bitmap.
 * Results with any other status are dropped.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.graphics.Bitmap;

class CoverArtLoadListener
	implements ResultListener
{

	final SolsMusicBaseActivity activity;

	CoverArtLoadListener(SolsMusicBaseActivity activity)
	{
		super();
		this.activity = activity;
	}

	/*
	 * ResultListener:
	 */

	@Override
	public void notifyResult(OperationResult result)
	{
		// With this status, result.data must be an ImageHolder, or the cast throws.
		if (result.status.equals(ResultStatus.IMAGE_LOADEAD)) {
			Bitmap bm = ((ImageHolder)result.data).bitmap;
			activity.mUiHandler.sendMessage(
				activity.mUiHandler.obtainMessage(
					1,
					bm
					)
				);
		}
	}
}
