package com.draratro.snei.mu.nutil.common;

import android.content.Context;
import android.os.Build;

import com.draratro.snei.mu.nutil.Logger;

class SonyEricssonDuidGenerator extends DuidGenerator {

	@Override
	protected int getTypeCode(Context context) {
		return 5;
	}

	@Override
	protected int getVersionNumber(Context context) {
		return 100;
	}

	@Override	
	protected byte[] getPayload(Context context) {
		byte[] payload = null;
		// real duid = device_id+device_name
		// device_id = (imei or mac with colons removed, with X
		// padding to make 15 chars)
		String deviceIdentifier = getDeviceIdentifier(context, 15);
		if (deviceIdentifier == null) {
			Logger.error("payload cannot be created", this);
		} else {
			StringBuffer sb = new StringBuffer(deviceIdentifier);
			// A 15-char ID, ':' and a 21-char device name give 37 characters, the same length as
			// the generic layout.
			sb.append(':').append(pad(Build.DEVICE, ' ', 21, true));

			payload = toUtf8Bytes(sb.toString());
		}
		return payload;
	}
}
