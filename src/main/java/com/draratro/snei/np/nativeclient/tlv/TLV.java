/*
 * Base of every TLV record. The 4-byte header holds a 2-byte tag code and a 2-byte body length.
 * Subclasses call pack here first to store the array, then read their fields from
 * TLV_HEADER_OFFSET, often passing the rest to a TLVParser with protocolVersion. The constructor
 * takes the length limits from the tag. checkTagAndLength validates an array against those limits
 * and the tag, getHeader builds a header, and the string helpers produce indented debug dumps.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.UnsupportedEncodingException;

public abstract class TLV {

	public static final int TLV_HEADER_OFFSET = 4;
	/**
	 * Defaults to 2. setVersion changes it, and subclasses pass it to their nested parsers.
	 */
	protected int protocolVersion = 2;
	protected Tag tag;

	protected byte[] bytes;

	/**
	 * maxLength defaults to 0xffff, the largest 16-bit length, and specificLength to -1, meaning
	 * no fixed length. The constructor replaces either one with the tag's value when that value is
	 * not negative.
	 */
	protected int maxLength;
	protected int specificLength;

	public TLV(Tag tag) {
		bytes = null;
		maxLength = 0xffff;
		specificLength = -1;

		this.tag = tag;
		if (this.tag.getLength() > -1) {
			specificLength = this.tag.getLength();
		}
		if (this.tag.getMaxLength() > -1) {
			maxLength = this.tag.getMaxLength();
		}
	}

	/**
	 * Decodes a fixed-width UTF-8 field and trims characters up to U+0020, NUL included, from both
	 * ends.
	 */
	protected static String createString(byte[] src, int offset, int length) {
		String value;
		try {
			value = new String(src, offset, length, "UTF-8");
			value = value.trim();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("intenal error.", e);
		}
		return value;
	}

	/**
	 * @throws NativeClientException
	 */
	protected int checkTagAndLength(byte[] bytes) {
		try {
			if (bytes == null) {
				throw new NativeClientException("ERR_BYTE_ARRAY_IS_NULL");
			}
			if (bytes.length < TLV_HEADER_OFFSET) {
				throw new NativeClientException("ERR_BYTE_ARRAY_IS_TOO_SHORT");
			}
			/* length check */
			int length = BinaryUtil.getUInt16(bytes, 2);
			if (length + 4 != bytes.length) {
				throw new NativeClientException("ERR_INVALID_LENGTH");
			}
			if (length < 0 || (bytes.length - TLV_HEADER_OFFSET) < length) {
				throw new NativeClientException("ERR_INVALID_LENGTH");
			}
			if (length > this.maxLength) {
				throw new NativeClientException("ERR_INVALID_LENGTH");
			}
			if (this.specificLength != -1) {
				if (length != this.specificLength) {
					// a length mismatch is not treated as an error
				}
			}
			/* tag check */
			if (Tag.getTag(bytes) != this.tag) {
				throw new NativeClientException("ERR_TAG_MISMATCH");
			}
			return length;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public byte[] getBytes() {
		return this.bytes;
	}

	/**
	 * Big-endian header: tag code 0x0102 with length 300 (0x012C) gives the bytes 01 02 01 2C.
	 * Values above 16 bits lose their high bits.
	 */
	protected byte[] getHeader(int length) {
		int tagCode = tag.getCode();
		byte[] header = new byte[4];
		header[0] = (byte) (tagCode >> 8);
		header[1] = (byte) (tagCode);
		header[2] = (byte) (length >> 8);
		header[3] = (byte) (length);
		return header;
	}

	/**
	 * @param indent
	 *            level of indent.
	 */
	protected String getIndentStr(int indent) {
		// Two spaces per level, so indent 3 gives six spaces; zero or a negative indent gives an
		// empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < indent; i++) {
			sb.append("  ");
		}
		return sb.toString();
	}

	/**
	 * Returns the tag's declared length, not the length decoded from bytes; it may be negative,
	 * which the constructor treats as no fixed length.
	 */
	public final int getLength() {
		return tag.getLength();
	}

	public final Tag getTag() {
		return tag;
	}

	public final int getTagId() {
		return tag.getCode();
	}

	/**
	 * True when the given version does not exceed protocolVersion: with 2, version 1 passes and 3
	 * fails.
	 */
	protected boolean isSupportedVersion(int version) {
		return (version <= protocolVersion);
	}

	/**
	 * Validates nothing. It keeps the array reference for getBytes and the debug header and
	 * returns the tag's declared length.
	 */
	public int pack(byte[] bytes) {
		this.bytes = bytes;
		return tag.getLength();
	}

	public void setVersion(int protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	/**
	 * Starts with a newline, then the bracketed tag and the first 4 bytes in hex, so pack must
	 * have stored the array first.
	 */
	protected StringBuilder toTlvHeaderString(int indent) {
		StringBuilder buf = new StringBuilder();
		String space = getIndentStr(indent);
		buf.append("\n").append(space);
		buf.append("[").append(tag).append("] ");
		buf.append(BinaryUtil.toHexStringForDebug(bytes, 0, TLV_HEADER_OFFSET));
		buf.append("\n");
		return buf;
	}

	/**
	 * Returns a debug string of this TLV: the header first, then its data.
	 * 
	 * @param indent
	 *            a level of indent.
	 */
	public abstract String toTlvString(int indent);

	/* Rethrows any throwable, checked ones included, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
