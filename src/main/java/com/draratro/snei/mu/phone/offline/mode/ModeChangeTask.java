package com.draratro.snei.mu.phone.offline.mode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.appbase.RegistrationService;
import com.draratro.snei.mu.phone.fw.appbase.ServiceLocator;
import com.draratro.snei.mu.phone.util.NetworkStateHelper;

/**
 * Background task which realizes the transitioning to ONLINE/OFFLINE mode.
 * 
 */
public class ModeChangeTask extends AsyncTask<Context, Integer, Integer> implements
		OfflineModeController {

	private Handler handler = null;
	private OfflineModeListener listener = null;
	private Message message = null;
	int resultCode = -1;
	ConnectivityManager connectivityManager;
	private static ModeChangeTask instance = null;
	private static Context appContext = null;
	private RegistrationService session; 
	private static boolean offlineMode = false;

	/**
	 * A private constructor to prevent instantiation from outside this class.
	 */
	private ModeChangeTask() {

	}

	/**
	 * Returns the shared task, or null while it is running.
	 * 
	 * @param context context used by the task
	 * @param offline stored only when a task is created
	 * @return the task, or null if it is running
	 */
	public synchronized static ModeChangeTask getInstance(Context context, boolean offline) {
		// A task is created, and offlineMode set, only when none exists or the last one has
		// finished; other calls ignore the offline argument.
		if (null == instance || AsyncTask.Status.FINISHED == instance.getStatus()) {
			instance = new ModeChangeTask();
			offlineMode = offline;
		}

		// The context is replaced on every call that returns the task, so the latest caller's
		// context is used.
		if (AsyncTask.Status.RUNNING != instance.getStatus()) {
			appContext = context;
			return instance;
		}
		return null;
	}

	/**
	 * Finishes the task with the given error code
	 * 
	 * @param errorCode
	 */
	private void sendError(int errorCode) {
		Logger.debug("ASYNC_TEST", "throwErrorOnline==" + errorCode);
		message = handler.obtainMessage(0);
		message.arg1 = errorCode;
		handler.sendMessage(message);
	}

	/**
	 * Checks the network connection type
	 */
	final void checkNetwork() {

		// Type 1 fails with 2040, type 2 fails with 2039, and type 0 moves on to the ticket check.
		// Any other type sends no message, so the looper keeps waiting.
		connectivityManager = (ConnectivityManager) appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// If network error send the error to the handler
		if (1 == NetworkStateHelper.getConnectionType(appContext,
				connectivityManager)) {
			sendError(2040);
		} else if (0 == NetworkStateHelper.getConnectionType(
				appContext, connectivityManager)) {
			message = handler.obtainMessage(3);
			handler.sendMessage(message);
		} else if (2 == NetworkStateHelper.getConnectionType(
				appContext, connectivityManager)) {
			sendError(2039);
		}
	}

	/**
	 * Checks the session id validity
	 * 
	 * @return True if the session is valid, else false
	 */
	private boolean isUserLoggedIn() {
		// The context must be the application object, or this cast fails.
		return !((QriocityMusicApplication) appContext).getLicenseManager().isValid();
	}

	/**
	 * Starts the registration service, then requests the settings write
	 */
	final void prepareSession() {
		if(session == null) {
			session = ServiceLocator.getRegistrationService();
		}
		session.startRegistration(appContext);
		message = handler.obtainMessage(5);
		handler.sendMessage(message);
	}

	/**
	 * Fails if the user is logged in, else continues with the session
	 */
	final void checkTicket() {
		// A valid session fails the change with 2038; otherwise message 1 leads to prepareSession.
		final boolean ticket = isUserLoggedIn();
		if (true == ticket) {
			sendError(2038);
		} else {
			message = handler.obtainMessage(1);
			handler.sendMessage(message);
		}
	}

	/**
	 * Writes the mode settings to the browser preferences and finishes the task
	 */
	final void writeOfflineSettings() {

		Logger.debug("Writing values to database");

		// The mode key is always 0; the user key is 0 for offline and 1 for online.
		BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER", 
				"KEY_OFFLINE_ONLINE_MODE", 0);
		
		if(offlineMode){
			BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER", 
					"KEY_OFFLINE_MODE_USER", 0);
		} else {
			BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER", 
					"KEY_OFFLINE_MODE_USER", 1);
		}

		// Message 0 with code 0 quits the looper and ends the task with success.
		message = handler.obtainMessage(0);
		resultCode = 0;
		message.arg1 = resultCode;
		handler.sendMessage(message);
	}

	/**
	 * The handler loop for the background task,
	 * which runs until some operation sets the resultCode.
	 */
	@Override
	protected Integer doInBackground(Context... params) {
		// The background thread gets its own looper, so the handler created after it runs every
		// step on this thread. Message 4 starts with checkNetwork, and loop blocks until message 0
		// quits it.
		Looper.prepare();
		handler = new ModeChangeHandler(this);
		handler.sendEmptyMessage(4);
		Looper.loop();
		return resultCode;
	}

	// START OF MODE CHANGE CONTROLLER METHODS

	@Override
	public void start() {
		this.execute(appContext);
	}

	@Override
	public void setListener(OfflineModeListener listener) {
		this.listener = listener;
	}

	// END OF MODE CHANGE CONTROLLER METHODS

	@Override
	protected void onPostExecute(Integer result) {
		if (listener != null) {
			listener.onRequestFinished(false, false, result);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null) {
			listener.onProgress(0, values[0]);
		}
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onStart(false);
		}
	}
}
