/*
 * Background task that downloads a trial-offer message from the CDN, choosing the file by the
 * licence's region and country. The text is fetched off the UI thread; on completion the result is
 * reduced to a message stored as ftMessage on the shared PropositionChooserState, and message 5 is
 * posted to its handler.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.os.AsyncTask;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.util.CdnUrl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class TrialInfoTask extends AsyncTask<Object, Void, String> {

	final PropositionChooserState owner;

	/**
	 * Root URL of the trial text files, built through CdnUrl; region and country folders are
	 * appended to it.
	 */
	public String baseUrl = CdnUrl.of("http://cdn.example/music/android/trialex/");

	TrialInfoTask(PropositionChooserState owner) {
		this.owner = owner;
	}

	/**
	 * Returns the body decoded as UTF-8, or null when the request or reading fails; the connection
	 * manager is shut down in both cases.
	 */
	private String downloadText(String URL) {
		HttpResponse response = null;

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(URL);

		try {
                    response = httpclient.execute(httpget);
		} catch (Exception e) {
                    Logger.debug("url not present");
		}

		String str = null;

		if (response != null) {
			try {
                            str = EntityUtils.toString(response.getEntity(),
                                    HTTP.UTF_8);
			} catch (IOException e) {
	                    Logger.debug("Exception occured while ");
			}
		}
		httpclient.getConnectionManager().shutdown();

		return str;
	}

	protected String fetchTrialInfo(Object... notused) {

		License mLicenseManager = ((QriocityMusicApplication) owner.activity
				.getApplicationContext()).getLicenseManager();
		String utlString;

		// Example: region "EU" and country "GB" give baseUrl + "eu/gb/trialex.txt"; if the licence
		// manager, region or country is missing, the path falls back to "//trialex.txt" under the
		// base.
		if (mLicenseManager != null && mLicenseManager.getRegion() != null
				&& mLicenseManager.getCountry() != null) {
			String userRegion = mLicenseManager.getRegion().toLowerCase(
					Locale.getDefault());
			String userCountry = mLicenseManager.getCountry().toLowerCase(
					Locale.getDefault());

			utlString = baseUrl + userRegion + '/' + userCountry
					+ "/trialex.txt";
		} else {
			utlString = baseUrl
					+ "//trialex.txt";
		}

		String result = downloadText(utlString);
		return result;
	}

	/**
	 * Example: "Free trial\nStart now\n" splits to two lines, because split drops trailing empty
	 * strings, and every line except the last is joined without separators, giving "Free trial".
	 */
	protected void applyTrialInfo(String result) {

                Logger.debug("message from url " + result);
		String ret = "";

		if (result != null) {
			String[] splitMsg = null;

			try {
				splitMsg = new String(result.getBytes(), HTTP.UTF_8)
						.split("\\n");
			} catch (UnsupportedEncodingException e) {
                            Logger.error("Exception", e);
			}

			if (splitMsg != null) {
				if (splitMsg.length > 1) {
					for (int i = 0; i < (splitMsg.length - 1); i++) {
						ret = ret + splitMsg[i];
					}
					owner.ftMessage = ret;
				} else {
					// A single non-empty line, or a null result, leaves ftMessage unchanged; only
					// an empty single line clears it.
					if (splitMsg[0].equals("")) {
						owner.ftMessage = "";
					}
				}
			} else {
				owner.ftMessage = "";
			}
		}

		// Message 5 is posted in every case, including a failed download, so the UI step always
		// continues.
		owner.messageHandler.sendMessage(owner.messageHandler
				.obtainMessage(5));
	}

	@Override
	protected String doInBackground(Object... params) {
		return fetchTrialInfo(params);
	}

	@Override
	protected void onPostExecute(String result) {
		applyTrialInfo(result);
	}
}
