/*
 * Shows the current track title and artist as one scrolling text line on the control's screen, and
 * maps key events to player commands. Player callbacks and onResume set the text field, then call
 * stopScrolling, drawFrame and startScrolling in that order. drawFrame paints at the shared
 * scrollX offset, and a TextScroller posted on the handler shifts that offset and redraws every
 * 500 ms. onStart must run before keys or onResume are handled, since it creates the
 * PlayerAdapter; onStop unregisters and releases it, and onDestroy clears the references.
 */
package com.draratro.snei.mu.phone.smartextension.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.smartextension.utils.DebugLog;
import com.draratro.snei.mu.phone.smartextension.utils.ResultCallback;
import com.sonyericsson.extras.liveware.extension.util.TextPaints;
import com.sonyericsson.extras.liveware.extension.util.control.AbstractControl;

public class HeadsetPlayerControl extends AbstractControl implements
        ResultCallback {
	
	/**
	 * Frames need no alpha channel, since each one is painted on an opaque black background.
	 */
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
	private PlayerAdapter musicPlayer = null;
	Handler handler;
	private boolean scrolling = false;
	private boolean active = false;
	private TextScroller scroller = null;
	/**
	 * Horizontal text offset in pixels, read and written by both drawFrame and TextScroller; 0
	 * means the text starts at the left edge.
	 */
	int scrollX = 0;
	/**
	 * Pixels added to scrollX on each scroller tick; the constructor sets it to -5, so the text
	 * moves left.
	 */
	int scrollStep = 0;
	private final int controlWidth;
    private final int controlHeight;
    private TextPaint textPaint = null;
    private String text;
    /**
     * Pixel bounds of the current text, recomputed on every drawFrame; TextScroller uses its width
     * as the restart offset.
     */
    Rect textBounds = null;
    Context context = null;
    
    public HeadsetPlayerControl(Context context, String hostAppPackageName, Handler handler) {
        super(context, hostAppPackageName);
        if (handler == null) {
            throw new IllegalArgumentException("handler == null");
        }
        this.handler = handler;
        this.context = context;
        controlWidth = getControlWidth(context);
        controlHeight = getControlHeight(context);
        
        scrollX = 0;
        scrollStep = -5;
        text = "";
        textPaint = TextPaints.createSmallDisplayTextPaint(context);
        textBounds = new Rect();
        // Measures the empty text so textBounds holds values before the first frame is drawn.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }
    
    public static int getControlHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.headset_pro_control_height);
    }

    public static int getControlWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.headset_pro_control_width);
    }
    
    /**
     * Cancels any pending scroller before creating a new one, so only one runnable is posted at a
     * time. Calling run() directly shifts the text and draws the first frame at once, and run()
     * then reposts itself.
     */
    private void startScrolling() {
            if (scroller != null) {
                    handler.removeCallbacks(scroller);
                    scroller = null;
            }
            scrolling = true;
            scroller = new TextScroller(this);
            scroller.run();
    }

    /**
     * Resets the offset and draws a frame at x = 0 before cancelling the scroller, so while paused
     * the text is shown from its start.
     */
    private void stopScrolling() {
            scrollX = 0;
            drawFrame();

            if (scroller != null) {
                    handler.removeCallbacks(scroller);
                    scroller = null;
            }
            scrolling = false;
    }

    /**
     * Builds a new control-sized bitmap on each call, paints the text on black at baseline y = 22
     * and x = scrollX, and sends it with showBitmap. A negative scrollX, such as -15 after three
     * ticks, moves the text left and clips its start.
     */
    final void drawFrame() {
    	textPaint.getTextBounds(text, 0, text.length(), textBounds);

        final Bitmap bitmap = Bitmap.createBitmap(controlWidth, controlHeight, BITMAP_CONFIG);
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        canvas.drawText(text, 0, text.length(), scrollX, 22, textPaint);
        showBitmap(bitmap, 0, 0);
	}
	

    @Override
    public void onStart() {
            this.setScreenState(3);
            if (musicPlayer == null) {
                musicPlayer = new PlayerAdapter(this.context);
            }
    }
    
    @Override
    public void notifyState(int playerState) {}

	@Override
	public void onKey(int action, int keyCode, long timeStamp) {
        // Only action 1 is handled. Key codes other than 1, 2, 3, 5 and 6 are ignored.
        if (action == 1) {
            switch (keyCode) {
                case 1: {
                	// This case relies on musicPlayer having been created by onStart(). A running player
                	// in state 4 is paused and scrolling stops. In any other state the player is
                	// played and scrolling starts. If the player is not running, nothing happens.
                	try {
            			if (musicPlayer.isPlayerRunning() && musicPlayer.getPlayerState() != 4) {
            				musicPlayer.play();
            				startScrolling();
            	        } else if (musicPlayer.isPlayerRunning() && musicPlayer.getPlayerState() == 4) {
            	        	musicPlayer.pause();
            	        	stopScrolling();
            	        }
                	} catch (RemoteException e) {
                		DebugLog.logError("SmartHeadsetPlayerControl", "KEYCODE_PLAY" + e.toString());
                	}
                    break;
                }
                case 2: {
                	if (musicPlayer != null) {
                        try {
                    		// Skips forward only when the player reports a next track;
                    		// skipPrevious below is sent without such a check.
                    		if (musicPlayer.hasNext()) {
                                musicPlayer.skipNext();
                    		}
                    	} catch (RemoteException e) {
                    		DebugLog.logError("SmartHeadsetPlayerControl", "KEYCODE_NEXT" + e.toString());
                    	}
                    }
                    break;
                }
                case 3: {
                	if (musicPlayer != null) {
                    	try {
                    		musicPlayer.skipPrevious();
                    	} catch (RemoteException e) {
                    		DebugLog.logError("SmartHeadsetPlayerControl", "KEYCODE_PREVIOUS" + e.toString());
                    	}
                	}
                	break;
                }
                case 6: {
                	if (musicPlayer != null) {
                		musicPlayer.adjustVolume(AudioManager.ADJUST_RAISE);
                	}
                	break;
                }
                case 5: {
                	if (musicPlayer != null) {
                		musicPlayer.adjustVolume(AudioManager.ADJUST_LOWER);
                	}
                	break;
                }
                default: {
                    break;
                }
            }
        }
    }

	@Override
	public void notifyIntent(Intent intent) {
	    // Both extras are read as CharSequence and cast to String, then passed to the
	    // SONGNAME_ARTISTNAME_TXT format with the title first and the artist second.
	    final String trackTitle = (String) intent.getCharSequenceExtra(
                "com.draratro.snei.mu.intent.extra.TRACK");
        final String trackArtist = (String) intent.getCharSequenceExtra(
                "com.draratro.snei.mu.intent.extra.TRACK_ARTIST");
        text = String.format(context.getString(R.string.SONGNAME_ARTISTNAME_TXT), trackTitle, trackArtist);
        // stopScrolling resets scrollX to 0, so the new text starts at the left edge before the
        // scroller begins moving it.
        stopScrolling();
        drawFrame();
        startScrolling();
	}

	@Override
	public void notifyBitmap(Bitmap bitmap) {}
	
    @Override
    public void onResume() {
        if (musicPlayer != null) {
            // The listener is added on each resume and removed only in onStop.
            musicPlayer.addListener(this);
            try {
            	active = true;
	            // There are three cases. A running player with a last track shows its title and
	            // artist. A stopped player with a last track either reopens that track when logged
	            // in, leaving the text unchanged, or opens the app and shows the sign-in message.
	            // With no last track, the no-music message is shown.
	            if (musicPlayer.isPlayerRunning() && musicPlayer.hasLastTrack()) {
	                final String trackTitle = musicPlayer.getTrackTitle();
	                final String trackArtist = musicPlayer.getTrackArtist();
	                text = String.format(context.getString(R.string.SONGNAME_ARTISTNAME_TXT), trackTitle, trackArtist);
	                stopScrolling();
	                drawFrame();
	                startScrolling();
	            } else if (musicPlayer.hasLastTrack()) {
	            	if (musicPlayer.isLoggedIn()) {
	            		musicPlayer.openLastTrack();
	            	} else {
	                    musicPlayer.openApp();
	            		text = context.getString(R.string.AUTO_SIGNIN_OFF_TXT);
		                stopScrolling();
		                drawFrame();
		                startScrolling();
	            	}
	            } else {
            		text = context.getString(R.string.NO_MUSIC_SET_TXT);
	                stopScrolling();
	                drawFrame();
	                startScrolling();
	            }
	            // Runs in every case and restarts the scroller; startScrolling cancels the
	            // runnable already posted, so only one stays scheduled.
	            startScrolling();
            } catch (RemoteException e) {
            	DebugLog.logError("SmartHeadsetPlayerControl", e.toString());
            }
            
        }
	}

	@Override
	public void notifyServiceState(int serviceState) {
	    // State 1 reloads the track text from the player, and state 0 shows the error text. Other
	    // values are ignored.
	    if (serviceState == 1) {
	        refreshTrackInfo();
	    } else if (serviceState == 0) {
	        showUnexpectedError();
	    }
	}
	
	@Override
	public void notifyRequest(Intent intent) {
	}
	
    @Override
    public void onPause() {
    	active = false;
    	// Stops only while a scroller is running; stopping also draws one frame at x = 0.
    	if (scrolling) {
    		stopScrolling();
    	}
    }
    
	@Override
	public void notifyResult(Intent intent) {
	    // Scrolling stops first, so a null intent leaves the display paused on the old text at x =
	    // 0.
	    stopScrolling();
		if(intent != null) {
			String message = null;
			int errorType = intent.getIntExtra("com.draratro.snei.mu.intent.extra.ERROR_TYPE", -1);
			
			// Example: error type 0 with id 4111 gives the network text, and with id 7 it gives
			// the unexpected-error text. Type 1 gives the network text. Any other type leaves
			// message null, so the old text is kept and only redrawn.
			if (errorType == 0) {
				int errorId = intent.getIntExtra("com.draratro.snei.mu.intent.extra.ERROR_ID", -1);
				switch (errorId) {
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
			
			if (message != null) {
				text = message;
			}
			
		    stopScrolling();
		    drawFrame();
		    startScrolling();
		}
	}

	@Override
	public void onStop() {
        // The field keeps the released adapter; only onDestroy clears it.
        if (musicPlayer != null) {
            musicPlayer.removeListener(this);
            musicPlayer.release();
        }
	}

	@Override
	public void onDestroy() {
		// Clearing handler also stops TextScroller from rescheduling, because run() posts itself
		// only while owner.handler is non-null.
		musicPlayer = null;
		context = null;
		handler = null;
	}

    /**
     * Needs musicPlayer and context, so it is only usable between onStart() and onDestroy(). If either field is
     * null, the previous text is kept and drawn again.
     */
    public void refreshTrackInfo() {
        try {
            final String trackTitle = musicPlayer.getTrackTitle();
            final String trackArtist = musicPlayer.getTrackArtist();
            // If either value is null, the old text is kept but is still redrawn and restarted
            // below.
            if (trackTitle != null && trackArtist != null) {
                text = String.format(context.getString(R.string.SONGNAME_ARTISTNAME_TXT), trackTitle, trackArtist);
            } else {
                DebugLog.logError("SmartHeadsetPlayerControl", "trackTitle and trackArtist is null");
            }
        } catch (RemoteException e) {
            DebugLog.logError("SmartHeadsetPlayerControl", e.toString());
            text = context.getString(R.string.UNEXPECTED_ERROR_TXT);
        }
        stopScrolling();
        drawFrame();
        startScrolling();
    }
    
    public void showUnexpectedError() {
        text = context.getString(R.string.UNEXPECTED_ERROR_TXT);
        stopScrolling();
        drawFrame();
        startScrolling();
}
}
