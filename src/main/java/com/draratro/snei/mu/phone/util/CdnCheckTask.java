/*
 * Checks on a background thread whether a CDN path for the ticket's country answers. On the UI
 * thread it then either starts proposition loading or broadcasts an error. doInBackground derives
 * the country code from the ticket subject's region, issues one HTTP GET, and returns the status
 * code or null; onPostExecute acts on that result. Fields set before execute, such as silent, are
 * passed on to PropositionChooserState or to the error broadcast.
 */
package com.draratro.snei.mu.phone.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;

import net.a.a.ticket.Account;
import net.a.a.ticket.Ticket;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.license.LicenseUtil;
import com.draratro.snei.mu.phone.propositionchooser.PropositionChooserState;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicStatusLine;

public class CdnCheckTask extends AsyncTask<Integer, Void, Integer> { 

	public boolean silent;
	String contentId;
	Activity activity;
	String contentKey;
	String contentType;
	Ticket item;
	private Handler handler;

	public CdnCheckTask(Activity activity, String contentKey, String contentType, Ticket item) {

		this.activity = activity;
		this.contentKey = contentKey;
		this.contentType = contentType;
		this.item = item;

		silent = false;
		contentId = null;

		handler = null;
	}

	@Override
	protected Integer doInBackground(Integer... params) {

		Account subjectAccount = null;
		if (item != null) {
			subjectAccount = item.getSubject();
		}

		String country2;
		if (subjectAccount != null)	{
			country2 = LicenseUtil.getCountry2(subjectAccount.getRegion());
		}
		else {
			country2 = null;
		}

		if (country2 != null) {
			// The upper-cased country code from LicenseUtil becomes the path segment between the
			// base URL and "/g".
			contentId = country2.toUpperCase();
		}


		HttpClient httpClient = new DefaultHttpClient();
		HttpGet  httpGet = new HttpGet(CdnUrl.of("http://video.dl.cdn.example/cdn/video/") + contentId + "/g");
		HttpResponse response = null;
		BasicStatusLine sl = null;
		if ((httpClient != null) && (httpGet != null)) {
			try {
				response = (HttpResponse) httpClient.execute(httpGet);
			} catch (ClientProtocolException e) {
				Logger.error("Exception", e);
			} catch (IOException e) {
				Logger.error("Exception", e);
			} finally {
				// The connection manager is shut down after success or exception alike, so each
				// task's client serves exactly one request.
				httpClient.getConnectionManager().shutdown();
			}
		}
		if (response != null) {
			sl = (BasicStatusLine) response.getStatusLine();
		}
		Integer statuscode = null;
		if (sl != null) {
			statuscode = Integer.valueOf(sl.getStatusCode());
		}

		// Null here means no response was obtained, and onPostExecute treats it as a failure.
		return statuscode;
	}

	@Override
	protected void onPostExecute(Integer statuscode) {

		// Only 200 and 204 count as success; any other code, or null, leads to error broadcast
		// 4163 when an activity is present.
		if ((statuscode != null) && 
				((statuscode.intValue() == 200) || (statuscode.intValue() == 204))) { 

			PropositionChooserState psState = new PropositionChooserState(activity, contentKey, contentType, item, silent);
			if (psState != null) {
				psState.requestLoad();
				if (handler != null) {
					psState.setUiHandler(handler);
				}
			}
		} else {
			if (activity != null) {
				// CDN check has failed.
				ErrorBroadcaster.sendErrorBroadcast(activity.getApplicationContext(), 4163, silent);
			}
		}

		return ;
	}
}
