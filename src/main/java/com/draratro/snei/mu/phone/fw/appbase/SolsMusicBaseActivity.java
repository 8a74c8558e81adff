/*
 * Base activity that the app's screens extend. It wires the action bar icon and Now Playing
 * shortcut to click handling, turns operation results into error screens, and shows an upsell bar
 * for some subscription types. It also keeps the shortcut artwork in step with the player,
 * switches between online and offline mode, and reminds the user when offline use is about to
 * expire. The lifecycle calls must stay paired: onCreate builds the receivers and listeners,
 * onResume registers them and marks the screen visible, and onPause unregisters them. Results
 * arrive through deliverResult, which hands every result to handleResponse before the success hook
 * runs.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.StrictMode;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoRightsRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.nutil.CrittercismBridge;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowseBase;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowseGenreList;
import com.draratro.snei.mu.phone.browser.activity.ActivityChannel;
import com.draratro.snei.mu.phone.browser.activity.ActivityMyChannel;
import com.draratro.snei.mu.phone.browser.activity.ActivityRelatedDiscoAppearon;
import com.draratro.snei.mu.phone.browser.activity.ActivitySearchAlbumTrack;
import com.draratro.snei.mu.phone.browser.activity.ActivitySearchAllTracks;
import com.draratro.snei.mu.phone.browser.activity.ActivitySearchArtistAlbum;
import com.draratro.snei.mu.phone.browser.activity.ActivitySearchArtistAlbumTrack;
import com.draratro.snei.mu.phone.browser.activity.ActivitySearchCommonBase;
import com.draratro.snei.mu.phone.browser.activity.ActivitySearchResultBase;
import com.draratro.snei.mu.phone.browser.spinner.IcsSpinner;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.NPClientFwBaseActivity;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.ResultListener;
import com.draratro.snei.mu.phone.infinity.activity.ActivityMoreInfinity;
import com.draratro.snei.mu.phone.infinity.activity.ActivityMoreTracksInfinity;
import com.draratro.snei.mu.phone.infinity.activity.ActivityTabRelatedArtist;
import com.draratro.snei.mu.phone.infinity.activity.ActivityTabRelatedTopSongs;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import com.draratro.snei.mu.phone.np.reasoncode.AccountManager;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.player.util.SkipDirection;
import com.draratro.snei.mu.phone.player.view.PlayerView;
import com.draratro.snei.mu.phone.receiver.PlayerServiceControlReceiver;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.slidingmenu.SlidingMenuController;
import com.draratro.snei.mu.phone.socialshare.SocialShareErrorActivity;
import com.draratro.snei.mu.phone.startup.OnlineLaunchActivity;
import com.draratro.snei.mu.phone.util.CdnCheckTask;
import com.draratro.snei.mu.phone.util.NetworkStateHelper;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;
import net.a.a.ticket.Ticket;

public class SolsMusicBaseActivity extends NPClientFwBaseActivity implements
		View.OnClickListener, ActionContext, SongCountCallback {
	static boolean sHomeScreenVisible = false;
	/**
	 * Shared by all screens and set only by inflateUpsellBar. updateUpsellBar inflates and shows
	 * the bar only while this is non-null, so the first inflation has to come from a direct
	 * inflateUpsellBar call.
	 */
	private static Animation sSlideInAnimation = null;
	static Animation sSlideOutAnimation = null;
	public static boolean sUpsellDismissed = false;
	public static boolean sMeteringWarningShown = false;
	public static boolean sPlayerActive = false;
	static boolean sDeactivationPending = false;
	public static boolean sModeChangeRequested = false;
	static int sLoadingIndicatorMode = 1;
	/**
	 * Created in onCreate, registered with its sticky filter in onResume and unregistered in
	 * onPause.
	 */
	private StickyErrorReceiver mNetworkReceiver;
	protected SharedPreferences mPreferences;
	public PlayerServiceConnection mPlayerConnection;
	public WindowManager.LayoutParams mPopupLayoutParams;
	/**
	 * Set true by onCreate and onResume. onPause sets it to !isFinishing(), so a paused screen
	 * that is not finishing still counts as visible. launch() starts error screens only while this
	 * is true.
	 */
	private boolean mActivityVisible;
	private PlayerTrackInfo mNowPlayingItem;
	View mShortcutButton;
	ImageView mShortcutIcon;
	ProgressDialog mProgressDialog;
	protected int mEnterAnimRes = R.anim.zoom_enter;
	protected int mExitAnimRes = R.anim.zoom_exit;
	public String mCurrentGuid = null;
	public PlayerRemote mPlayerBinder = null;
	public View mPopupView = null;
	public RelativeLayout mUpsellBar = null;
	public TextView mUpsellText = null;
	public ImageView mUpsellCloseButton = null;
	/**
	 * Its dismissed flag also marks whether the receiver is registered: onResume sets it to true
	 * after registering, and onPause unregisters only when it is true and then clears it.
	 */
	DismissReceiver mDismissReceiver = null;
	private DeleteSavedTrackReceiver mScreenStateReceiver = null;
	protected boolean mRefreshPending = false;
	/**
	 * Stops onResume from leaving a second breadcrumb on the first resume, because onCreate
	 * already left one for the same class name.
	 */
	private boolean mFirstResume = true;
	protected OfflineModeManager mOfflineModeManager = null;
	/**
	 * Created fresh each time onCreateDialog builds dialog 4132, where it serves as the dialog's
	 * input view.
	 */
	EditText mPasswordInput = null;

	/**
	 * Starts from the current thread policy and adds permitNetwork, so network calls on this
	 * thread no longer trip StrictMode's network check. It applies only from API 14 and is called
	 * from onCreate on the UI thread.
	 */
	private void allowNetworkOnMainThread() {
		if (Build.VERSION.SDK_INT >= 14) {
			StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
			policy = new StrictMode.ThreadPolicy.Builder(policy).permitNetwork().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	/**
	 * Called from onStart and from every setContentView overload, so a freshly set layout gets its
	 * listeners again. Views missing from a layout are skipped by bindClickListener.
	 */
	public void bindActionBarViews() {
		bindClickListener(findViewById(R.id.actionbar_icon));
		bindClickListener(findViewById(R.id.actionbar_shortcut));
	}

	protected void onExtraInit() {
	}

	private void bindClickListener(View view) {
		if (view != null)
			view.setOnClickListener(this);
	}

	/**
	 * Runs a CdnCheckTask, non-silent, with the current user and device id fields, the given
	 * ticket and a single argument of 0.
	 */
	void runRequestTask(Ticket refreshTicket) {
		CdnCheckTask cdnTask = new CdnCheckTask(this, this.mUserId,
				this.mDeviceId, refreshTicket);
		if (null != cdnTask) {
			cdnTask.silent = false;
			cdnTask.execute(new Integer[] { Integer.valueOf(0) });
		}
	}

	/**
	 * SINGLE_TOP with CLEAR_TOP reuses an existing handler activity and clears anything above it
	 * instead of stacking a new copy. The reason code travels as the "offline-movement" extra.
	 */
	private void showErrorDialog(int reason) {
		Intent modeChangeIntent = new Intent(getApplicationContext(),
				ModeChangeErrorHandlerActivity.class);
		modeChangeIntent.setAction("offline-movement");
		modeChangeIntent.putExtra("offline-movement", reason);
		modeChangeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		modeChangeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(modeChangeIntent);
	}

	/**
	 * Returns without action when the application has no prefetch helper. When 8 or more offline
	 * days remain, nothing is shown. At exactly 7, or after the user ticked the prior-expiry
	 * checkbox (stored as 1), nothing is shown either. Otherwise reminder 2027 appears at most
	 * once per 24 hours. Example: 3 days left, last shown 30 hours ago, so 30h > 24h, the time is
	 * stored and the dialog appears; a call 2 hours later finds a 2h interval and skips.
	 */
	public void checkGraceAndMeterPeriod() {
		PrefetchHelper prefetchHelper;
		Logger.debug("handleSodaGraceAndMeterPeriod() ", this);
		QriocityMusicApplication qma = (QriocityMusicApplication) getApplication();
		if ((prefetchHelper = qma.getPrefetchHelper()) != null)
			try {
				int mRemainingDays = prefetchHelper.getOfflineRemainingDays();
				Logger.debug("mRemainingDays=" + mRemainingDays, this);

				if (mRemainingDays > 7)
					return;

				if (mRemainingDays == 7
						|| BrowserPrefs
								.getInt(qma,
										"PREF_FILE_BROWSER",
										"KEY_OFFLINE_PRIOR_EXPIRY_CHECKBOX",
										0) == 1)
					return;
				// The default of 0 makes the interval equal to the current epoch time, so the
				// first reminder is always shown.
				long dialog_show_time = BrowserPrefs
						.getLong(qma,
								"PREF_FILE_BROWSER",
								"KEY_OFFLINE_GRACE_PERIOD_LESS_THAN_SEVEN_DAYS_DIALOG_SHOW_TIME",
								0L);
				long now = System.currentTimeMillis();
				long dialog_show_interval = now - dialog_show_time;
				// 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int before it is
				// widened for the comparison.
				if (dialog_show_interval > 24 * 60 * 60 * 1000) {
					// The time is stored before the dialog is shown, so a failure while showing it
					// still counts as shown for the next 24 hours.
					BrowserPrefs
							.putLong(qma,
									"PREF_FILE_BROWSER",
									"KEY_OFFLINE_GRACE_PERIOD_LESS_THAN_SEVEN_DAYS_DIALOG_SHOW_TIME",
									System.currentTimeMillis());
					showErrorDialog(2027);
				}

			} catch (final SodaPrefetchServiceRuntimeException preEx) {
				Logger.debug("Catch SodaPrefetchServiceRuntimeException."
						+ preEx.errorCode.toString(), this);

				// Metering expiry uses the same 24-hour throttle, but with its own checkbox key
				// and time key, and shows dialog 2036.
				if (preEx.errorCode == PrefetchErrorCode.METERING_GRACE_EXPIRED) {
					if (BrowserPrefs
							.getInt(qma,
									"PREF_FILE_BROWSER",
									"KEY_OFFLINE_METERING_GRACE_EXPIRY_CHECKBOX",
									0) != 1) {
						long dialog_show_time = BrowserPrefs.getLong(qma,
								"PREF_FILE_BROWSER",
								"KEY_OFFLINE_METERING_EXPIRY_DIALOG_SHOW_TIME",
								0L);
						long now = System.currentTimeMillis();
						long dialog_show_interval = now - dialog_show_time;
						if (dialog_show_interval > 24 * 60 * 60 * 1000) {
							BrowserPrefs
									.putLong(qma,
											"PREF_FILE_BROWSER",
											"KEY_OFFLINE_METERING_EXPIRY_DIALOG_SHOW_TIME",
											System.currentTimeMillis());
							showErrorDialog(2036);
						}
					}
				} else if (preEx.errorCode == PrefetchErrorCode.CONNECTION_GRACE_EXPIRED) {
					Intent errorIntent = new Intent(getApplicationContext(),
							HandleErrorActivity.class);
					errorIntent
							.setAction("show_error_dlg");
					errorIntent.putExtra("dialog_id", 4143);
					errorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(errorIntent);
				}
			} catch (SodaNoRightsRuntimeException noRightsEx) {
				Logger.debug("Catch SodaNoRightsRuntimeException.", this);
			} catch (SodaIllegalArgumentRuntimeException illegalArgEx) {
				Logger.debug("Catch SodaIllegalArgumentRuntimeException.", this);
			} catch (SodaServerRuntimeException serverEx) {
				Logger.debug("Catch SodaServerRuntimeException.", this);
			} catch (SodaNetworkRuntimeException networkEx) {
				Logger.debug("Catch SodaNetworkRuntimeException.", this);
			} catch (SodaSSLValidationRuntimeException sslEx) {
				Logger.debug("Catch SodaSSLValidationRuntimeException.", this);
			} catch (SodaIllegalModeStateRuntimeException stateEx) {
				Logger.debug("Catch SodaIllegalModeStateRuntimeException.", this);
			} catch (SodaRuntimeException sodaEx) {
				Logger.debug("Catch SodaRuntimeException.", this);
			}
	}

	/**
	 * Walks up getParent() recursively. A screen nested inside another activity returns the
	 * outermost one, and a top-level screen returns itself.
	 */
	protected Activity getRootActivity(Activity currentActivity) {
		Activity rootActivity;
		if ((rootActivity = currentActivity.getParent()) != null)
			return getRootActivity(rootActivity);
		return currentActivity;
	}

	@Override
	public Context getContext() {
		// Returns the application context, not this activity, so anything built from it outlives
		// the screen.
		return getApplicationContext();
	}

	@Override
	protected ResultListener wrapResultListener(ResultListener aListener) {
		return null;
	}

	/**
	 * Final so that subclasses change behaviour through handleResponse and onRequestSucceeded
	 * rather than the dispatch order.
	 */
	@Override
	public final void deliverResult(OperationResult result) {
		Logger.debug("dispatchRequest() ", this);
		handleResponse(result);
		// handleResponse handles every result first. onRequestSucceeded runs afterwards, and only
		// for SUCCESS.
		if ((result != null) && (result.status == ResultStatus.SUCCESS)) {
			Logger.debug("doDispatchRequest : " + result.status.name());
			onRequestSucceeded(result);
		}
	}

	/**
	 * In offline mode the indicator is hidden directly and the show flag is ignored. Online, the
	 * change is posted to the UI thread through LoadingIndicatorRunnable. With no loading view in
	 * the layout, nothing happens.
	 */
	protected void setLoadingIndicator(boolean show) {
		View loadingView = findViewById(R.id.actionbar_loading);
		if (loadingView != null)
			if (SettingsManager.isOfflineMode(getApplicationContext())) {
				loadingView.setVisibility(View.GONE);
			} else
				runOnUiThread(new LoadingIndicatorRunnable(this, show,
						loadingView, this));
	}

	/**
	 * Drops the intent while the screen is not counted as visible, so error screens are not
	 * started for a screen that is finishing.
	 */
	private void launch(Intent intent) {
		if (mActivityVisible)
			startActivity(intent);
	}

	protected void onRequestSucceeded(OperationResult result) {
		// no implementation
	}

	/**
	 * Claims media button events for PlayerServiceControlReceiver on API 8 and up. Because
	 * onResume calls this, every screen that resumes claims them again.
	 */
	private void registerMediaButtonReceiver() {
		AudioManager aManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		ComponentName cn = new ComponentName(getPackageName(),
				PlayerServiceControlReceiver.class.getName());

		if (android.os.Build.VERSION.SDK_INT >= 8) {
			aManager.registerMediaButtonEventReceiver(cn);
		}
	}

	/**
	 * Returns true on every path. A subscription type of -1 or noneType only shows dialog 4129 or
	 * 4130 and changes no mode. Otherwise the offline mode manager is bound to this screen, and
	 * the current setting decides the switch: offline with a connection type other than 0 shows
	 * dialog 4111 and returns early, without setting sModeChangeRequested. Offline with type 0
	 * forces the mode online, and online forces it offline.
	 */
	public boolean applyNetworkMode() {
		boolean ret = true;
		if (QriocityMusicApplication.getSubscriptionType() == -1) {
			Intent networkChangeIntent = new Intent(getApplicationContext()
					.getApplicationContext(), HandleErrorActivity.class);

			networkChangeIntent
					.setAction("show_error_dlg");
			networkChangeIntent.putExtra("dialog_id", 4129);
			networkChangeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			networkChangeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(networkChangeIntent);
		} else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
			Intent networkChangeIntent = new Intent(getApplicationContext()
					.getApplicationContext(), HandleErrorActivity.class);

			networkChangeIntent
					.setAction("show_error_dlg");
			networkChangeIntent.putExtra("dialog_id", 4130);
			networkChangeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			networkChangeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(networkChangeIntent);
		} else {
			// A nested screen takes the manager from its parent activity's application.
			if (isChild()) {
				mOfflineModeManager = OfflineModeManager
						.getInstance(getParent().getApplication());
			} else {
				mOfflineModeManager = OfflineModeManager
						.getInstance(getApplication());
			}
			if (mOfflineModeManager != null) {
				mOfflineModeManager.setModeCallback(this);
			}

			// The application's offline flag is set before the connection type is checked, so it
			// is set even on the path that returns early.
			if (SettingsManager.isOfflineMode(getApplicationContext())) {
				((QriocityMusicApplication) getApplicationContext())
						.setOfflineMode(true);
				final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				int connType = NetworkStateHelper.getConnectionType(
						getApplicationContext(), cm);
				if (connType != 0) {
					Intent networkChangeIntent = new Intent(
							getApplicationContext(), HandleErrorActivity.class);

					networkChangeIntent
							.setAction("show_error_dlg");
					networkChangeIntent.putExtra("dialog_id", 4111);
					networkChangeIntent.putExtra("skip_nw_change", true);
					networkChangeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					networkChangeIntent
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(networkChangeIntent);
					return true;
				} else {
					if (isChild()) {
						mOfflineModeManager
								.changeMode(getParent().getApplication(),
										false,
										ModeChangeType.MODE_CHANGE_USER_FORCE_ONLINE,
										false);
					} else {
						mOfflineModeManager.changeMode(getApplication(),
								false,
								ModeChangeType.MODE_CHANGE_USER_FORCE_ONLINE,
								false);
					}
				}
			} else {
				if (isChild()) {
					mOfflineModeManager
							.changeMode(getParent().getApplication(), true,
									ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE,
									false);
				} else {
					mOfflineModeManager
							.changeMode(getApplication(), true,
									ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE,
									false);
				}
			}
			SolsMusicBaseActivity.sModeChangeRequested = true;
		}
		return ret;
	}

	/**
	 * The result's data is cast to String, so a CUSTOM_ERROR result must carry a String, or null,
	 * as its data.
	 */
	private void notifyResult(final OperationResult result) {
		Intent networkChangeIntent = new Intent(getApplicationContext(),
				HandleErrorActivity.class);

		networkChangeIntent.setAction("show_error_dlg");
		networkChangeIntent.putExtra("dialog_id", 4121);
		networkChangeIntent.putExtra("custom_message",
				(String) result.data);
		networkChangeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		launch(networkChangeIntent);
	}

	private void showSubscriptionTypeError(final OperationResult result) {
		Intent networkChangeIntent = new Intent(getApplicationContext(),
				HandleErrorActivity.class);

		networkChangeIntent.setAction("show_error_dlg");
		networkChangeIntent.putExtra("dialog_id", 4113);
		networkChangeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		launch(networkChangeIntent);
	}

	/**
	 * The application's executor is shut down for every ERROR result, even when the error is not a
	 * SodaRuntimeException and no dialog follows. onStart calls ensureExecutor again.
	 */
	private void handleSodaError(final OperationResult result) {
		((QriocityMusicApplication) getApplication()).shutdownExecutor();

		if (result.error instanceof SodaRuntimeException) {
			Logger.error("soda error", result.error);

			Intent errorIntent = new Intent(getApplicationContext(),
					HandleErrorActivity.class);
			errorIntent.setAction("show_error_dlg");
			errorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// from_startup is true only when the failing screen is the online launch activity.
			errorIntent.putExtra("from_startup",
					(this instanceof OnlineLaunchActivity));
			errorIntent.putExtra(
					"dialog_id",
					HandleErrorActivity
							.mapSodaExceptionToDialogId((SodaRuntimeException) result.error));
			launch(errorIntent);
		}
	}

	/**
	 * SUCCESS and any other unlisted status show nothing here. CANCELED bypasses launch(), so the
	 * social-share error screen starts in a cleared new task even when this screen is not visible.
	 * After the switch, offline mode runs the grace and metering check for every status.
	 */
	protected void handleResponse(OperationResult result) {
		Logger.debug("handleResponse() ", this);
		switch (result.status) {
		case ERROR:
			handleSodaError(result);
			break;

		case CUSTOM_ERROR:
			notifyResult(result);
			break;

		case SUBSCRIPTION_TYPE_ERROR:
			showSubscriptionTypeError(result);
			break;

		case CANCELED:
			Intent intent = new Intent(getApplication(),
					SocialShareErrorActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			overridePendingTransition(0, 0);
			startActivity(intent);
			break;
		}

		if (SettingsManager.isOfflineMode(getApplicationContext())) {
			checkGraceAndMeterPeriod();
		}
	}

	/**
	 * Reloads both fields used by runRequestTask from the stored sign-in settings. mDeviceId takes
	 * the value returned by getSignInPasswd.
	 */
	void onComplete() {
		this.mUserId = SettingsManager.getSignInId(getApplicationContext());
		this.mDeviceId = SettingsManager
				.getSignInPasswd(getApplicationContext());
	}

	/**
	 * Dialogs are not shown once the activity is finishing.
	 */
	@Override
	public void onResult(int actionId) {
		if (!isFinishing())
			showDialog(actionId);
	}

	/**
	 * dismissDialog throws IllegalArgumentException for a dialog id that was never shown. That
	 * case is logged and ignored.
	 */
	@Override
	public void onStatus(int actionId) {
		try {
			if (!isFinishing())
				dismissDialog(actionId);
		} catch (IllegalArgumentException e) {
			Logger.debug(e.getMessage(), e);
		}
	}

	/**
	 * Undoes what onResume set up. The network and screen-state receivers are unregistered without
	 * a check, so this relies on onResume having registered them first, because unregisterReceiver
	 * throws for an unknown receiver. The application's resource handler is released and its
	 * pending futures are cancelled.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mActivityVisible = !isFinishing();
		ScreenIntentHelper.unregisterPlayerPrefsListener(this,
				mSettingsChangeListener);
		if (mDismissReceiver.getDismissed()) {
			unregisterReceiver(mDismissReceiver);
			mDismissReceiver.setDismissed(false);
		}
		if (mPreferences != null)
			mPreferences.unregisterOnSharedPreferenceChangeListener(mSharedPrefListener);
		setLoadingIndicator(false);

		QriocityMusicApplication app = (QriocityMusicApplication) getApplication();
		if (app.getResourceHandler() != null)
			app.getResourceHandler().release();
		app.cancelPendingFutures();

		unregisterReceiver(mNetworkReceiver);
		unregisterReceiver(mScreenStateReceiver);
		if (mSlidingMenu != null)
			mSlidingMenu.unregisterSensors();
	}

	/**
	 * Reloads only the user id and keeps the current mDeviceId. The ticket result is delivered to
	 * mNpStatusCallback.
	 */
	void refreshNpStatus() {
		AccountManager acMgr = AccountManager.getInstance(this);
		this.mUserId = SettingsManager.getSignInId(getApplicationContext());
		acMgr.downloadTicketAsync(mUserId, mDeviceId, this.mNpStatusCallback);
	}

	/**
	 * Shows the default cover art and makes the shortcut neither clickable nor focusable. The
	 * stored image guid is cleared, so openNowPlaying then falls back to the last saved track.
	 */
	void resetShortcutArtwork() {
		if (mShortcutIcon != null) {
			mShortcutIcon.setImageResource(R.drawable.com_default_coverart_ico);
			if (mShortcutButton != null) {
				mShortcutButton.setClickable(false);
				mShortcutButton.setFocusable(false);
				mShortcutButton.invalidate();
			}
		}
		ScreenIntentHelper.clearImageGuid(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		bindActionBarViews();
		((QriocityMusicApplication) getApplication()).ensureExecutor();

		if (mSlidingMenu != null)
			mSlidingMenu.refresh();
	}

	@Override
	protected void onDestroy() {
		if (mOfflineModeManager != null) {
			// Detaches this screen as the offline mode manager's callback, so mode changes are not
			// reported to a destroyed activity.
			mOfflineModeManager.resetCallback();
		}

		// Resets the spinner selection shared by all spinners whenever any screen is destroyed.
		IcsSpinner.selectedMenuIndex = 0;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In offline mode the search key is reported as handled, so no search starts.
		if (keyCode == KeyEvent.KEYCODE_SEARCH
				&& SettingsManager.isOfflineMode(getApplicationContext())) {
			Logger.debug("#### OFFLINE - Search key is pressed - handled.");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		bindActionBarViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);

		bindActionBarViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);

		bindActionBarViews();
	}

	@Override
	protected void onStop() {
		super.onStop();

		((QriocityMusicApplication) getApplicationContext()).prefetchStarted = false;
		hideUpsellBarIfFinishing();
	}

	/**
	 * Builds the bar only while connectivity is enabled and the subscription type is -1 or
	 * noneType. The message depends on whether the subscription checker reports a free account.
	 */
	public void inflateUpsellBar() {
		if (QriocityMusicApplication.connectivityEnabled) {
			if ((QriocityMusicApplication.getSubscriptionType() == -1)
					|| (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType)) {
				mPopupView = View.inflate(getApplicationContext(),
						R.layout.popupwin, null);

				mUpsellBar = (RelativeLayout) mPopupView
						.findViewById(R.id.upsell_bar);

				mPopupLayoutParams = new WindowManager.LayoutParams();

				mPopupLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
				mUpsellCloseButton = (ImageView) mPopupView
						.findViewById(R.id.popupwin_close_button);
				mUpsellText = (TextView) mPopupView
						.findViewById(R.id.poupwin_textview);
				mUpsellText
						.setText(SubscriptionChecker.getInstance().isFree(
								getApplicationContext()) ? R.string.UPSELL_NOSUBS_DESC_TXT
								: R.string.UPSELL_ANONYMOUS_DESC_TXT);
				sSlideInAnimation = AnimationUtils.loadAnimation(this,
						R.anim.upsell_bar_slide_in);
				sSlideOutAnimation = AnimationUtils.loadAnimation(this,
						R.anim.upsell_bar_slide_out);

				// The listed screens, and browse screens other than the genre list, get bottom
				// padding. getDimension returns the value already converted to pixels, and the int
				// cast truncates it, for example 12.7 to 12.
				if ((this instanceof ActivityChannel)
						|| (this instanceof ActivityMyChannel)
						|| (this instanceof ActivitySearchCommonBase)
						|| (this instanceof ActivitySearchResultBase)
						|| (this instanceof ActivitySearchArtistAlbum)
						|| (this instanceof ActivitySearchAlbumTrack)
						|| (this instanceof ActivitySearchArtistAlbumTrack)
						|| (this instanceof ActivitySearchAllTracks)
						|| (this instanceof ActivityTabRelatedTopSongs)
						|| (this instanceof ActivityTabRelatedArtist)
						|| (this instanceof ActivityRelatedDiscoAppearon)
						|| (this instanceof ActivityMoreInfinity)
						|| (this instanceof ActivityMoreTracksInfinity)
						|| (((this instanceof ActivityBrowseBase)) && (!(this instanceof ActivityBrowseGenreList)))) {
					int padding_in_dp = (int) getResources().getDimension(
							R.dimen.upsell_bar_padding_bottom);
					mUpsellBar.setPadding(0, 0, 0, padding_in_dp);
				}
				// The popup view is added over the existing content with system-overlay layout
				// params.
				addContentView(mPopupView, mPopupLayoutParams);
			}
		}
	}

	/**
	 * Shows the bar while connected and not dismissed, and hides an existing bar otherwise. Each
	 * call attaches new click listeners to the bar and to its close button.
	 */
	public void updateUpsellBar() {
		if ((QriocityMusicApplication.connectivityEnabled)
				&& (sUpsellDismissed == false)) {
			if ((mUpsellBar == null) && (sSlideInAnimation != null))
				inflateUpsellBar();

			if ((mUpsellBar != null) && (sSlideInAnimation != null)) {
				mUpsellBar.setVisibility(View.VISIBLE);
				mUpsellBar.setOnClickListener(new AccountClickListener(this));
				if (mUpsellCloseButton != null)
					mUpsellCloseButton.setOnClickListener(new HideUpsellBarListener(this));
			}
		} else if (mUpsellBar != null)
			mUpsellBar.setVisibility(View.GONE);
	}

	/**
	 * Hides the bar only when the screen is on and this activity is finishing.
	 */
	public void hideUpsellBarIfFinishing() {
		PowerManager powerManager = (PowerManager) getApplicationContext()
				.getSystemService(Context.POWER_SERVICE);
		if ((mUpsellBar != null) && (powerManager.isScreenOn())) {
			if (isFinishing() == true)
				mUpsellBar.setVisibility(View.GONE);
		}
	}

	protected void createSlidingMenu() {
		mSlidingMenu = new SlidingMenuController(this);
	}

	/**
	 * Looks the views up again on every call. While the player service is in the foreground, it
	 * binds to the service and reads the current track. The artwork changes only when the icon
	 * exists, the bitmap is not recycled and a current track was found. When track change is
	 * enabled, the flip animation runs, and its listeners chain to the reverse flip, which applies
	 * the bitmap. Otherwise the bitmap is set at once.
	 */
	public void updateShortcutArtwork(Bitmap bitmape) {

		mShortcutButton = findViewById(R.id.actionbar_shortcut);
		mShortcutIcon = (ImageView) findViewById(R.id.actionbar_shortcut_ico);

		if (PlayerService.isForeground()) {
			if (mPlayerConnection == null)
				mPlayerConnection = PlayerSettings.getInstance()
						.getPlayerState();

			final Intent playerIntent = new Intent(getApplicationContext(),
					PlayerSettings.getInstance().getServiceClass());

			Logger.debug(
					"onResume > Player bindService is completed ...",
					this);
			if (getApplicationContext().bindService(playerIntent,
					mPlayerConnection, Context.BIND_AUTO_CREATE)) {
				if (mPlayerConnection != null) {
					mPlayerBinder = mPlayerConnection.getService();
				}

				if (mPlayerBinder != null) {
					mNowPlayingItem = mPlayerBinder.getCurrentTrack();
				}
			}
			if ((mShortcutIcon != null) && (bitmape != null)
					&& (bitmape.isRecycled() == false)
					&& (mNowPlayingItem != null)) {
				Logger.debug("SolsMusicBaseActivity:handleMessage() - calling view.setImageBitmap()");
				if (mShortcutButton != null) {
					mShortcutButton.setClickable(true);
					mShortcutButton.setFocusable(true);
				}
				if (PlayerView.isTrackChangeEnabled() == true) {
					Animation flip = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.flip);
					Animation flip_reverse = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.flipreverse);
					flip.setAnimationListener(new ShortcutAnimationListener(this, flip_reverse));
					flip_reverse.setAnimationListener(new ShortcutImageAnimationListener(this, bitmape));
					mShortcutIcon.startAnimation(flip);
				} else {
					mShortcutIcon.setImageBitmap(bitmape);
				}
				mShortcutIcon.invalidate();
			}
		} else if (PlayerSharedPreferenceUtil.hasLastTrackInfo(this)) {
			final Bitmap bm = PlayerSharedPreferenceUtil.loadLastTrackBitmap(this);
			if ((bm != null) && (bm.isRecycled() == false)) {
				if (null != mShortcutIcon) {
					mShortcutIcon.setImageBitmap(bm);
					if (mShortcutButton != null) {
						mShortcutButton.setClickable(true);
						mShortcutButton.setFocusable(true);
					}
				}
			}
		}

	}

	/**
	 * Every outcome goes to mUiHandler. A guid loads the bitmap, which may be null, and sends
	 * message 1. With no guid and no saved track, message 3 is sent. A usable saved bitmap is sent
	 * as message 1, while a missing or recycled one falls through and sends message 1 with null.
	 */
	public void updatePlayingArtwork(final String guid) {
		Logger.debug("SolsMusicBaseActivity:updatePlayingImg() - guid = " + guid);
		Bitmap bitmap = null;
		if (guid != null) {
			bitmap = ScreenIntentHelper.loadBitmap(getApplication(), guid,
					this.mArtworkListener);
		} else {
			if (PlayerSharedPreferenceUtil.hasLastTrackInfo(this) == false) {
				mUiHandler.sendMessage(mUiHandler
						.obtainMessage(3));
				return;
			} else {
				bitmap = PlayerSharedPreferenceUtil.loadLastTrackBitmap(this);
				if ((bitmap == null) || (bitmap.isRecycled() == true)) {
					bitmap = null;
				} else {
					mUiHandler.sendMessage(mUiHandler
							.obtainMessage(1, bitmap));
					return;
				}
			}
		}
		mUiHandler.sendMessage(mUiHandler.obtainMessage(1, bitmap));
	}

	/**
	 * Open Now Playing screen
	 */
	protected void openNowPlaying() {
		String guid = ScreenIntentHelper.getImageGuid(SolsMusicBaseActivity.this);
		if (guid != null) {
			Activity activity = getRootActivity(SolsMusicBaseActivity.this);
			activity.startActivity(ScreenIntentHelper.playerIntent(SolsMusicBaseActivity.this));
			activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		} else if (PlayerSharedPreferenceUtil
				.hasLastTrackInfo(SolsMusicBaseActivity.this)
				&& PlayerSharedPreferenceUtil
						.loadLastTrackBitmap(SolsMusicBaseActivity.this) != null) {
			Intent resumeIntent = PlayerSharedPreferenceUtil
					.getLastTrackIntent(SolsMusicBaseActivity.this,
							SkipDirection.CURRENT);
			if (resumeIntent != null) {
				Activity activity = getRootActivity(SolsMusicBaseActivity.this);
				activity.startActivity(resumeIntent);
				activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		}
	}

	public void toggleSlidingMenu() {
		if (mSlidingMenu != null)
			mSlidingMenu.showMenu();
	}

	/**
	 * Search is requested on the root activity and only when not in offline mode.
	 */
	protected void startSearchIfOnline() {
		// don't allow search if offline
		if (!SettingsManager.isOfflineMode(getApplicationContext())) {
			getRootActivity(SolsMusicBaseActivity.this).onSearchRequested();
		}
	}

	@Override
	public void onBackPressed() {
		// An open sliding menu is handled by showMenu instead of leaving the screen.
		if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showMenu();
		} else {
			// Set before the default back handling. onResume clears it again on every screen
			// except the online launch activity.
			QriocityMusicApplication.paymentPending = true;
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity against the current layout's views, so a view from an
		// earlier layout matches neither branch.
		if (findViewById(R.id.actionbar_icon) == view) {
			toggleSlidingMenu();
		} else if (findViewById(R.id.actionbar_shortcut) == view) {
			openNowPlaying();
		}
	}

	/**
	 * The breadcrumb is left before super.onCreate. The receivers and listener objects are created
	 * here, and onResume registers them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CrittercismBridge.getInstance().leaveBreadcrumb(getClass().getName());
		super.onCreate(savedInstanceState);

		mPreferences = getSharedPreferences(
				"AppFWSharedPrefFile", Context.MODE_PRIVATE);

		mNetworkReceiver = new StickyErrorReceiver(this);
		mScreenStateReceiver = new DeleteSavedTrackReceiver(this);
		mActivityVisible = true;

		// Posts ActivityUpdateRunnable, so it runs after onCreate returns rather than inside it.
		onStoreEmptied();
		mDismissReceiver = new DismissReceiver(this);

		allowNetworkOnMainThread();

		setTheme(R.style.MUThemePlayer);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDialog = null;
		AlertDialog alertDialog = null;
		Dialog dialog = null;
		AlertDialog.Builder builder;
		// A nested screen builds its dialogs on the parent activity's context.
		if (isChild()) {
			builder = new AlertDialog.Builder(getParent());
		} else {
			builder = new AlertDialog.Builder(this);
		}
		switch (id) {
		case 4114:
			builder.setTitle(R.string.ERROR_TXT)
					.setMessage(R.string.SERVER_ERROR_DESC_TXT)
					.setOnCancelListener(mServerErrorDismissListener)
					.setPositiveButton(R.string.OK_BUTTON_TXT,
							mServerErrorOkListener);
			break;

		// The message is chosen when the dialog is created. Any exception while reading the
		// activation state leaves isActivated false, so the activation message is shown.
		case 101:
			if (isChild()) {
				progressDialog = new ProgressDialog(getParent());
			} else {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setTitle("");
			PrefetchHelper pPrefetchHelper = ((QriocityMusicApplication) getApplicationContext())
					.getPrefetchHelper();
			boolean isActivated = false;
			if (pPrefetchHelper != null) {
				try {
					isActivated = pPrefetchHelper.isDeviceActivated();
				} catch (SodaPrefetchServiceRuntimeException preEx) {
					Logger.debug("Device Deactivation Exception:"
							+ preEx.errorCode);
				} catch (SodaNetworkRuntimeException netEx) {
					Logger.debug("Device Deactivation Exception:" + netEx);
				} catch (SodaIllegalModeStateRuntimeException stateEx) {
					Logger.debug("Device Deactivation Exception:" + stateEx);
				} catch (SodaServerRuntimeException serverEx) {
					Logger.debug("Device Deactivation Exception:" + serverEx);
				} catch (SodaRuntimeException sodaEx) {
					Logger.debug("Device Deactivation Exception:" + sodaEx);
				}

			}
			if (isActivated == true) {
				progressDialog.setMessage(getResources().getString(
						R.string.LOADING_TXT));
			} else {
				progressDialog.setMessage(getResources().getString(
						R.string.ACTIVATING_OFFLINE_DEVICE_TXT));
			}
			return progressDialog;

		case 4132:
			mPasswordInput = new EditText(this);
			mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			builder.setTitle(R.string.ENTER_PWD_TXT)
					.setMessage(R.string.PASSWORD_TXT)
					.setPositiveButton(R.string.OK_BUTTON_TXT,
							mPasswordOkListener)
					.setNegativeButton(R.string.CANCEL_BUTTON_TXT,
							mPasswordCancelListener)
					.setOnCancelListener(mPasswordDismissListener)
					.setView(mPasswordInput);
			break;

		case 4133:
			builder.setTitle(R.string.INVALID_PWD_TXT)
					.setMessage(R.string.INVALID_PWD_DESC_TXT)
					.setPositiveButton(R.string.OK_BUTTON_TXT,
							mInvalidPwdOkListener)
					.setOnCancelListener(mInvalidPwdDismissListener);
			break;

		case 4144:
			builder.setTitle(R.string.ERROR_TXT)
					.setMessage(R.string.METERING_UPPER_LIMIT_WRITING_DESC_TXT)
					.setNeutralButton(R.string.OK_BUTTON_TXT,
							mUpperLimitOkListener);
			alertDialog = builder.create();
			break;
		case 4145:
			builder.setTitle(R.string.ERROR_TXT)
					.setMessage(R.string.METERING_UPPER_LIMIT_WRITING_DESC_TXT)
					.setNeutralButton(R.string.OK_BUTTON_TXT,
							mUpperLimitOkListener);
			alertDialog = builder.create();
			break;
		// Ids not handled here go to the base class first. If that returns null, the code below
		// creates a dialog from the plain builder.
		default:
			// the dialogs of a dialog controller (startController) are built by the base class
			dialog = super.onCreateDialog(id);
			if (dialog != null) {
				return dialog;
			}
			break;
		}

		/* If no dialog has been created already, create one from the builder. */
		if (alertDialog == null) {
			alertDialog = builder.create();
		}

		/* If again no dialog has been created, then let base class handle it. */
		if (alertDialog == null) {
			dialog = super.onCreateDialog(id);
		} else {
			dialog = alertDialog;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (mSlidingMenu != null)
			mSlidingMenu.showMenu();
		return true;
	}

	/**
	 * Only a dialog controller's dialog is prepared again. Managed dialogs created above are
	 * reused as first built, so, for example, dialog 101 keeps its first message.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		Logger.debug("#### onPrepareDialog() id:" + id, this);
		// a dialog controller's dialog gets its listeners from the base class
		if (hasActiveDialog()) {
			super.onPrepareDialog(id, dialog);
		}
	}

	/**
	 * The menu key opens the sliding menu in place of an options menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (mSlidingMenu != null)
			mSlidingMenu.showMenu();
		return true;
	}

	@Override
	protected void onResume() {
		if (!mFirstResume)
			CrittercismBridge.getInstance().leaveBreadcrumb(getClass().getName());

		super.onResume();

		// Clears the payment-pending flag that onBackPressed sets, except on the online launch
		// activity.
		if (!getClass().getName().equals(
				"com.draratro.snei.mu.phone.startup.OnlineLaunchActivity"))
			QriocityMusicApplication.paymentPending = false;

		registerMediaButtonReceiver();

		QriocityMusicApplication application = (QriocityMusicApplication) getApplicationContext();
		// While a prefetch is marked as started, the back-key-on-tips flag is stored and the
		// screen finishes. The rest of onResume still runs after finish().
		if (application.prefetchStarted) {
			BrowserPrefs.putBoolean(application, "PREF_FILE_BROWSER", "KEY_BACK_KEY_ON_TIPS", true);
			finish();
		}

		updateUpsellBar();

		mActivityVisible = true;

		/*
		 * Update Shortcut for sub-screens
		 */
		if (findViewById(R.id.actionbar_shortcut) != null) {
			ScreenIntentHelper.registerPlayerPrefsListener(this,
					mSettingsChangeListener);
			updatePlayingArtwork(ScreenIntentHelper.getImageGuid(this));
		}

		/*
		 * Bind to preference to update the Progress
		 */
		if (findViewById(R.id.actionbar_loading) != null) {
			mPreferences.registerOnSharedPreferenceChangeListener(mSharedPrefListener);
			setLoadingIndicator(mPreferences.getInt(
					"LOADING_INDICATOR", 0) > 0);
		}

		registerReceiver(mNetworkReceiver,
				mNetworkReceiver.getStickyFilter());
		registerReceiver(this.mDismissReceiver, new IntentFilter(
				"ACTION_DISMISS"));
		// Marks the dismiss receiver as registered, so onPause knows to unregister it.
		mDismissReceiver.setDismissed(true);

		registerReceiver(mScreenStateReceiver,
				mScreenStateReceiver.getDeleteFilter());

		// The application's messenger is replaced on every resume, so it points at the most
		// recently resumed screen.
		QriocityMusicApplication.messenger = new Messenger(new UiUpdateHandler(this));

		// Runs only from API 12 up, because the condition is SDK_INT > 11.
		if (android.os.Build.VERSION.SDK_INT > 11) {
			invalidateOptionsMenu();
		}
		if (mSlidingMenu != null)
			mSlidingMenu.registerSensors();

		mFirstResume = false;

	}

	private void onStoreEmptied() {
		final ActivityUpdateRunnable r = new ActivityUpdateRunnable(
				this);

		// The Handler is tied to the calling thread's looper. Called from onCreate, it queues the
		// runnable on the UI thread after the current message.
		new Handler().post(r);
	}

	/**
	 * These listeners are field initializers, so they exist before onCreate runs and hold this
	 * activity.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener mSharedPrefListener = new IndicatorPrefsListener(this);

	private SharedPreferences.OnSharedPreferenceChangeListener mSettingsChangeListener = new ThemePrefsListener(this);

	private AccountListener mNpStatusCallback = new AccountErrorListener(this);

	private com.draratro.snei.mu.phone.fw.appbase.ResultListener mArtworkListener = new CoverArtLoadListener(this);

	/**
	 * Created when the activity is constructed, so it is bound to the constructing thread's
	 * looper, the UI thread for an activity.
	 */
	protected Handler mUiHandler = new ActivityMessageHandler(this);

	/**
	 * The handler that delivers results to this screen on its UI thread.
	 */
	public Handler getUiHandler() {
		return mUiHandler;
	}

	public SlidingMenuController mSlidingMenu = null;

	private DialogInterface.OnCancelListener mPasswordDismissListener = new SearchCancelListener(this);

	private DialogInterface.OnClickListener mPasswordCancelListener = new CancelUpsellListener(this);

	private DialogInterface.OnCancelListener mInvalidPwdDismissListener = new CancelPasswordListener(this);

	private DialogInterface.OnClickListener mInvalidPwdOkListener = new RetryPasswordListener(this);

	private DialogInterface.OnCancelListener mServerErrorDismissListener = new DismissCancelListener(this);

	private DialogInterface.OnClickListener mServerErrorOkListener = new DismissButtonListener(this);

	private DialogInterface.OnClickListener mPasswordOkListener = new PasswordDialogOkListener(this);

	/**
	 * Stays empty until onComplete or refreshNpStatus reads the stored sign-in id.
	 */
	private String mUserId = "";

	/**
	 * Stays empty until onComplete fills it. refreshNpStatus uses it as it stands.
	 */
	String mDeviceId = "";

	private DialogInterface.OnClickListener mUpperLimitOkListener = new UpperLimitOkClickListener(this);

}
