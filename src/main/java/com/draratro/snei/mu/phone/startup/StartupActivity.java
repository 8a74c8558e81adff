/*
 * Acts as a routing entry point. On each resume it reads the intent action and extras and starts
 * the online launch, offline launch, player, library or a requested activity. It then either
 * finishes itself or marks itself to finish on the next resume. The launchHandled flag carries
 * that decision between onNewIntent, onResume and the routing code, and a stored preference
 * holding the previous action tells a repeated "finish" apart from a first one. The back key
 * finishes the activity, the search key is swallowed, and every finish marks the application's
 * license as checked.
 */
package com.draratro.snei.mu.phone.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.draratro.snei.mu.nutil.CrittercismBridge;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabMyLibrary;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabMyLibraryOffline;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class StartupActivity extends Activity {
	public void onCreate(final Bundle savedInstanceState) {
		CrittercismBridge.getInstance().init(this.getApplicationContext());
		super.onCreate(savedInstanceState);
		Logger.debug("[" + this.hashCode() + "] onCreate()", this);
		Logger.debug("Formatted Date is "
				+ QriocityMusicApplication
						.formatDate(this, null, 0), this);
		// The upsell flag is read once here and later forwarded by the restart route.
		this.anonymousUpsellClicked = this.getIntent().getBooleanExtra(
				"KEY_ANONYMOUS_CLICKED_UPSELL_BAR", false);
	}

	public void onStart() {
		Logger.debug("[" + this.hashCode() + "] onStart()", this);
		super.onStart();
	}

	public void onStop() {
		Logger.debug("[" + this.hashCode() + "] onStop()", this);
		super.onStop();
	}

	protected final void onDestroy() {
		Logger.debug("[" + this.hashCode() + "] onDestroy()", this);
		super.onDestroy();
	}

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final boolean retVal;
		// 84 and 4 are KEYCODE_SEARCH and KEYCODE_BACK: search is consumed and ignored, and back
		// finishes the activity.
		switch (keyCode) {
		default:
			retVal = super.onKeyDown(keyCode, event);
			return retVal;

		case 84:
			retVal = true;
			return retVal;

		case 4:
			this.finish();
			retVal = true;
			return retVal;
		}
	}

	/**
	 * Every finish path, back included, marks the application's license as checked before closing.
	 */
	public void finish() {
		Logger.debug("finish()", this);
		((QriocityMusicApplication) this.getApplicationContext()).licenseChecked = true;
		super.finish();
	}

	public void onDetachedFromWindow() {
	}

	/**
	 * Copies the widget flag and the action of a new intent onto the current intent, since
	 * onResume routes from getIntent(). It also sets launchHandled to decide whether that resume
	 * routes again or just finishes.
	 */
	protected void onNewIntent(final Intent intent) {
		Logger.debug("onNewIntent() - " + intent, this);
		if (intent != null) {
			this.widgetCoverArtTapped = intent.getBooleanExtra(
					"KEY_WIDGET_COVERART_TAPPED", false);
			final Intent localIntent = this.getIntent();
			if (localIntent != null) {
				localIntent.setAction(intent.getAction());
				localIntent.putExtra("KEY_WIDGET_COVERART_TAPPED",
						this.widgetCoverArtTapped);
			}
		}
		final String isRestartedPreviously = BrowserPrefs.getString(
				this.getApplicationContext(), "PREF_FILE_BROWSER",
				"KEY_RESTARTED_ALREADY_ONCE", null);
		// Compares against the action stored for the previous intent before it is overwritten
		// below; "finish" twice in a row gives true.
		final boolean isRestartedMoreThanOnce = intent.getAction() != null
				&& isRestartedPreviously != null
				&& intent.getAction().equals("finish")
				&& isRestartedPreviously.equals("finish");
		BrowserPrefs.putString(this.getApplicationContext(),
				"PREF_FILE_BROWSER", "KEY_RESTARTED_ALREADY_ONCE",
				intent.getAction());
		// A first "finish" sets launchHandled to false so onResume closes this activity; a
		// repeated "finish" or any other action lets it route again.
		if ("finish".equals(intent.getAction())) {
			if (isRestartedMoreThanOnce) {
				this.launchHandled = true;
			} else {
				this.launchHandled = false;
			}
		} else {
			this.launchHandled = true;
		}
	}

	/**
	 * Set from the intent extra and consumed by shouldOpenPlayerFromWidget, which clears it once
	 * it chooses the player.
	 */
	private boolean widgetCoverArtTapped = false;
	/**
	 * True means the next onResume routes the intent; false means it finishes. Routing sets it to
	 * false after starting a target, so returning here closes this activity.
	 */
	private boolean launchHandled = true;
	private boolean anonymousUpsellClicked = false;

	protected void onResume() {
		super.onResume();
		if (!this.launchHandled) {
			this.finish();
		} else {
			routeStartupIntent();
		}
	}

	/**
	 * Picks one destination from the action and extras. The actions MAIN, restart-ticket-error,
	 * finish, restart, restart-in-offline and restart-in-online are routed, and finish_app
	 * finishes; any other non-null action starts nothing and leaves the activity open.
	 */
	private void routeStartupIntent() {
		this.widgetCoverArtTapped = this.getIntent().getBooleanExtra("KEY_WIDGET_COVERART_TAPPED", false);
		final String action = this.getIntent().getAction();
		QriocityMusicApplication app = (QriocityMusicApplication) getApplicationContext();
		// License state is cleared unless playback is active.
		if (!PlaybackChecker.isPlaybackActive(getApplicationContext())) {
			((QriocityMusicApplication) getApplicationContext()).getLicenseManager().clear();
		}
		final boolean offlineMode = SettingsManager
				.isOfflineMode(this.getApplicationContext());
		Logger.debug("SettingsMgr.isOfflineMode? " + offlineMode, this);
		if (action != null && action.equals("finish_app")) {
			this.finish();
		} else {
			final String isRestartedPreviously = BrowserPrefs.getString(
					this.getApplicationContext(), "PREF_FILE_BROWSER",
					"KEY_RESTARTED_ALREADY_ONCE", null);
			// Same repeat test as in onNewIntent; the stored value is then replaced by this
			// action, null included.
			final boolean isRestartedMoreThanOnce = (action != null
					&& isRestartedPreviously != null
					&& action.equals("finish") && isRestartedPreviously
						.equals("finish")) ? true : false;
			BrowserPrefs.putString(this.getApplicationContext(),
					"PREF_FILE_BROWSER", "KEY_RESTARTED_ALREADY_ONCE", action);
			Intent localIntent = null;
			if (action != null) {
				if (action.equals("android.intent.action.MAIN")) {
					// A target that does not resolve, or that resolves to a non-exported activity
					// of this package, is dropped, and the default route below runs instead.
					final Intent startIntent = launchableTarget((Intent) this.getIntent().getParcelableExtra(
							"activity_after_startup"));
					if (startIntent != null) {
						// With intent_launcher set, the target is not started directly but handed
						// to the online or offline launch screen, which carries it in the same
						// extra.
						if (this.getIntent().getBooleanExtra("intent_launcher",
								false)) {
							if (this.getIntent().hasExtra("activity_after_startup")
									&& this.getIntent().getParcelableExtra(
											"activity_after_startup") instanceof Intent) {
								final Intent launchIntent = startIntent;
								if (!offlineMode) {
									localIntent = new Intent(
											this.getApplicationContext(),
											OnlineLaunchActivity.class);
								} else {
									localIntent = new Intent(
											this.getApplicationContext(),
											OfflineLaunchActivity.class);
								}
								localIntent.setAction(action);
								localIntent.putExtra("intent_launcher", true);
								localIntent.putExtra("activity_after_startup",
										launchIntent);
								this.startActivity(localIntent);
								this.launchHandled = false;
							}
						} else {
							this.startActivity(startIntent);
							this.launchHandled = false;
						}
					} else {
						// With no target, online mode opens the launch screen unless playback is
						// active or a widget tap should go to the player; offline mode always
						// opens the offline launch screen.
						if (!offlineMode) {
							if (!PlaybackChecker.isPlaybackActive(getApplicationContext()) && !shouldOpenPlayerFromWidget()) {
								localIntent = new Intent(
										this.getApplicationContext(),
										OnlineLaunchActivity.class);
								localIntent.setAction(action);
								this.startActivity(localIntent);
							} else {
								localIntent = new Intent(this,
										PlayerInterfaceActivity.class);
								localIntent
										.putExtra("COLLECTION_TYPE", 7);
								this.startActivity(localIntent);
							}
						} else {
							localIntent = new Intent(
									this.getApplicationContext(),
									OfflineLaunchActivity.class);
							this.startActivity(localIntent);
						}
						this.launchHandled = false;
					}
				} else if (action.equals("restart-ticket-error")) {
					// Forwards the ticket error code, when present, to the online launch screen
					// under the same action.
					final AccountErrorCode errCode = (AccountErrorCode) this.getIntent()
							.getSerializableExtra("ticket_error");
					localIntent = new Intent(this.getApplicationContext(),
							OnlineLaunchActivity.class);
					localIntent.setAction("restart-ticket-error");
					if (errCode != null) {
						localIntent.putExtra("ticket_error", errCode);
					}
					this.startActivity(localIntent);
					this.launchHandled = false;
				} else if (action.equals("finish")) {
					// On a repeated finish, the launch screen starts with MAIN, or the player does
					// if playback or a widget tap calls for it. The stored action is also reset to
					// MAIN, so a later finish counts as a first one again. A first finish forwards
					// "finish" and closes this activity.
					localIntent = new Intent(this.getApplicationContext(),
							OnlineLaunchActivity.class);
					if (isRestartedMoreThanOnce) {
						if (PlaybackChecker.isPlaybackActive(getApplicationContext()) || shouldOpenPlayerFromWidget()) {
							localIntent = new Intent(this,
									PlayerInterfaceActivity.class);
							localIntent
									.putExtra("COLLECTION_TYPE", 7);
						}
						localIntent.setAction("android.intent.action.MAIN");
						BrowserPrefs.putString(this
								.getApplicationContext(), "PREF_FILE_BROWSER",
								"KEY_RESTARTED_ALREADY_ONCE",
								"android.intent.action.MAIN");

						this.startActivity(localIntent);
					} else {
						localIntent.setAction("finish");
						this.startActivity(localIntent);
						this.finish();
					}
				} else if (action.equals("restart")) {
					// A foreground player is stopped before the fresh online launch; NEW_TASK with
					// CLEAR_TASK makes that screen the root of a new, emptied task.
					if (PlayerService.isForeground()) {
						PlayerRemote svc = this.bindPlayerService(PlayerSettings
								.getInstance().getPlayerState());
						if (svc != null) {
							svc.stop();
						}
					}
					localIntent = new Intent(this.getApplicationContext(),
							OnlineLaunchActivity.class);
					localIntent.putExtra(
							"KEY_ANONYMOUS_CLICKED_UPSELL_BAR",
							this.anonymousUpsellClicked);
					localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					this.startActivity(localIntent);
				} else if (action.equals("restart-in-offline")) {
					localIntent = new Intent(this.getApplicationContext(),
							ActivityTabMyLibraryOffline.class);
					localIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// Offline mode is set on the application before the offline library starts.
					app.setOfflineMode(true);
					this.startActivity(localIntent);
				} else if (action.equals("restart-in-online")) {
					localIntent = new Intent(this.getApplicationContext(),
							OnlineLaunchActivity.class);
					localIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					this.startActivity(localIntent);
				}
			} else if (this.getIntent().getBooleanExtra("start_player_if_exists",
					false)
					&& PlayerService.isForeground()
					&& (PlayerService.getPlaybackManager().isPlaying()
							|| PlayerService.getPlaybackManager().isLoading())) {
				// With no action: if start_player_if_exists is set and a foreground player is
				// playing or loading, the player opens; a download-error notification opens the
				// library; otherwise nothing starts and the activity finishes.
				localIntent = new Intent(this,
						PlayerInterfaceActivity.class);
				localIntent.putExtra("COLLECTION_TYPE", 7);
				this.startActivity(localIntent);
				this.launchHandled = false;
			} else if (this.getIntent().getBooleanExtra("key_from_download_error_notification", false)) {
				localIntent = new Intent(this.getApplicationContext(), ActivityTabMyLibrary.class);
				localIntent.setAction(action);
				this.startActivity(localIntent);
				this.finish();
			} else {
				this.finish();
			}
		}
	}

	/**
	 * Returns the target only if it resolves to an activity that is exported or belongs to another
	 * package, with the read and write URI grant flags removed; otherwise returns null.
	 */
	private Intent launchableTarget(final Intent target) {
		if (target == null) {
			return null;
		}
		final ActivityInfo info = target.resolveActivityInfo(getPackageManager(), 0);
		if (info == null || (!info.exported && getPackageName().equals(info.packageName))) {
			return null;
		}
		target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		return target;
	}

	/**
	 * True only when a widget cover-art tap arrives with an invalid license, a foreground player
	 * that is playing or loading, and auto sign-in enabled; a true result clears the tap flag so
	 * it is used once.
	 */
	private boolean shouldOpenPlayerFromWidget() {
		QriocityMusicApplication app = (QriocityMusicApplication)getApplicationContext();
		License l = app.getLicenseManager();
		boolean ret = false;
		if (this.widgetCoverArtTapped && !l.isValid() && PlayerService.isForeground()) {
			final boolean playing = PlayerService.getPlaybackManager().isPlaying();
			final boolean buffering = PlayerService.getPlaybackManager().isLoading();
			if (playing || buffering) {
				if (SettingsManager.isAutoSignIn(app)) {
					ret = true;
					widgetCoverArtTapped = false;
				}
			}
		}
		return ret;
	}

	/**
	 * Asks for a bind with BIND_AUTO_CREATE and returns whatever service the connection holds
	 * right after the request. The result is null when conn is null, when the bind is refused, or
	 * when the connection holds no service yet.
	 */
	public PlayerRemote bindPlayerService(PlayerServiceConnection conn) {
		PlayerRemote svc = null;

		if (conn == null) {
			Logger.debug("StartupActivity : conn failing NULL check !!");
		}
		else {
			Intent intent = new Intent(getApplicationContext(),
					PlayerSettings.getInstance().getServiceClass());

			Context appContext = getApplicationContext();
			if (appContext == null) {
				Logger.debug("StartupActivity : appContext failing NULL check !!");
			}
			else {
				boolean bindResult = appContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
				if (bindResult) {
					svc = conn.getService();
				}

				if (svc == null) {
					Logger.debug("StartupActivity : service failing NULL check !!");
				}
			}
		}

		return svc;
	}
}
