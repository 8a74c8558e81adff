/*
 * Holds a TLV whose whole body is a UTF-8 string. pack checks the header against the array and the
 * tag, decodes the body and trims it. setValue checks a new value's encoded length against the
 * limits that TLV takes from the tag.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

import java.io.UnsupportedEncodingException;

public class StringTLV extends TLV {

	private String value;

	/**
	 * Charset used both to decode the body in pack and to measure values in setValue.
	 */
	private static final String charsetName = "UTF-8";

	public StringTLV(Tag tag) {
		super(tag);
		this.value = null;
	}

	/**
	 * Every Java platform supports UTF-8, so the catch only satisfies the checked exception.
	 */
	private byte[] getBytes(String str) {
		try {
			return str.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("internal error.", e);
		}
	}

	public String getValue() {
		return value;
	}

	@Override
	public int pack(byte[] bytes) {
		try {
			this.bytes = bytes;
			// checkTagAndLength guarantees the header length plus 4 equals the array length, so
			// buf below covers exactly the body. For example, a 9-byte array with header length 5
			// yields 5 decoded bytes.
			int length = super.checkTagAndLength(bytes);
			try {
				byte[] buf = new byte[bytes.length - 4];
				System.arraycopy(bytes, TLV_HEADER_OFFSET, buf, 0, bytes.length - 4);
				value = new String(buf, charsetName);
				// trim removes characters up to U+0020 at both ends, NUL bytes included.
				value = value.trim();
			} catch (UnsupportedEncodingException e) {
				throw new NativeClientException(e);
			}
			return length;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Lengths are counted in UTF-8 bytes before trimming, so "é" counts as 2. maxLength defaults
	 * to 0xffff, and -1 in either limit skips that check. A null value skips both checks and
	 * clears the stored value.
	 */
	public void setValue(String value) throws NativeClientException {
		if (this.maxLength != -1 && value != null && getBytes(value).length > this.maxLength) {
			throw new NativeClientException("ERR_INVALID_VALUE_LENGTH" + this.tag.name() + ":" + getBytes(value).length);
		}
		if (this.specificLength != -1 && value != null && getBytes(value).length != specificLength) {
			throw new NativeClientException("ERR_INVALID_VALUE_LENGTH" + this.tag.name() + ":" + getBytes(value).length);
		}
		if (value != null) {
			this.value = value.trim();
		} else {
			this.value = null;
		}
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		sb.append(super.getIndentStr(indent)).append(value);
		return sb.toString();
	}

	/* Rethrows any throwable, checked ones included, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
