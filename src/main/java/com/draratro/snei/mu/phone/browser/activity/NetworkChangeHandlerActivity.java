/*
 * Handles a network connected or disconnected broadcast by showing the matching mode-switch
 * dialog. onCreate reads the intent action and the startup flag, registers this activity as the
 * OfflineModeManager callback and gets the application's PrefetchHelper. A connected action shows
 * the online/offline choice directly. A disconnected action first checks device activation through
 * the prefetch helper and then either shows a failure dialog or starts a NetworkCheckTask. Later
 * the mode manager reports back through onResult, which shows a dialog by id, and onStatus, which
 * dismisses one. The callback is cleared again in onDestroy.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ModeChangeType;
import com.draratro.snei.mu.phone.fw.appbase.OfflineModeManager;
import com.draratro.snei.mu.phone.fw.appbase.SongCountCallback;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

public class NetworkChangeHandlerActivity extends Activity implements
        SodaOperations.RegistrationProgressListener, SongCountCallback {

    /**
     * Button and cancel handlers built once in the constructor and shared by every dialog that
     * uses them, so each dialog sees the same instance bound to this activity.
     */
    private DialogInterface.OnClickListener retryClickListener;
    private DialogInterface.OnClickListener exitClickListener;
    private DialogInterface.OnCancelListener offlineCancelListener;
    private DialogInterface.OnCancelListener deactivationCancelListener;

    private Intent launchIntent;
    private String action;

    private OfflineModeManager modeManager;
    PrefetchHelper prefetchHelper;
    /**
     * Copied from the "network-from-startup" intent extra; every dialog branch below reads it to
     * choose between the plain variant and the startup variant with Retry and Exit.
     */
    boolean fromStartup = false;

    public NetworkChangeHandlerActivity() {
        super();

        this.retryClickListener = new NetworkSettingsClickListener(this);
        this.exitClickListener = new NetworkDataClickListener(this);
        this.offlineCancelListener = new NetworkCancelListener(this);
        this.deactivationCancelListener = new NetworkDeactivationCancelListener(this);
    }

    /**
     * Prefetch mode is switched off before activation is checked, and each failure path switches
     * it back on before showing a dialog. Only the activated, no-exception path leaves it off and
     * hands control to NetworkCheckTask.
     */
    private void checkOfflineAvailability() {

        try{

            Logger.debug("ACTION_DISCONNECTED: check offline availability.", this);
            prefetchHelper.setPrefetchMode(false);
            
            // An unactivated device cannot go offline, so the offline-unavailable popup 3 is shown
            // instead.
            if(!prefetchHelper.isDeviceActivated()){
            	prefetchHelper.setPrefetchMode(true);
        		showDialog(dialogId.SWITCH_TO_POPUP_3);
        		return;
            }
            
            new NetworkCheckTask(this).execute(this.getApplicationContext());
                
        }catch (UnsatisfiedLinkError ule) {
    		Logger.debug("java.lang.UnsatisfiedLinkError.", this);
    		prefetchHelper.setPrefetchMode(true);
    		showDialog(dialogId.SWITCH_TO_POPUP_3);
    	}catch (SodaIllegalModeStateRuntimeException e) {
    		Logger.debug("SodaIllegalModeStateRuntimeException.", this);
    		prefetchHelper.setPrefetchMode(true);
    		showDialog(dialogId.SWITCH_TO_FAILURE_POPUP);
    	}catch (SodaPrefetchServiceRuntimeException e) {

    		// Prefetch mode is restored only while the helper's service is still connected, but
    		// popup 3 is shown either way.
    		if (prefetchHelper.isServiceConnected())
    			prefetchHelper.setPrefetchMode(true);
    		showDialog(dialogId.SWITCH_TO_POPUP_3);
    	} catch (SodaRuntimeException e) {
            
    		prefetchHelper.setPrefetchMode(true);
    		showDialog(dialogId.SWITCH_TO_FAILURE_POPUP);
        }
    }

    /**
     * Maps an action code to a mode change: ACTION_DISCONNECTED passes true and ACTION_CONNECTED
     * passes false to changeMode, and any other value is ignored. These codes reuse the numbers 1
     * and 2 of the dialog ids, but they are only compared here.
     */
    final void changeNetworkMode(final int ACTION )  {

        if(ACTION == dialogId.ACTION_DISCONNECTED)
            this.modeManager.changeMode(getApplication(),
                true, ModeChangeType.MODE_CHANGE_NETWORK_CHANGE_DISCONNECTED, false);
        else if(ACTION == dialogId.ACTION_CONNECTED)
            this.modeManager.changeMode(getApplication(),
                false, ModeChangeType.MODE_CHANGE_NETWORK_CHANGE_CONNECTED, false);
    }

    @Override
    public void onProgress(SodaOperations.RegistrationProgressListener.Process processType, int index, int percentage) {

    }

    @Override
    public void onStepCompleted(SodaOperations.RegistrationProgressListener.Process processType, int index, int numberOfOperations) {

    }

    /**
     * The value delivered through SongCountCallback is used directly as a dialog id, so the mode
     * manager decides which popup from dialogId appears, for example 4 for NO_OFFLINE_SONG_POPUP.
     */
    @Override
    public void onResult(int songCount) {
        showDialog(songCount);
    }

    @Override
    public void onStatus(int dialogId) {
        // dismissDialog throws IllegalArgumentException for an id that was never shown through
        // showDialog; that case is only logged.
        try {
            // Skip dismissing when the activity is already finishing
            if (!this.isFinishing()) {
                dismissDialog(dialogId);
            }
        } catch (IllegalArgumentException e) {
            Logger.debug(e.getMessage(), e);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.launchIntent = getIntent();
        // Without an intent the action stays null, and the early return below applies.
        if (this.launchIntent != null) {
            this.action = this.launchIntent.getAction();
            this.fromStartup = this.launchIntent.getBooleanExtra("network-from-startup", false);
        }

        this.modeManager = OfflineModeManager.getInstance(this.getApplication());
        // Registered before the action checks, so the callback is set even when onCreate returns
        // early; onDestroy clears it.
        this.modeManager.setModeCallback(NetworkChangeHandlerActivity.this);

        if (this.action == null) {
            return;
        }

        this.prefetchHelper = ((QriocityMusicApplication) getApplicationContext())
                .getPrefetchHelper();

        if (this.prefetchHelper == null) {
            Logger.debug("Unable to instantiate the prefetch helper object");
            return;
        }

        // Any action other than these two strings is logged and no dialog is shown.
        if (this.action.equals("com.draratro.snei.network.connected")) {
        	this.showDialog(dialogId.SWITCH_TO_POPUP_2);
        } else if (this.action.equals("com.draratro.snei.network.disconnected")) {
            this.checkOfflineAvailability();
        } else {
            Logger.debug("Wrong action received for mode change");
            return;
        }
    }
    
    @Override
    protected Dialog onCreateDialog(final int id)
    {
        // Managed dialogs are built once per id and then reused by later showDialog calls, so
        // fromStartup and the activation state are captured when a dialog is first created.
        Logger.debug("CreateDialog dialogId=" + id);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (id) {
            case dialogId.SWITCH_TO_POPUP:
                // Outside startup the choice is OK or Cancel. From startup the same id offers
                // Retry, Go offline and Exit instead.
                if(!fromStartup){
                    
                    builder.setMessage(R.string.SWITCH_TO_OFFLINE_MODE_DESC_TXT)
                    .setTitle(R.string.SWITCH_TO_OFFLINE_MODE_TITLE_TXT)
                    .setOnKeyListener(new NetworkKeyListener(this, id))
                    .setPositiveButton(R.string.OK_BUTTON_TXT, new PlayerStopClickListener(this, id))
                    .setNegativeButton(R.string.CANCEL_BUTTON_TXT, new NetworkDialogClickListener(this, id))
                    .setOnCancelListener(this.offlineCancelListener);	
                }else{
    				
    				builder.setMessage(R.string.SWITCH_TO_OFFLINE_MODE_2_DESC_TXT)
                    .setTitle(R.string.SWITCH_TO_OFFLINE_MODE_TITLE_TXT)
                    .setOnKeyListener(new NetworkKeyListener(this, id))
                    .setPositiveButton(R.string.RETRY_BUTTON_TXT, this.retryClickListener)
                    .setNeutralButton(R.string.GO_TO_OFFLINE_TXT, new PlayerStopClickListener(this, id))
                    .setNegativeButton(R.string.EXIT_BUTTON_TXT, this.exitClickListener)
                    .setOnCancelListener(this.offlineCancelListener);	
    			}
                break;

            case dialogId.SWITCH_TO_POPUP_2:
                
                builder.setMessage(R.string.SWITCH_TO_ONLINE_OFFLINE_MODE_DESC_TXT)
                .setTitle(R.string.SWITCH_TO_ONLINE_OFFLINE_MODE_TITLE_TXT)
                .setOnKeyListener(new NetworkKeyListener(this, id))
                .setPositiveButton(R.string.OK_BUTTON_TXT, new PlayerStopClickListener(this, id))
                .setNegativeButton(R.string.CANCEL_BUTTON_TXT, new NetworkDialogClickListener(this, id))
                .setOnCancelListener(this.offlineCancelListener);
                break;

           case dialogId.SWITCH_TO_POPUP_3:
        	   // Each of the four variants depends on fromStartup and on whether the subscription
        	   // type marks the device as unactivated. Startup variants get Retry and Exit plus
        	   // the deactivation cancel handler, and the others get a single button plus the
        	   // offline cancel handler.
        	   if (!fromStartup) {
                   if ((QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType)
                           || (QriocityMusicApplication.getSubscriptionType() == -1))// device is not activated
                   {
                       builder.setMessage(R.string.OFFLINE_DEVICE_SUGGESTION_POPUP_2_DESC_TXT)
                       .setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
                       .setPositiveButton(R.string.CLOSE_TXT, new NetworkDialogClickListener(this, id))
                       .setOnKeyListener(new NetworkKeyListener(this, id))
                       .setOnCancelListener(this.offlineCancelListener);
                   } else // device is activated
                   {
                       builder.setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_2_DESC_TXT)
                       .setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
                       .setPositiveButton(R.string.OK_BUTTON_TXT, new NetworkDialogClickListener(this, id))
                       .setOnKeyListener(new NetworkKeyListener(this, id))
                       .setOnCancelListener(this.offlineCancelListener);
                   }
        	   }else{
        		   if ((QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType)
                           || (QriocityMusicApplication.getSubscriptionType() == -1))// device is not activated
                   {
        			   builder.setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC2_TXT)
                       .setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
                       .setPositiveButton(R.string.RETRY_BUTTON_TXT, this.retryClickListener)
                       .setNegativeButton(R.string.EXIT_BUTTON_TXT, this.exitClickListener)
                       .setOnKeyListener(new NetworkKeyListener(this, id))
                       .setOnCancelListener(this.deactivationCancelListener);
        		   }else// device is activated
                   {	builder.setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT)
    	                       .setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
    	                       .setPositiveButton(R.string.RETRY_BUTTON_TXT, this.retryClickListener)
    	                       .setNegativeButton(R.string.EXIT_BUTTON_TXT, this.exitClickListener)
    	                       .setOnKeyListener(new NetworkKeyListener(this, id))
    	                       .setOnCancelListener(this.deactivationCancelListener);
                   }
        	}
            break;

            case dialogId.SWITCH_TO_FAILURE_POPUP:
        	
        // Outside startup this shows one OK dialog whatever the subscription type. From startup
        // the subscription type picks the message, and Retry and Exit are offered.
        if(!fromStartup){
            builder.setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT)
            .setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
            .setPositiveButton(R.string.OK_BUTTON_TXT, new NetworkDialogClickListener(this, id))
            .setOnKeyListener(new NetworkKeyListener(this, id))
            .setOnCancelListener(this.offlineCancelListener);
        }else{
            if ((QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType)
                    || (QriocityMusicApplication.getSubscriptionType() == -1))// device is not activated
            {
                builder.setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC2_TXT)
                .setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
                .setPositiveButton(R.string.RETRY_BUTTON_TXT, this.retryClickListener)
                .setNegativeButton(R.string.EXIT_BUTTON_TXT, this.exitClickListener)
                .setOnKeyListener(new NetworkKeyListener(this, id))
                .setOnCancelListener(this.deactivationCancelListener);
            } else // device is activated
            {
                builder.setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT)
                .setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
                .setPositiveButton(R.string.RETRY_BUTTON_TXT, this.retryClickListener)
                .setNegativeButton(R.string.EXIT_BUTTON_TXT, this.exitClickListener)
                .setOnKeyListener(new NetworkKeyListener(this, id))
                .setOnCancelListener(this.deactivationCancelListener);
            }
        }
            break;

        // Outside startup this reuses the deactivation message; only the startup variant shows the
        // no-offline-song text.
        case dialogId.NO_OFFLINE_SONG_POPUP:
        	if(!fromStartup){
                builder.setMessage(R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_2_DESC_TXT)
                .setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
                .setPositiveButton(R.string.OK_BUTTON_TXT, new NetworkDialogClickListener(this, id))
                .setOnKeyListener(new NetworkKeyListener(this, id))
                .setOnCancelListener(this.offlineCancelListener);	
        	}else{
        	builder.setMessage(R.string.NO_OFFLINE_SONG_DESC_TXT).setTitle(
                    R.string.NETWORK_UNAVAILABLE_TXT).setPositiveButton(
                    R.string.OK_BUTTON_TXT, new NetworkDialogClickListener(this, id))
                    .setOnKeyListener(new NetworkKeyListener(this, id))
                    .setOnCancelListener(this.offlineCancelListener);
        	} 
            	break;

            // Returned directly rather than through the builder. Its message depends on whether
            // activation can be confirmed.
            case dialogId.PROGRESS_DIALOG:

                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("");

                final PrefetchHelper helper =  ((QriocityMusicApplication) this.getApplicationContext()).getPrefetchHelper();

                // Stays false when the helper is missing or any Soda exception below is thrown, so
                // the message falls back to the activating text.
                boolean isDeviceActivated  = false;
            try {

                  if(null != helper ){
                isDeviceActivated = helper.isDeviceActivated();
                  }

            } catch (SodaPrefetchServiceRuntimeException sodaExcep) {

                Logger.debug("Device Deactivation Exception:" + sodaExcep.errorCode);

            } catch (SodaIllegalModeStateRuntimeException illegalExcep) {

                Logger.debug("Device Deactivation Exception:" + illegalExcep);

            } catch (SodaNetworkRuntimeException networkExcep) {

                Logger.debug("Device Deactivation Exception:" + networkExcep);

            } catch (SodaSSLValidationRuntimeException sslExcep) {

                Logger.debug("SodaSSLValidationRuntimeException");
            } catch (SodaRuntimeException e) {

                Logger.debug("Runtime exception:" + e);

            }

             if(isDeviceActivated){
            	progressDialog.setMessage(this.getResources().getString(R.string.LOADING_TXT));
            } else {
            	progressDialog.setMessage(this.getResources().getString(R.string.ACTIVATING_OFFLINE_DEVICE_TXT));

            }

                return progressDialog;

            // An unknown id falls through to builder.create(), which returns an AlertDialog with
            // no message, title or buttons.
            default:
                break;
        }

        return builder.create();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards onDestroy in case onCreate never assigned the mode manager.
        if (this.modeManager == null) {
            return;
        }

        this.modeManager.resetCallback();
    }
    
    @Override
	protected void onStop() {
		super.onStop();
		Application application = getApplication();
		// Each time the activity stops, the application is asked to ensure its executor, but only
		// when it is a QriocityMusicApplication.
		if ( application != null && application instanceof QriocityMusicApplication )
			((QriocityMusicApplication)application).ensureExecutor();
	}

    /**
     * Dialog ids 1 to 5 and 101 are passed to showDialog and onCreateDialog. The ACTION codes are
     * separate values that only changeNetworkMode reads.
     */
    class dialogId{

    	public static final int SWITCH_TO_POPUP = 1;
    	public static final int SWITCH_TO_POPUP_2 = 2;
    	public static final int SWITCH_TO_POPUP_3 = 3;
    	public static final int NO_OFFLINE_SONG_POPUP = 4;
    	public static final int SWITCH_TO_FAILURE_POPUP = 5;
    	public static final int PROGRESS_DIALOG = 101;
   
        public static final int ACTION_DISCONNECTED = 1;
    	public static final int ACTION_CONNECTED = 2;
    	        
    }
}
