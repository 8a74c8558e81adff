/*
 * Decodes an audio-language entry, a 3-byte language string at offsets 4..6 followed by a 4-byte
 * audioType at 7..10, and prints both in toTlvString.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class AudioLanguageTLV extends TLV {
    public static final int AUDIO_LANGUAGE_LENGTH = 3;
    private String audioLanguage = null;
    public static final int AUDIO_TYPE_LENGTH = 4;
    private long audioType = 0;

    public AudioLanguageTLV() {
        this(Tag.AUDIO_LANGUAGE_TLV);
    }

    public AudioLanguageTLV(Tag typeTag) {
        super(typeTag);
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public long getAudioType() {
        return audioType;
    }

    @Override
    public int pack(byte[] packedData) {
        // The base pack supplies the length that is returned; the fixed fields are then read from
        // just after the header.
        int length = super.pack(packedData);
        // Fields start right after the tag and length header
        int offset = 4;

        // Populate the fields
        audioLanguage = createString(packedData, offset, AUDIO_LANGUAGE_LENGTH);
        offset += AUDIO_LANGUAGE_LENGTH;

        // No offset step follows, because audioType is the last field read.
        audioType = BinaryUtil.getUInt32(packedData, offset);

        return length;
    }

    @Override
    public String toTlvString(int indent) {

        StringBuilder retValue = super.toTlvHeaderString(indent);
        String indentStr = super.getIndentStr(indent);
        retValue.append(indentStr);
        retValue.append("audioLanguage:       " + audioLanguage + "\n");
        retValue.append(indentStr);
        retValue.append("audioType:           " + audioType + "\n");

        return retValue.toString();

    }
}
