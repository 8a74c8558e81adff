/*
 * This handles two connectivity broadcasts: the system CONNECTIVITY_ACTION and the app's own
 * CONNECTIVITY_CHANGE action. For the system action, the prefetch queue is updated only when the
 * active network is connected, the user has a premium subscription without a valid license, and
 * offline mode is off; the network type and the WiFi-only download setting then decide whether the
 * queue starts or stops. For the app action, the connectivity extra and the offline mode settings
 * decide whether NetworkChangeHandlerActivity is opened with a connected or disconnected action.
 * The context of the latest onReceive is kept in a field for updateQueue to use.
 */
package com.draratro.snei.mu.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.activity.NetworkChangeHandlerActivity;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.smartextension.SmartwatchDataService;

public class NetworkChangeReceiver extends BroadcastReceiver {

	/**
	 * Refetched from the application on each queue update; if the application is null, the value
	 * from an earlier call stays.
	 */
	private PrefetchHelper prefetchHelper = null;

	/**
	 * Set at the start of every onReceive so that updateQueue can reach the application and the
	 * settings; it stays null until the first broadcast.
	 */
	Context context = null;

	private boolean isActive = false;

	/**
	 * Does nothing unless the network info is non-null and activeCondition is true. WiFi always
	 * starts the queue. Mobile or WiMAX stops the queue when downloads are limited to WiFi and
	 * starts it otherwise, and any other network type is left alone. Each of the four prefetch
	 * runtime exceptions is only logged, so these failures do not escape the receiver.
	 */
	private void updateQueue(NetworkInfo activeNetInfo, boolean activeCondition) {
		if (activeNetInfo != null) {
			if (activeCondition) {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// yes, WIFI was connected

					if (context != null) {
						QriocityMusicApplication app = (QriocityMusicApplication) context
								.getApplicationContext();
						if (app != null) {
							prefetchHelper = app.getPrefetchHelper();
						}
						if (prefetchHelper != null) {
							try {
								prefetchHelper.startQueue();
								Logger.debug("!OO! Starting Queue WiFi");
							} catch (SodaPrefetchServiceRuntimeException e) {
								Logger.debug("!OO! Error while starting Queue");
							} catch (SodaIllegalArgumentRuntimeException e) {
								Logger.debug("!OO! Error while starting Queue");
							} catch (SodaIllegalModeStateRuntimeException e) {
								Logger.debug("!OO! Error while starting Queue");
							} catch (SodaNetworkRuntimeException e) {
								Logger.debug("!OO! Error while starting Queue");
							}
						}

					}
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
						|| activeNetInfo.getType() == ConnectivityManager.TYPE_WIMAX) {

					// yes, mobile connection was connected
					if (context != null) {
						QriocityMusicApplication app = (QriocityMusicApplication) context
								.getApplicationContext();
						if (app != null) {
							prefetchHelper = app.getPrefetchHelper();
						}
						if (prefetchHelper != null) {
							try {
								if (SettingsManager
										.isDownloadViaWifiOnly(context.getApplicationContext())) {
									prefetchHelper.stopQueue();
									Logger.debug("!OO! Stopping Queue");
								} else {
									prefetchHelper.startQueue();
									Logger.debug("!OO! Starting Queue 3G");
								}
							} catch (SodaPrefetchServiceRuntimeException e) {
								Logger.debug("!OO! Error while starting/stopping Queue");
							} catch (SodaIllegalArgumentRuntimeException e) {
								Logger.debug("!OO! Error while starting/stopping Queue");
							} catch (SodaIllegalModeStateRuntimeException e) {
								Logger.debug("!OO! Error while starting/stopping Queue");
							} catch (SodaNetworkRuntimeException e) {
								Logger.debug("!OO! Error while starting/stopping Queue");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Despite the broadcast wording, this starts NetworkChangeHandlerActivity directly.
	 * netDisconnected picks the disconnected or connected action, and internetConnectionResult
	 * travels in the network-from-startup extra. NEW_TASK is required because a receiver's context
	 * is not an activity, and CLEAR_TOP removes any activities above an existing handler instance.
	 */
	public void sendNetworkBroadcast(Context context, boolean netDisconnected,
			boolean internetConnectionResult) {
		Intent broadcastIntent = new Intent(context,
				NetworkChangeHandlerActivity.class);
		if (netDisconnected) {
			broadcastIntent
					.setAction("com.draratro.snei.network.disconnected");
		} else {
			broadcastIntent
					.setAction("com.draratro.snei.network.connected");
		}

		broadcastIntent.putExtra("network-from-startup",
				internetConnectionResult);

		broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		context.startActivity(broadcastIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Logger.debug("!OO! Received "
					+ ConnectivityManager.CONNECTIVITY_ACTION);
			ConnectivityManager connManager = (ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = null;
			if (connManager != null) {
				activeNetInfo = connManager.getActiveNetworkInfo();
			}

			// Stays false when there is no active network or when its detailed state is anything
			// other than CONNECTED, which skips the queue step below.
			boolean activeCondition = false;
			if (activeNetInfo != null) {
				if (NetworkInfo.DetailedState.CONNECTED == activeNetInfo
						.getDetailedState()) {
					Logger.debug("!OO! CONNECTED! with: "
							+ activeNetInfo.getTypeName());
					activeCondition = true;
				} else {
					Logger.debug("!OO! DISCONNECTED! with: "
							+ activeNetInfo.getTypeName());
					activeCondition = false;
				}
			} else {
				Logger.debug("!OO! NetInfo is NULL!");
			}

			if (activeCondition) {
				QriocityMusicApplication app = (QriocityMusicApplication) this.context
						.getApplicationContext();
				// All three conditions must hold: a premium subscription, a license manager that
				// reports not valid, and offline mode off. The queue is then updated for the
				// active network's type.
				if (SubscriptionChecker.getInstance().isPremium(this.context)
						&& !app.getLicenseManager().isValid()
						&& !SettingsManager.isOfflineMode(this.context)) {
					Logger.debug("!OO! We can start/resume Download!");
					updateQueue(activeNetInfo, true);
				}
			}
		}

		// Each branch below overwrites these flags, and only the app's own action can make
		// connected or disconnected true.
		boolean connected = true;
		boolean disconnected = false;
		boolean internetConnectionResult = false;

		// The system action clears connected while disconnected stays false, so the activity step
		// below is skipped and this action only drives the queue update above.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// for android.net.conn.CONNECTIVITY_CHANGE
			connected = false;
		} else if (intent
				.getAction()
				.equals("com.draratro.snei.mu.phone.CONNECTIVITY_CHANGE")) {
			// for com.draratro.snei.mu.phone.CONNECTIVITY_CHANGE
			Logger.debug("#####Receive com.draratro.snei.mu.phone.CONNECTIVITY_CHANGE",
					this);
			// A missing connectivity extra counts as connected, and a missing network-from-startup
			// extra counts as false. For example, connectivity=false gives connected=false and
			// disconnected=true.
			connected = intent.getBooleanExtra("connectivity", true);
			internetConnectionResult = intent.getBooleanExtra(
					"network-from-startup", false);
			disconnected = !connected;

			Logger.debug("connected=" + connected + ", disconnected="
					+ disconnected + ", fromStartup="
					+ internetConnectionResult, this);
		} else {
			Logger.debug("Unsupported action.", this);
			// do nothing for unsupported action.
			return;
		}

		if (connected || disconnected) {
			if (connected) {
				Logger.debug("Connected to network", this);

				if (!SettingsManager.isOfflineMode(context)) {
					Logger.debug("Now online. Do nothing.", this);
				} else {
					// In offline mode, only prompt when the user has not
					// forced offline mode.
					if (SettingsManager.isOnlineModeUser(context)) {
						Logger.debug(
								"User is forced offline, so do nothing", this);
					} else {
						Logger.debug("Now offline mode and user doesn't want to force offline mode.",
								this);
						sendNetworkBroadcast(context, false,
								internetConnectionResult);
					}
				}
			}
			if (disconnected) {
				Logger.debug("Disconnected from network", this);

				// With connectivity=false and offline mode off, the handler opens with the
				// disconnected action. In both cases the smartwatch service then gets an error
				// broadcast with the arguments -1 and 1.
				if (SettingsManager.isOfflineMode(context)) {
					Logger.debug("Now offline. Do nothing.", this);
				} else {
					sendNetworkBroadcast(context, true,
							internetConnectionResult);
				}

				SmartwatchDataService.sendErrorBroadcast(-1, 1, context);
			}
		}
	}
}
