/*
 * Decodes a city entry: a 65-byte cityName string at offsets 4..68, followed by a required nested
 * StringTLV city code. The city code is parsed from offset 69 using the same protocolVersion.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class CityInfoTLV extends TLV {

    public static final int CITY_NAME_LENGTH = 65;

    private String cityName = null;
    private StringTLV cityCodeTLV = null;

    public CityInfoTLV() {
        super(Tag.CITY_INFO_TLV);
    }

    public CityInfoTLV(Tag typeTag) {
        super(typeTag);
    }

    public StringTLV getCityCodeTLV() {
        return cityCodeTLV;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public int pack(byte[] packedData) {
        int length = super.pack(packedData);
        // Fields start right after the tag and length header
        int offset = 4;
        // Populate the fields
        cityName = createString(packedData, offset, CITY_NAME_LENGTH);
        offset += CITY_NAME_LENGTH;

        TLVParser parser = new TLVParser(packedData, offset, protocolVersion);
        cityCodeTLV = (StringTLV) parser.getInstance(Tag.CITY_CODE_TLV);
        return length;
    }

    @Override
    public String toTlvString(int indent) {
        StringBuilder retValue = super.toTlvHeaderString(indent);
        String indentStr = super.getIndentStr(indent);

        retValue.append(indentStr);
        retValue.append("cityName:        " + cityName + "\n");
        retValue.append(indentStr);
        // The code TLV prints one level deeper than this record. It is used without a null check,
        // so pack must run before toTlvString.
        retValue.append("cityCodeTLV:     " + cityCodeTLV.toTlvString(indent + 1) + "\n");
        return retValue.toString();
    }
}
