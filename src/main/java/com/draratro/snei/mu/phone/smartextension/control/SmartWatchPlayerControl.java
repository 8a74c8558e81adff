/*
 * Drives the control's screen through two views, a track view and a status-message view, and keeps
 * the one in front in currentWidget. onStart creates the PlayerAdapter and both views, and
 * onResume registers this control as listener and picks a view from the player state. onStop
 * unregisters and releases the adapter, and onDestroy clears every field. Player callbacks either
 * update the track view or put a message in the status view, and touches go only to the view in
 * currentWidget.
 */
package com.draratro.snei.mu.phone.smartextension.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.RemoteException;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.smartextension.utils.DebugLog;
import com.draratro.snei.mu.phone.smartextension.utils.ResultCallback;
import com.draratro.snei.mu.phone.smartextension.view.BaseView;
import com.draratro.snei.mu.phone.smartextension.view.NotificationView;
import com.draratro.snei.mu.phone.smartextension.view.PlayerView2;
import com.sonyericsson.extras.liveware.extension.util.control.AbstractControl;
import com.sonyericsson.extras.liveware.extension.util.control.TouchEvent;

public class SmartWatchPlayerControl extends AbstractControl implements
        ResultCallback {
    private Context context;
    private PlayerAdapter player = null;
    
    /**
     * Null until onStart and again after onDestroy, so callbacks check it before use.
     */
    private PlayerView2 trackWidget = null;
    private NotificationView statusWidget = null;

    
    /**
     * The view in front; it decides which view gets touches and whether track updates are applied.
     */
    private BaseView currentWidget = null;
    public SmartWatchPlayerControl(Context context, String hostAppPackageName, Handler handler) {
        super(context, hostAppPackageName);
        // The handler is only checked for null and is not stored.
        if (handler == null) {
            throw new IllegalArgumentException("handler == null");
        }
        this.context = context;
    }
    
    public static int getControlHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_height);
    }

    public static int getControlWidth(Context context) {
    	return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_control_width);
    }
    
    @Override
    public void onStart() {
        this.setScreenState(3);
        if (player == null) {
            player = new PlayerAdapter(context);
        }
        trackWidget = new PlayerView2(this, player);
        statusWidget = new NotificationView(this, player);
    }
    
    @Override
    public void notifyState(int state) {
        // Any state callback brings the track view to the front, replacing a status message, so
        // the check below then holds whenever trackWidget exists.
        if (trackWidget != null) {
            currentWidget = trackWidget;
        }
        
        if (trackWidget != null && currentWidget instanceof PlayerView2) {
            trackWidget.updatePlayPauseIcon(state);
            trackWidget.refreshView();
        }
    }

    @Override
    public void notifyIntent(Intent intent) {
        if (trackWidget != null) {
            currentWidget = trackWidget;
        }
        
        if (intent != null && trackWidget != null && currentWidget instanceof PlayerView2) {
	        String trackTitle = (String) intent.getCharSequenceExtra(
	                "com.draratro.snei.mu.intent.extra.TRACK");
	        // A missing extra becomes an empty string, so the view gets empty text instead of
	        // null.
	        if (trackTitle == null) trackTitle = "";
	        trackWidget.setTrackName(trackTitle);
	        
	        String trackArtist = (String) intent.getCharSequenceExtra(
	                "com.draratro.snei.mu.intent.extra.TRACK_ARTIST");
	        if (trackArtist == null) trackArtist = "";
	        trackWidget.setArtistName(trackArtist);
	        
	        String trackCollection = (String) intent.getCharSequenceExtra(
	                "com.draratro.snei.mu.intent.extra.TRACK_COLLECTION");
	        if (trackCollection == null) trackCollection = "";
	        trackWidget.setCollectionName(trackCollection);
	        trackWidget.refreshView();
        }
    }
    
    @Override
    public void notifyBitmap(Bitmap bitmap) {
        if (trackWidget != null) {
            currentWidget = trackWidget;
        }
        
        if (bitmap != null && trackWidget != null && currentWidget instanceof PlayerView2) {
			// A recycled bitmap can no longer be drawn, so the default album icon is decoded from
			// the application resources in its place.
			if (bitmap.isRecycled()) {
				bitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(),
						R.drawable.widget_def_albm_ico, new BitmapFactory.Options());
			}
			trackWidget.setArtwork(bitmap);
			trackWidget.refreshView();
        }
    }

    @Override
    public void onTouch(TouchEvent event) {
        // instanceof is false for null, so touches that arrive before a view is chosen are
        // dropped.
        if (currentWidget instanceof PlayerView2) {
            if (trackWidget != null) {
                trackWidget.handleTouch(event);
            }
        } else if (currentWidget instanceof NotificationView) {
            statusWidget.onEvent(event);
        }
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.addListener(this);
        }
        try {
            // A running player with a last track shows the track view. A stopped player with a
            // last track either reopens it with the wait message, when logged in, or opens the app
            // with the sign-in message. Otherwise the no-music message is shown. currentWidget is
            // set to the status view even when that view is null, and then no message is set.
            if (player != null && player.isPlayerRunning() && player.hasLastTrack()) {
                if (trackWidget != null) {
                    trackWidget.refreshAll();
                    currentWidget = trackWidget;
                }
            } else if (player != null && player.hasLastTrack()){
                if (player.isLoggedIn()) {
                    player.openLastTrack();
                    currentWidget = statusWidget;
                    if (statusWidget != null) {
                        statusWidget.setMessage(context.getString(R.string.PLEASE_WAIT_TXT));
                    }
                } else {
                    player.openApp();
                    currentWidget = statusWidget;
                    if (statusWidget != null) {
                        statusWidget.setMessage(context.getString(R.string.AUTO_SIGNIN_OFF_TXT));
                    }
                }
            } else {
                // we have nothing to play - display a message
                currentWidget = statusWidget;
                if (statusWidget != null) {
                    statusWidget.setMessage(context.getString(R.string.NO_MUSIC_SET_TXT));
                }
            }
        } catch (RemoteException e) {
                // Any RemoteException from these checks puts the unexpected-error message in
                // front.
                DebugLog.logError("PlayerControl", e.toString());
                currentWidget = statusWidget;
                if (statusWidget != null) {
                    statusWidget.setMessage(context.getString(R.string.UNEXPECTED_ERROR_TXT));
                }
        }
    }
    
    @Override
    public void notifyServiceState(int serviceState) {
        // Only 1 and 0 act, and both helpers change nothing unless the track view is in front.
        if (serviceState == 1) {
            showTrackWidget();
        } else if (serviceState == 0) {
            showErrorWidget();
        }
    }
    
    @Override
    public void notifyRequest(Intent intent) {
        if (trackWidget != null && currentWidget instanceof PlayerView2) {
            trackWidget.handleIntent(intent);
            trackWidget.refreshView();
        }
    }

    public void setAlbumArt(Bitmap bitmap) {
        // Sends the bitmap straight to the display, bypassing both views.
        showBitmap(bitmap);
    }
    
    @Override
    public void onPause() {
    }

    
    @Override
    public void notifyResult(Intent intent) {
        if(intent != null) {
            String message = context.getString(R.string.UNEXPECTED_ERROR_TXT);
            int errorType = intent.getIntExtra("com.draratro.snei.mu.intent.extra.ERROR_TYPE", -1);
            // For an errorType other than 0 or 1, the unexpected error text is passed on. Error id
            // 101 maps to the no-music text.
            if (errorType == 0) {
                int errorId = intent.getIntExtra("com.draratro.snei.mu.intent.extra.ERROR_ID", -1);
                switch (errorId) {
                case 101:
                    message = context.getString(R.string.NO_MUSIC_SET_TXT);
                    break;
                case 4107:
                case 4108:
                case 4111:
                case 4112:
                case 4114:
                case 4115:
                case 4138:
                    message = context.getString(R.string.NETWORK_SERVER_UNAVAILABLE_TXT);
                    break;
                default:
                    message = context.getString(R.string.UNEXPECTED_ERROR_TXT);
                }
            } else if (errorType == 1) {
                message = context.getString(R.string.NETWORK_SERVER_UNAVAILABLE_TXT);
            } 
            // The message is shown and the status view brought to the front only when that view
            // exists; a null intent changes nothing.
            if (statusWidget != null) {
                statusWidget.setMessage(message);
                currentWidget = statusWidget;
            }
        }
    }
    
    @Override
    public void onStop() {
        // The field is cleared later, in onDestroy.
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    @Override
    public void onDestroy() {
        context = null;
        trackWidget = null;
        statusWidget = null;
        currentWidget = null;
        player = null;
    }
    
    /**
     * Helper methods
     */
    public Context getContext() {
        // Returns null after onDestroy.
        return context;
    }
    
    public void showTrackWidget() {
        // Refreshes only when the track view is already in front, so a status message on screen
        // stays until onResume or a player callback replaces it.
        if (trackWidget != null && currentWidget instanceof PlayerView2) {
            trackWidget.refreshAll();
            currentWidget = trackWidget;
        }
    }
    
    public void showErrorWidget() {
        // Switches to the error message only from the track view; a status message already in
        // front is kept.
        if (currentWidget instanceof PlayerView2) {
            String message = context.getString(R.string.UNEXPECTED_ERROR_TXT);
            if (statusWidget != null) {
                statusWidget.setMessage(message);
                currentWidget = statusWidget;
            }
        }
    }
}
