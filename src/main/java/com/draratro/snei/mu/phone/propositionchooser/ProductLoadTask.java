/*
 * Background task that fetches the product list through the owner's product info loader, which
 * must already be set up by the session task. When it completes it stores the list on the shared
 * PropositionChooserState and posts message 4 to that state's handler, so later steps continue on
 * the UI thread.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.os.AsyncTask;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.exception.HttpResponseException;
import com.draratro.snei.np.nativeclient.exception.NativeInputException;
import com.draratro.snei.np.nativeclient.exception.NativeServerException;
import com.draratro.snei.np.nativeclient.exception.UndefinedServerException;

class ProductLoadTask extends AsyncTask<Integer, Void, Integer> {
	final PropositionChooserState owner;

	ProductLoadTask(PropositionChooserState owner) {
		this.owner = owner;
	}

	@Override
	protected Integer doInBackground(Integer... notused) {
		// Each listed failure is only logged, which leaves owner.products as it was; message 4 is
		// still sent afterwards.
		try {
			owner.products = owner.productInfoLoader
					.getProductInfoList2();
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
		// The result is always 0 and is not used by onProductsLoaded.
		return 0;
	}

	/**
	 * Runs on the UI thread through onPostExecute and signals that the product step has finished,
	 * whether or not loading succeeded.
	 */
	protected void onProductsLoaded(Integer result) {
		owner.messageHandler.sendMessage(owner.messageHandler
				.obtainMessage(4));
	}

	@Override
	protected void onPostExecute(Integer result) {
		onProductsLoaded(result);
	}
}
