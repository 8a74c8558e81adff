/*
 * Decodes a thin category record: a 57-byte ID and an 8-byte release timestamp, then nested TLVs
 * for the name, description and image URL, an optional spName and a required content rating. pack
 * reads the fixed part with a running offset and hands the rest to a TLVParser that uses the same
 * protocolVersion. toTlvString only prints what pack stored.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class CategoryThinInfoTLV extends TLV {
    public static final int CATEGORY_ID_LENGTH = 57;
    protected String categoryId = null;

    public static final int COUNT_OF_SUB_CATEGORY_LENGTH = 4;
    public static final int COUNT_OF_PRODUCT_LENGTH = 4;
    public static final int RELEASE_DATE_LENGTH = 8;
    protected long releaseDate = 0;
    protected StringTLV categoryNameTLV = null;
    protected StringTLV categoryDescriptionTLV = null;
    protected StringTLV imageUrlTLV = null;
    protected StringTLV spName = null;
    protected ContentRatingInfoTLV contentRatingInfoTLV = null;

    public CategoryThinInfoTLV() {

        this(Tag.CATEGORY_THIN_INFO_TLV);
    }

    public CategoryThinInfoTLV(Tag typeTag) {
        super(typeTag);
    }

    public StringTLV getCategoryDescriptionTLV() {
        return categoryDescriptionTLV;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public StringTLV getCategoryNameTLV() {
        return categoryNameTLV;
    }

    public ContentRatingInfoTLV getContentRatingInfoTLV() {
        return contentRatingInfoTLV;
    }

    public StringTLV getImageUrlTLV() {
        return imageUrlTLV;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public StringTLV getSpName() {
        return spName;
    }

    @Override
    public int pack(byte[] packedData) {
        int length = super.pack(packedData);
        // Fields start right after the tag and length header
        int offset = 4;

        // Populate the fields
        categoryId = createString(packedData, offset, CATEGORY_ID_LENGTH);
        offset += CATEGORY_ID_LENGTH;

        // The ID sits at 4..60 and the timestamp at 61..68, so the nested TLVs start at 69. No
        // count fields are read in this record.
        releaseDate = BinaryUtil.getTimestamp(packedData, offset);
        offset += RELEASE_DATE_LENGTH;

        TLVParser parser = new TLVParser(packedData, offset, protocolVersion);

        categoryNameTLV = (StringTLV) parser.getInstance(Tag.CATEGORY_NAME_TLV);
        categoryDescriptionTLV = (StringTLV) parser.getInstance(Tag.CATEGORY_DESCRIPTION_TLV);
        imageUrlTLV = (StringTLV) parser.getInstance(Tag.IMAGE_URL_TLV);
        // The optional spName lookup comes before the required content rating. spName is the only
        // nested field that may be null here and the only one toTlvString checks.
        spName = (StringTLV) parser.getOptionalInstance(Tag.SP_NAME_TLV);
        contentRatingInfoTLV = (ContentRatingInfoTLV) parser.getInstance(Tag.CONTENT_RATING_INFO_TLV);

        return length;
    }

    @Override
    public String toTlvString(int indent) {

        StringBuilder retValue = super.toTlvHeaderString(indent);
        String indentStr = super.getIndentStr(indent);
        int additionalIndent = 1;

        retValue.append(indentStr);
        retValue.append("categoryId:          " + categoryId + "\n");
        retValue.append(indentStr);
        // new Date reads releaseDate as milliseconds since the epoch.
        retValue.append("releaseDate:         " + new Date(releaseDate) + "\n");

        retValue.append(indentStr);
        retValue.append("categoryName:        " + categoryNameTLV.toTlvString(indent + additionalIndent) + "\n");
        retValue.append(indentStr);
        retValue.append("categoryDescription: " + categoryDescriptionTLV.toTlvString(indent + additionalIndent) + "\n");
        retValue.append(indentStr);
        retValue.append("imageUrlTLV:         " + imageUrlTLV.toTlvString(indent + additionalIndent) + "\n");
        if (spName != null) {
            retValue.append(indentStr);
            retValue.append("spName:         " + spName.toTlvString(indent + additionalIndent) + "\n");
        }
        // contentRatingInfoTLV is used without a null check, so toTlvString must follow pack.
        retValue.append("contentRatingInfoTLV:          " + contentRatingInfoTLV.toTlvString(indent + additionalIndent)
                + "\n");

        return retValue.toString();
    }
}
