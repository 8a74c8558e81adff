/*
 * Background task that creates the product info loader for the shared PropositionChooserState and
 * opens its session. It must run after the settings task has set productTitle, and before the
 * product load task, which uses the loader it stores. On completion it posts message 3 to the
 * owner's handler.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.os.AsyncTask;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.exception.HttpResponseException;
import com.draratro.snei.np.nativeclient.exception.NativeInputException;
import com.draratro.snei.np.nativeclient.exception.NativeServerException;
import com.draratro.snei.np.nativeclient.exception.UndefinedServerException;

class SessionInitTask extends AsyncTask<Integer, Void, Integer> {
	final PropositionChooserState owner;

	SessionInitTask(PropositionChooserState owner) {
		this.owner = owner;
	}

	@Override
	protected Integer doInBackground(Integer... notused) {
		try {
			// The new loader is stored on the owner before initialisation, so the field is already
			// set even when initialize fails.
			owner.productInfoLoader = new ProductInfoLoader(owner.activity,
					owner.productRequest);

			// The server region is set from productTitle only when settings loading found one;
			// otherwise the loader keeps its own default.
			if (owner.productTitle != null) {
				owner.productInfoLoader.setServerRegion(owner.productTitle);
			}

			// Uses the session token and user id held by the owner; initialisation failures of the
			// listed kinds are logged and are not reported further.
			owner.productInfoLoader.initialize(owner.sessionToken,
					owner.userId, "0000000000000000000000000000000000000000000000000000000000000000");
		} catch (NativeInputException ne) {
                    Logger.error("Exception", ne);
		} catch (NativeClientException ne) {
                    Logger.error("Exception", ne);
		} catch (NativeServerException ne) {
                    Logger.error("Exception", ne);
		} catch (UndefinedServerException ne) {
                    Logger.error("Exception", ne);
		} catch (HttpResponseException he) {
                    Logger.error("Exception", he);
		}
		// The result is always 0; the handler message does not show whether initialisation worked.
		return 0;
	}

	/**
	 * Runs on the UI thread and posts message 3 so the next setup step can begin.
	 */
	protected void onSessionReady(Integer result) {
		owner.messageHandler.sendMessage(owner.messageHandler
				.obtainMessage(3));
	}

	@Override
	protected void onPostExecute(Integer result) {
		onSessionReady(result);
	}
}
