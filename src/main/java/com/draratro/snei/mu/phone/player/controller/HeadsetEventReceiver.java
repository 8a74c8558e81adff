/*
 * Handles media button broadcasts for the headset hook and play/pause, stop, next and previous
 * keys. Only when the phone is idle does it forward the key event to PlayerService and consume the
 * broadcast, so receivers of lower priority do not see it. The call state is read on the first
 * key-down and kept in static fields with a held-key flag. Repeated key-downs and the key-up reuse
 * that reading.
 */
package com.draratro.snei.mu.phone.player.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.service.PlayerService;

/* Receives media button broadcasts and forwards them to the player service */

public class HeadsetEventReceiver extends BroadcastReceiver {
 private int keyCode;
 private KeyEvent keyEvent;
 /**
  * Static, so the held flag and the call state read on the first key-down carry over to later
  * broadcasts handled by any instance.
  */
 private static boolean keyHeld = false;
 private TelephonyManager telephonyManager;
 private static int callState;

 private static void setCallState(int callState) {
  HeadsetEventReceiver.callState = callState;
 }

 private static void setKeyHeld(boolean keyHeld) {
  HeadsetEventReceiver.keyHeld = keyHeld;
 }

 @Override
 public void onReceive(Context context, Intent intent) {
  String intentAction = intent.getAction();
  Logger.debug("HeadsetEventReceiver" + "MediaButtonIntent Received with intent : " + intentAction, this);
  if (null != intentAction && intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
   this.keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
   if (null != this.keyEvent) {
    this.keyCode = this.keyEvent.getKeyCode();
    // First check for a supported media key.
    boolean isSupportedKey;
    // Other keys are left alone and the broadcast goes on.
    switch (this.keyCode) {
     case KeyEvent.KEYCODE_HEADSETHOOK:
     case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
     case KeyEvent.KEYCODE_MEDIA_STOP:
     case KeyEvent.KEYCODE_MEDIA_NEXT:
     case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
      isSupportedKey = true;
      break;
     default:
      isSupportedKey = false;
      break;
    }

    if (isSupportedKey) {
     telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
     if (KeyEvent.ACTION_DOWN == keyEvent.getAction()) {
      // Repeats of a held key are never forwarded; when idle they are still consumed.
      if (keyHeld) {
       Logger.debug("HeadsetEventReceiverKeyEvent.ACTION_DOWN 2...n", this);
       if (callState == 0) {
        abortBroadcast();
       }
      } else {
       Logger.debug("HeadsetEventReceiverKeyEvent.ACTION_DOWN 1", this);
       // The call state is read only here, on a key-down with no key held.
       setCallState(telephonyManager.getCallState());
       // While ringing, keyHeld stays false, so the next key-down reads the state again.
       if (callState == 1) {
        Logger.debug("HeadsetEventReceiver onCallStateChanged() ->  CALL_STATE_RINGING : "
            + TelephonyManager.CALL_STATE_RINGING, this);
       } else {
        if (callState == 2) {
         Logger.debug("HeadsetEventReceiver onCallStateChanged() ->  CALL_STATE_OFFHOOK : "
             + TelephonyManager.CALL_STATE_OFFHOOK, this);
        } else {
         if (callState == 0) {
          Logger
              .debug("HeadsetEventReceiver onCallStateChanged() ->  CALL_STATE_IDLE : "
                  + TelephonyManager.CALL_STATE_IDLE, this);
          // Forwards the original key event to PlayerService as an extra.
          Intent playerServIntent = new Intent(context, PlayerService.class);
          playerServIntent.putExtra(Intent.EXTRA_KEY_EVENT,
              (Parcelable) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
          context.startService(playerServIntent);
          abortBroadcast();
         }
         // Reached for every state but ringing.
         setKeyHeld(true);
        }
       }
      }
     } else {
      // Every action other than key-down is treated as the key-up that ends the hold.
      Logger.debug("HeadsetEventReceiver KeyEvent.ACTION_UP", this);
      if (callState == 0) {
       abortBroadcast();
      }
      setKeyHeld(false);
     }
    }
   } // keyEvent
  }
 }
}
