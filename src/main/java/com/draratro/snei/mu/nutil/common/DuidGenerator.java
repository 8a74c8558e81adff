/*
 * Base class for device-identifier builders. buildPayload puts four two-byte big-endian fields in
 * front of the subclass's getPayload bytes: format 0, getTypeCode, getVersionNumber, and the
 * payload length in bits. Subclasses build their payload text with getDeviceIdentifier and pad,
 * then encode it with toUtf8Bytes. The identifier comes from the telephony ID, the Wi-Fi MAC
 * address or the secure settings ID, tried in an order set by the phone type.
 */
package com.draratro.snei.mu.nutil.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;

import com.draratro.snei.mu.nutil.Logger;

abstract class DuidGenerator {
	protected DuidGenerator() {
	}

	/**
	 * Copies length bytes of source into target at offset and returns length, so the caller can
	 * advance its running offset.
	 */
	private int appendBuffer(byte[] target, byte[] source, int offset,
			int length) {
		System.arraycopy(source, 0, target, offset, length);
		return length;
	}
	
	/**
	 * Same lookup as in DeviceInfo, but tolerant of a missing MAC address.
	 * 
	 * @return the MAC address without ":" symbols, or null
	 * 
	 * @param context
	 */
	public static String getWifiMacAddress(Context context) {
		if (context != null) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					String macAddress = wifiInfo.getMacAddress();
					if (macAddress != null) {
						macAddress = macAddress.replaceAll(":", "");
					}
					return macAddress;
				}
			}
		}
		return null;
	}
	
	protected String getDeviceIdentifier(Context context, int length) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		int type = manager.getPhoneType();

		String id;
		if (type == TelephonyManager.PHONE_TYPE_GSM
				|| type == TelephonyManager.PHONE_TYPE_CDMA) {
			// Phone already saved device ID, just use that.
			id = manager.getDeviceId();
		} else {
			// Can't tell phone type, maybe it's a tablet. Use Wifi MAC address
			id = getWifiMacAddress(context);
			if (id == null || id.length() == 0) {
				// if everything fails use the phone's setting's id
				id = manager.getDeviceId();
			}
		}
		if (id == null) {
			// Android 10 on gives apps no device ID: the settings' id (ANDROID_ID) stands in
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		// Trims from the left and fills with 'X'. At length 15 the MAC "001122334455" becomes
		// "001122334455XXX", and an 18-character ID keeps its last 15 characters.
		if (id != null)
			return pad(id, 'X', length, false);
		else
			return id;
	}

	protected String pad(String in, char fillCharacter, int desiredLength,
			boolean padRight) {
		// too long: cut to desiredLength; too short: fill at the end
		if (in.length() > desiredLength) {
			// The flag matters only when cutting: true keeps the first desiredLength characters,
			// false keeps the last ones.
			if (padRight) {
				in = in.substring(0, desiredLength);
			} else {
				int offset = in.length() - desiredLength;
				in = in.substring(offset);
			}
		} else if (in.length() < desiredLength) {
			StringBuffer sb = new StringBuffer(in);
			for (int i = in.length(); i < desiredLength; ++i) {
				sb.append(fillCharacter);
			}
			in = sb.toString();
		}
		return in;
	}

	protected byte[] intToBytes(int in, int size) {
		byte[] out = new byte[size];
		int index = 0;
		for (int i = size; i > 0; --i, ++index) {
			// Writes big-endian with the highest byte first, and drops bits above size bytes.
			// intToBytes(296, 2) gives 0x01 then 0x28.
			out[index] = (byte) ((in >> ((i - 1) * 8)) & 0xff);
		}
		return out;
	}

	public byte[] buildPayload(Context context) {
		byte[] version = intToBytes(0, 2);
		byte[] typecode = intToBytes(getTypeCode(context), 2);
		byte[] data = intToBytes(getVersionNumber(context), 2);
		byte[] blob = getPayload(context);

		byte[] out = null;
		if (blob == null) {
			Logger.error("payload not found", this);
		} else {
			// The length field counts bits, so a 37-byte blob gives 296. Only the low 16 bits are
			// kept, so blobs of 8192 bytes or more wrap around.
			byte[] length = intToBytes(blob.length * 8, 2);
			// The result is 8 header bytes plus the blob, so a 37-byte blob gives a 45-byte
			// payload.
			int totalLength = version.length + typecode.length + data.length
					+ length.length + blob.length;
			out = new byte[totalLength];
			int offset = 0;
			offset += appendBuffer(out, version, offset, version.length);
			offset += appendBuffer(out, typecode, offset, typecode.length);
			offset += appendBuffer(out, data, offset, data.length);
			offset += appendBuffer(out, length, offset, length.length);
			appendBuffer(out, blob, offset, blob.length);
		}
		return out;
	}

	protected byte[] toUtf8Bytes(String in) {
		byte[] result = null;
		// On failure the result stays null; the subclass then returns a null payload, and
		// buildPayload logs it and returns null.
		try {
			result = in.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error("cannot get bytes from string : " + e, this);
		}
		return result;
	}

	protected abstract int getTypeCode(Context context);

	protected abstract int getVersionNumber(Context context);

	protected abstract byte[] getPayload(Context context);

}
