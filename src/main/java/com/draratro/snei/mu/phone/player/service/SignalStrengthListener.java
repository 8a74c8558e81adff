/*
 * Acts on a GSM signal reading: a value above 20 resumes playback, and 20 or below goes to
 * handlePlaybackError. Either way it then cancels the service's errorTask and sets the service's
 * phoneCallListener to LISTEN_NONE.
 */
package com.draratro.snei.mu.phone.player.service;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class SignalStrengthListener extends PhoneStateListener {

	final PlayerService service;

	public int gsmStrength = 0;

	SignalStrengthListener(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		signalStrength.getGsmSignalStrength();
		gsmStrength = signalStrength.getGsmSignalStrength();
		if (gsmStrength > 20) {
			service.resume();
		} else {
			service.handlePlaybackError();
		}
		service.errorTask.cancel();
		service.telephonyManager.listen(service.phoneCallListener, PhoneStateListener.LISTEN_NONE);
	}

}
