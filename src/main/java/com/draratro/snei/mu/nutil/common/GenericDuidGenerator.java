/*
 * Builds the generic payload with type code 7 and version 2. The text is the 15-character device
 * identifier, a colon, the manufacturer fitted to 10 characters, a colon, and the device name
 * fitted to 10 characters, encoded as UTF-8.
 */
package com.draratro.snei.mu.nutil.common;

import android.content.Context;
import android.os.Build;

import com.draratro.snei.mu.nutil.Logger;

class GenericDuidGenerator extends DuidGenerator {

	@Override
	protected int getTypeCode(Context context) {
		return 7;
	}

	@Override
	protected int getVersionNumber(Context context) {
		return 2;
	}

	@Override	
	protected byte[] getPayload(Context context) {
		byte[] payload = null;
		// real duid = device_id+device_manufacturer+device_name
		// device_id = (imei or mac with colons removed, with X
		// padding to make 15 chars)
		String deviceIdentifier = getDeviceIdentifier(context, 15);
		if (deviceIdentifier == null) {
			Logger.error("payload cannot be created", this);
		} else {
			StringBuffer sb = new StringBuffer(deviceIdentifier);
			sb.append(':').append(
					pad(Build.MANUFACTURER, ' ', 10, true));
			sb.append(':').append(pad(Build.DEVICE, ' ', 10, true));

			payload = toUtf8Bytes(sb.toString());
		}
		return payload;
	}
}
