/*
 * Pauses the shared PlaybackManager when a call rings with an audible ringer or goes off-hook, and
 * resumes it when the phone returns to idle. The session's resumeAfterCall flag links the pause to
 * the later resume.
 */
package com.draratro.snei.mu.phone.player.playback;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

    final PlaybackManager session;

    CallStateListener(PlaybackManager session) {
        this.session = session;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // While ringing, playback pauses only if the ring stream volume is above 0, so a
            // silent ringer leaves playback running.
            if (session.isPlayingOrLoading()
                    && ((AudioManager) session.context.getSystemService(Context.AUDIO_SERVICE))
                            .getStreamVolume(AudioManager.STREAM_RING) > 0) {
                session.resumeAfterCall = true;
                session.pause();
            }

        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // Off-hook pauses whatever the ringer volume, which covers outgoing calls and calls
            // answered after ringing.
            if (session.isPlayingOrLoading()) {
                session.resumeAfterCall = true;
                session.pause();
            }

        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (session.resumeAfterCall) {
                // The flag is cleared before the UI state is checked, so an idle event in any
                // other state drops the pending resume.
                session.resumeAfterCall = false;

                if (session.getUiState() == 5) {
                    // A pending resumeRequested restarts trackIndex through play instead of
                    // resuming, and is consumed.
                    if (session.resumeRequested) {
                        session.play(session.trackIndex);
                        session.resumeRequested = false;
                    } else {
                        session.resume();
                    }
                }

            }

        }
    }

}
