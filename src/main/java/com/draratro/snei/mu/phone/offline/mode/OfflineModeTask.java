/*
 * Switches the app to offline mode as one AsyncTask whose worker thread runs its own Looper, so
 * the steps run one after another as messages handled by OfflineModeHandler. The chain starts at
 * code 1 (unregister), then goes to 7 (device activation) and 2 (song count through
 * SongCountTask). checkExpiry (3) leads on to 4 (stop the prefetch queue), 5 (offline
 * availability), 6 (write preferences) and 0 (finish). A failing step posts code 0 with a
 * ResultCode in arg1; code 0 stores that value in result and quits the loop, and the value then
 * reaches the listener's onRequestFinished. getInstance hands out one shared instance, and the
 * static userInitiated and appContext are read by the steps.
 */
package com.draratro.snei.mu.phone.offline.mode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.AuthResult;
import com.draratro.snei.mu.phone.fw.appbase.RegistrationService;
import com.draratro.snei.mu.phone.fw.appbase.ServiceLocator;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.NetworkStateHelper;

public class OfflineModeTask extends
		AsyncTask<Context, Integer, Integer> implements
		OfflineModeController {

	/**
	 * Holds the last message obtained by a step. Each step overwrites it before sending, so it
	 * carries nothing between steps.
	 */
	Message message;
	/**
	 * Created in runInBackground on the worker thread. The step methods and sendResultCode post
	 * through it, so calling them before start has run throws a NullPointerException.
	 */
	Handler handler;
	/**
	 * Set only when getInstance creates a new instance; read by writeOfflineModeToPrefs and by the
	 * finish case of OfflineModeHandler.
	 */
	static boolean userInitiated;
	private OfflineModeListener listener;
	/**
	 * Replaced by each getInstance call made while the task is not running, and used as the
	 * context by every step.
	 */
	static Context appContext;
	private RegistrationService appController;
	public PrefetchHelper prefetchHelper;
	/**
	 * Filled by OfflineModeHandler on message 1, before activateDevice needs it.
	 */
	ConnectivityManager connectivityManager;
	private static OfflineModeTask instance;
	int status;
	/**
	 * Starts at -1 and stays -1 unless a finish message or writeOfflineModeToPrefs sets it.
	 * runInBackground returns it.
	 */
	int result;

	/**
	 * Creates the instance on the first call and again after a run finishes, so userInitiated and
	 * prefetchHelper keep the values of the call that created it.
	 * Returns null while the task is running. Otherwise appContext is replaced with the given
	 * context.
	 */
	public static synchronized OfflineModeTask getInstance(Context context, boolean isUserInitiated) {
		OfflineModeTask task = null;
		// An AsyncTask can be executed only once, so a finished instance is replaced by a new one;
		// a pending instance is reused.
		if (instance == null || Status.FINISHED == instance.getStatus()) {
			instance = new OfflineModeTask();
			userInitiated = isUserInitiated;
			final QriocityMusicApplication application = (QriocityMusicApplication) context.getApplicationContext();
			instance.prefetchHelper = application.getPrefetchHelper();
		}
		// Example: a call made during a run returns null and leaves appContext as it was. A call
		// made after the run ends builds a new instance and returns it.
		if (Status.RUNNING != instance.getStatus()) {
			appContext = context;
			task = instance;
		}
		return task;
	}

	private OfflineModeTask() {
		this.message = null;
		this.handler = null;
		this.listener = null;
		this.prefetchHelper = null;
		this.status = 0;
		this.result = -1;
	}

	// Runs a message loop on the worker thread until the finish message quits it.
	protected Integer runInBackground(Context... context) {
		// Prepares a Looper on the AsyncTask worker thread, so the OfflineModeHandler created next
		// is bound to it and every step runs on this thread.
		Looper.prepare();
		this.handler = new OfflineModeHandler(this);
		// Queued before loop starts, so step 1 is the first message handled.
		this.handler.sendEmptyMessage(1);
		// Blocks until the finish message quits the looper.
		Looper.loop();
		return result;
	}

	@Override
	public void start() {
		// AsyncTask.execute throws if this instance was already started, so each run needs its
		// instance from getInstance.
		execute(appContext);
	}

	/**
	 * Step 1 unregisters through the registration service. Only SUCCEEDED moves on to step 7;
	 * every other result finishes with ERR_CONTENT_GET_SIZE_FAILED. The handler does not read the
	 * returned 0.
	 */
	final int enterOfflineMode() {
		Logger.debug("moving to offline mode");
		if (appController == null) {
			appController = ServiceLocator.getRegistrationService();
		}
		AuthResult authenticationResult = appController.unregister(appContext);
		switch (authenticationResult) {
			case SUCCEEDED:
				message = handler.obtainMessage(7);
				handler.sendMessage(message);
				break;
			case FAILED:
				sendResultCode(OfflineModeListener.ResultCode.ERR_CONTENT_GET_SIZE_FAILED);
				break;
			default:
				sendResultCode(OfflineModeListener.ResultCode.ERR_CONTENT_GET_SIZE_FAILED);
				break;
		}
		return 0;
	}

	/**
	 * Step 7 re-reads prefetchHelper from the application. It moves on to step 2 when the device
	 * is already activated or can be activated now.
	 */
	final void activateDevice() {
		final QriocityMusicApplication application = (QriocityMusicApplication) appContext.getApplicationContext();
		prefetchHelper = application.getPrefetchHelper();
		try {
			if (prefetchHelper != null) {
				final boolean deviceActivationStatus = prefetchHelper.isDeviceActivated();

				if (deviceActivationStatus) {
					Logger.debug("Device is activated");
					message = handler.obtainMessage(2);
					handler.sendMessage(message);
				} else {
					Logger.debug("Device not activated");
					// Activation is tried only when the connection type is 0; any other type
					// finishes with ERR_DEVICE_NOT_ACTIVATED.
					final int connectionType = NetworkStateHelper.getConnectionType(appContext,
							connectivityManager);
					if (connectionType == 0) {
						try {
							// A false result from activation also finishes with
							// ERR_DEVICE_NOT_ACTIVATED.
							final boolean activateResult = prefetchHelper.activateDevice();
							if (activateResult) {
								Logger.debug("Device  activated not from settings");
								message = handler.obtainMessage(2);
								handler.sendMessage(message);
							} else {
								sendResultCode(OfflineModeListener.ResultCode.ERR_DEVICE_NOT_ACTIVATED);
							}
						} catch (final SodaPrefetchServiceRuntimeException prefetchRTE) {
							// Same effect as sendResultCode(toErrorCode(prefetchRTE)): the
							// prefetch error is mapped to a ResultCode and the run finishes.
							message = handler.obtainMessage(0);
							message.arg1 = toErrorCode(prefetchRTE);
							handler.sendMessage(message);
						} catch (final SodaIllegalArgumentRuntimeException illegalArgsRTE) {
							sendResultCode(OfflineModeListener.ResultCode.ERR_SODA_ILLEGAL_ARGUMENT);
						} catch (final SodaServerRuntimeException serverRTE) {
							sendResultCode(OfflineModeListener.ResultCode.ERR_SERVICE_SERVER);
						} catch (final SodaNetworkRuntimeException networkRTE) {
							sendResultCode(OfflineModeListener.ResultCode.ERR_NETWORK);
						} catch (final SodaSSLValidationRuntimeException sslRTE) {
							sendResultCode(OfflineModeListener.ResultCode.ERR_SSL_VALIDATION);
						} catch (final SodaRuntimeException runTE) {
							sendResultCode(OfflineModeListener.ResultCode.ERR_SODA_RUNTIME);
						}
					} else {
						sendResultCode(OfflineModeListener.ResultCode.ERR_DEVICE_NOT_ACTIVATED);
					}
				}
			}
		} catch (final SodaIllegalModeStateRuntimeException illegalRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_DEVICE_NOT_ACTIVATED);
		}
	}

	/**
	 * Step 5: if offline is available the run goes on to step 6. If it is not, including when
	 * prefetchHelper is null, the run finishes with ERR_DEVICE_NOT_ACTIVATED.
	 */
	final void checkOfflineAvailable() {
		try {
			boolean offlineAvailable = false;
			if (prefetchHelper != null) {
				try {
					offlineAvailable = prefetchHelper.isOfflineAvailable();
				} catch (final SodaPrefetchServiceRuntimeException prefetchRTE) {
					// An expired metering grace period still counts as available; any other
					// prefetch error is rethrown.
					if (prefetchRTE.errorCode == PrefetchUtil.PrefetchErrorCode.METERING_GRACE_EXPIRED) {
						offlineAvailable = true;
					} else {
						throw prefetchRTE;
					}
				} catch (final SodaIllegalArgumentRuntimeException illegalArgsRTE) {
					throw illegalArgsRTE;
				} catch (final SodaServerRuntimeException serverRTE) {
					throw serverRTE;
				} catch (final SodaNetworkRuntimeException networkRTE) {
					throw networkRTE;
				} catch (final SodaSSLValidationRuntimeException sslRTE) {
					throw sslRTE;
				} catch (final SodaIllegalModeStateRuntimeException illegalRTE) {
					throw illegalRTE;
				} catch (final SodaRuntimeException runTE) {
					throw runTE;
				}
			}
			if (offlineAvailable) {
				Logger.debug("Offline is available");
				message = handler.obtainMessage(6);
				handler.sendMessage(message);
			} else {
				Logger.debug("Offline not available");
				sendResultCode(OfflineModeListener.ResultCode.ERR_DEVICE_NOT_ACTIVATED);
			}
		} catch (final SodaPrefetchServiceRuntimeException prefetchRTE) {
			sendResultCode(toErrorCode(prefetchRTE));
		} catch (final SodaIllegalArgumentRuntimeException illegalArgsRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_SODA_ILLEGAL_ARGUMENT);
		} catch (final SodaServerRuntimeException serverRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_SERVICE_SERVER);
		} catch (final SodaNetworkRuntimeException networkRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_NETWORK);
		} catch (final SodaSSLValidationRuntimeException sslRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_SSL_VALIDATION);
		} catch (final SodaIllegalModeStateRuntimeException illegalRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_SODA_ILLEGAL_MODE_STATE_FAIL);
		} catch (final SodaRuntimeException runTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_SODA_RUNTIME);
		}
	}

	/**
	 * Step 6, the last step on success, records offline mode in the browser preferences and
	 * finishes with OK (0).
	 */
	final void writeOfflineModeToPrefs() {
		Logger.debug("Writing values to database");
		BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER",
				"KEY_OFFLINE_ONLINE_MODE", 1);
		// KEY_OFFLINE_MODE_USER is written as 0 for a user-initiated switch and as 1 otherwise.
		if (userInitiated) {
			BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER",
					"KEY_OFFLINE_MODE_USER", 0);
		} else {
			BrowserPrefs.putInt(appContext, "PREF_FILE_BROWSER",
					"KEY_OFFLINE_MODE_USER", 1);
		}
		message = handler.obtainMessage(0);
		result = 0;
		message.arg1 = result;
		handler.sendMessage(message);
	}

	/**
	 * Step 3 turns prefetch mode off. Depending on the remaining offline days, it then continues
	 * to step 4 or finishes with a warning code.
	 */
	public void checkExpiry() {
		try {
			if (prefetchHelper != null) {
				prefetchHelper.setPrefetchMode(false);
				final int remainingDays = prefetchHelper.getOfflineRemainingDays();
				// More than 7 remaining days goes straight on to step 4.
				if (remainingDays > 7) {
					message = handler.obtainMessage(4);
					handler.sendMessage(message);
				} else if (remainingDays < 7) {
					// Under 7 days, a checkbox preference of 1 skips the warning and the run
					// continues.
					if (BrowserPrefs.getInt(appContext, "PREF_FILE_BROWSER",
							"KEY_OFFLINE_PRIOR_EXPIRY_CHECKBOX", 0) == 1) {
						message = handler.obtainMessage(4);
						handler.sendMessage(message);
					} else {
						// Otherwise the warning is raised at most once per 24 hours (86400000 ms).
						// Example: with no stored time, the default 0 makes the elapsed time
						// exceed that, so now is stored and the run finishes with
						// ERR_OFFLINE_PRIOR. A run 10 hours later sees 36000000 ms and continues
						// to step 4.
						final long oldMetaDataUpdateTime = BrowserPrefs.getLong(appContext,
								"PREF_FILE_BROWSER", "KEY_OFFLINE_GRACE_PERIOD_LESS_THAN_SEVEN_DAYS_DIALOG_SHOW_TIME", 0L);
						final long timeElapsed = System.currentTimeMillis() - oldMetaDataUpdateTime;
						if (timeElapsed > 86400000L) {
							final long newMetaDataUpdateTime = System.currentTimeMillis();
							BrowserPrefs.putLong(appContext, "PREF_FILE_BROWSER",
									"KEY_OFFLINE_GRACE_PERIOD_LESS_THAN_SEVEN_DAYS_DIALOG_SHOW_TIME", newMetaDataUpdateTime);
							sendResultCode(OfflineModeListener.ResultCode.ERR_OFFLINE_PRIOR);
						} else {
							message = handler.obtainMessage(4);
							handler.sendMessage(message);
						}
					}
				}
			}
		} catch (final SodaPrefetchServiceRuntimeException prefetchRTE) {
			// An expired metering grace period follows the same checkbox and once-per-24-hours
			// rule, using its own preference keys and ERR_METERING_GRACE_EXPIRED.
			if (prefetchRTE.errorCode == PrefetchUtil.PrefetchErrorCode.METERING_GRACE_EXPIRED) {
				if (BrowserPrefs.getInt(appContext, "PREF_FILE_BROWSER",
						"KEY_OFFLINE_METERING_GRACE_EXPIRY_CHECKBOX", 0) == 1) {
					message = handler.obtainMessage(4);
					handler.sendMessage(message);
				} else {
					final long oldMetaDataUpdateTime = BrowserPrefs.getLong(appContext,
							"PREF_FILE_BROWSER", "KEY_OFFLINE_METERING_EXPIRY_DIALOG_SHOW_TIME",
							0L);
					final long timeElapsed = System.currentTimeMillis() - oldMetaDataUpdateTime;
					if (timeElapsed > 86400000L) {
						final long newMetaDataUpdateTime = System.currentTimeMillis();
						BrowserPrefs.putLong(appContext, "PREF_FILE_BROWSER",
								"KEY_OFFLINE_METERING_EXPIRY_DIALOG_SHOW_TIME", newMetaDataUpdateTime);
						sendResultCode(OfflineModeListener.ResultCode.ERR_METERING_GRACE_EXPIRED);
					} else {
						message = handler.obtainMessage(4);
						handler.sendMessage(message);
					}
				}
			} else {
				// Any other prefetch error finishes the run with the mapped code.
				message = handler.obtainMessage(0);
				message.arg1 = toErrorCode(prefetchRTE);
				handler.sendMessage(message);
			}
		} catch (final SodaIllegalArgumentRuntimeException illegalArgsRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_SODA_ILLEGAL_ARGUMENT);
		} catch (final SodaServerRuntimeException serverRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_SERVICE_SERVER);
		} catch (final SodaNetworkRuntimeException networkRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_NETWORK);
		} catch (final SodaSSLValidationRuntimeException sslRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_SSL_VALIDATION);
		} catch (final SodaIllegalModeStateRuntimeException illegalRTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_SODA_ILLEGAL_MODE_STATE_FAIL);
		} catch (final SodaRuntimeException runTE) {
			sendResultCode(OfflineModeListener.ResultCode.ERR_SODA_RUNTIME);
		}
	}

	/**
	 * Step 2 turns prefetch mode off and starts a SongCountTask for this task; this method posts
	 * no next message itself.
	 */
	final void countOfflineSongs() {
		prefetchHelper.setPrefetchMode(false);
		(new SongCountTask(this)).execute(appContext);
	}

	/**
	 * Step 4 stops a running prefetch queue before offline availability is checked in step 5.
	 */
	final void moveToOfflineStorage() {
		Logger.debug("Moving to offline");
		if (prefetchHelper != null) {
			try {
				if (prefetchHelper.isQueueRunning()) {
					prefetchHelper.stopQueue();
				}
			} catch (final SodaPrefetchServiceRuntimeException prefetchRTE) {
				// Only UNKNOWN_ERROR finishes the run with 4119; other codes are ignored and the
				// chain continues. In that case the finish message is queued ahead of step 5, and
				// quitting the looper drops step 5.
				if (prefetchRTE.errorCode == PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR) {
					sendResultCode(4119);
				}
			}
		}
		message = handler.obtainMessage(5);
		handler.sendMessage(message);
	}

	/**
	 * Called from onPostExecute on the main thread with the value that runInBackground returned.
	 */
	protected void reportResult(Integer result) {
		if (listener != null) {
			Logger.debug("Request message - onPostExecute()");
			listener.onRequestFinished(true, false, result);
		}
	}

	/**
	 * Forwards only the first progress value, with 0 as the total.
	 */
	protected void reportProgress(Integer... progress) {
		if (listener != null) {
			Logger.debug("Request message - onProgressUpdate()");
			listener.onProgress(0, progress[0]);
		}
	}

	/**
	 * Posts the finish message (what 0) with the code in arg1; OfflineModeHandler stores the code
	 * as result and quits the loop. Usable only while the worker looper runs, because handler is
	 * created there.
	 */
	public void sendResultCode(int result) {
		message = handler.obtainMessage(0);
		message.arg1 = result;
		handler.sendMessage(message);
	}

	/**
	 * Maps a prefetch error to a ResultCode. Every branch overwrites the initial 2002, so an error
	 * with no case returns -1. Example: NO_ACCOUNTID_ERROR shares 2002 with
	 * DEVICE_ACTIVATED_MAX_ERROR, and all three NO_RIGHT variants give 2011.
	 */
	public int toErrorCode(SodaPrefetchServiceRuntimeException e) {
		int resultCode = 2002;
		switch (e.errorCode) {
			case ABORT: {
				resultCode = 2000;
			}
				break;
			case CONNECTION_GRACE_EXPIRED: {
				resultCode = 2001;
			}
				break;
			case DEVICE_ACTIVATED_MAX_ERROR:
			case NO_ACCOUNTID_ERROR: {
				resultCode = 2002;
			}
				break;
			case DEVICE_ALREADY_ACTIVATED_ERROR: {
				resultCode = 2003;
			}
				break;
			case DEVICE_ALREADY_DEACTIVATED_ERROR: {
				resultCode = 2004;
			}
				break;
			case DEVICE_NOT_ACTIVATED_ERROR: {
				resultCode = 2005;
			}
				break;
			case DEVICE_NOT_FOUND_ERROR: {
				resultCode = 2006;
			}
				break;
			case NO_ENTITLEMENTID_ERROR: {
				resultCode = 2009;
			}
				break;
			case NO_RIGHT_ANONYMOUS_USER_ERROR:
			case NO_RIGHT_ERROR:
			case NO_RIGHT_EXPIRED_USER_ERROR: {
				resultCode = 2011;
			}
				break;
			case NOT_IMPLEMENTED_ERROR: {
				resultCode = 2013;
			}
				break;
			case SERVICE_NOT_CONNECTED: {
				resultCode = 2017;
			}
				break;
			case METERING_GRACE_EXPIRED: {
				resultCode = 2036;
			}
				break;
			case UNKNOWN_ERROR: {
				resultCode = 2018;
			}
				break;
			default: {
				resultCode = -1;
			}
				break;
		}
		return resultCode;
	}

	@Override
	public void setListener(OfflineModeListener listener) {
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(Context... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		reportResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			Logger.debug("Request message - onPreExecute()");
			listener.onStart(true);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		reportProgress(progress);
	}
}
