/*
 * Decodes a comics record: comicType at 4..7 and a reserved value at 8..11, both 4-byte numbers.
 * Then come an optional magazine StringTLV and an optional original-air-date TLV, parsed from
 * offset 12 using the same protocolVersion.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class ComicsInfoTLV extends TLV {
    public static final int COMIC_TYPE_LENGTH = 4;
    private long comicType = 0;

    public static final int RESERVED_FIELD_LENGTH = 4;
    private long reservedField = 0;

    private StringTLV magazine;
    private OriginalAirDateTLV originalAirDate;

    public ComicsInfoTLV() {
        super(Tag.COMIC_INFO_TLV);
    }

    public ComicsInfoTLV(Tag typeTag) {
        super(typeTag);
    }

    public long getComicType() {
        return comicType;
    }

    public StringTLV getMagazine() {
        return magazine;
    }

    public OriginalAirDateTLV getOriginalAirDate() {
        return originalAirDate;
    }

    @Override
    public int pack(byte[] packedData) {
        int length = super.pack(packedData);
        // Fields start right after the tag and length header
        int offset = 4;

        // Populate the fields

        comicType = BinaryUtil.getUInt32(packedData, offset);
        offset += COMIC_TYPE_LENGTH;
        // The reserved value has no getter; only toTlvString reads it back.
        reservedField = BinaryUtil.getUInt32(packedData, offset);
        offset += RESERVED_FIELD_LENGTH;

        TLVParser parser = new TLVParser(packedData, offset, protocolVersion);

        // Both nested lookups are optional and may leave null, so toTlvString checks each one
        // before printing.
        magazine = (StringTLV) parser.getOptionalInstance(Tag.MAGAZINE_TLV);

        originalAirDate = (OriginalAirDateTLV) parser.getOptionalInstance(Tag.ORIGINAL_AIR_DATE_TLV);

        return length;
    }

    @Override
    public String toTlvString(int indent) {

        StringBuilder retValue = super.toTlvHeaderString(indent);
        String indentStr = super.getIndentStr(indent);
        // Incremented after indentStr is built, so labels stay at this record's level while the
        // nested TLVs print one level deeper.
        indent++;
        retValue.append(indentStr);
        retValue.append("comicType:              " + comicType + "\n");

        retValue.append(indentStr);
        retValue.append("emptyReservedField: " + reservedField + "\n");

        if (magazine != null) {
            retValue.append(indentStr);
            retValue.append("magazine:       " + magazine.toTlvString(indent) + "\n");
        }

        if (originalAirDate != null) {
            retValue.append(indentStr);
            // The originalAirDate field is printed under the label publicationDate.
            retValue.append("publicationDate:     " + originalAirDate.toTlvString(indent) + "\n");
        }

        return retValue.toString();

    }

}
