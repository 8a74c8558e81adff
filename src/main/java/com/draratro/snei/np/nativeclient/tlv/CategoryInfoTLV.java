/*
 * Decodes a category record: a 57-byte ID, an 8-byte release timestamp and two 4-byte counts.
 * These are followed by nested TLVs for the name, description, image URL and content rating, plus
 * an optional LIST and an optional spName. pack reads the fixed part with a running offset and
 * hands the rest to a TLVParser that uses the same protocolVersion. toTlvString prints what pack
 * stored, so it needs pack to have run. Most fields are protected and readable by subclasses;
 * adInfoListTLV is private and reachable only through its getter.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class CategoryInfoTLV extends TLV {
    public static final int CATEGORY_ID_LENGTH = 57;
    protected String categoryId = null;

    public static final int COUNT_OF_SUB_CATEGORY_LENGTH = 4;
    protected long countOfSubCategory = 0;
    public static final int COUNT_OF_PRODUCT_LENGTH = 4;
    protected long countOfProduct = 0;
    public static final int RELEASE_DATE_LENGTH = 8;
    protected long releaseDate = 0;
    protected StringTLV categoryNameTLV = null;
    protected StringTLV categoryDescriptionTLV = null;
    protected StringTLV imageUrlTLV = null;
    protected ContentRatingInfoTLV contentRating = null;
    protected StringTLV spNameTLV = null;
    private ListTLV adInfoListTLV = null;

    public CategoryInfoTLV() {

        this(Tag.CATEGORY_INFO_TLV);
    }

    public CategoryInfoTLV(Tag typeTag) {
        super(typeTag);
    }

    public ListTLV getAdInfoListTLV() {
        return adInfoListTLV;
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

    public ContentRatingInfoTLV getContentRating() {
        return contentRating;
    }

    public long getCountOfProduct() {
        return countOfProduct;
    }

    public long getCountOfSubCategory() {
        return countOfSubCategory;
    }

    public StringTLV getImageUrlTLV() {
        return imageUrlTLV;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public StringTLV getSpNameTLV() {
        return spNameTLV;
    }

    @Override
    public int pack(byte[] packedData) {
        int length = super.pack(packedData);
        // Fields start right after the tag and length header
        int offset = 4;

        // Populate the fields
        categoryId = createString(packedData, offset, CATEGORY_ID_LENGTH);
        offset += CATEGORY_ID_LENGTH;

        // The timestamp occupies 61..68, right after the ID at 4..60. toTlvString passes it to new
        // Date, which reads it as milliseconds since the epoch.
        releaseDate = BinaryUtil.getTimestamp(packedData, offset);
        offset += RELEASE_DATE_LENGTH;

        // The counts sit at 69..72 and 73..76, so the nested TLVs start at 77.
        countOfSubCategory = BinaryUtil.getUInt32(packedData, offset);
        offset += COUNT_OF_SUB_CATEGORY_LENGTH;
        countOfProduct = BinaryUtil.getUInt32(packedData, offset);
        offset += COUNT_OF_PRODUCT_LENGTH;
        TLVParser parser = new TLVParser(packedData, offset, protocolVersion);

        // The required nested TLVs are requested with getInstance in a fixed order. The LIST and
        // spName lookups use getOptionalInstance and may be null, which is why toTlvString checks
        // only those two.
        categoryNameTLV = (StringTLV) parser.getInstance(Tag.CATEGORY_NAME_TLV);
        categoryDescriptionTLV = (StringTLV) parser.getInstance(Tag.CATEGORY_DESCRIPTION_TLV);
        imageUrlTLV = (StringTLV) parser.getInstance(Tag.IMAGE_URL_TLV);
        contentRating = (ContentRatingInfoTLV) parser.getInstance(Tag.CONTENT_RATING_INFO_TLV);
        adInfoListTLV = (ListTLV) parser.getOptionalInstance(Tag.LIST);
        spNameTLV = (StringTLV) parser.getOptionalInstance(Tag.SP_NAME_TLV);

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
        retValue.append("countOfSubCategory:  " + Long.toString(countOfSubCategory) + "\n");
        retValue.append(indentStr);
        retValue.append("countOfProduct:      " + Long.toString(countOfProduct) + "\n");
        retValue.append(indentStr);
        retValue.append("releaseDate:         " + new Date(releaseDate) + "\n");

        retValue.append(indentStr);
        // Each nested TLV is rendered one level deeper than this record's labels. The getInstance
        // results are used without null checks.
        retValue.append("categoryName:        " + categoryNameTLV.toTlvString(indent + additionalIndent) + "\n");
        retValue.append(indentStr);
        retValue.append("categoryDescription: " + categoryDescriptionTLV.toTlvString(indent + additionalIndent) + "\n");
        retValue.append(indentStr);
        retValue.append("imageUrlTLV:         " + imageUrlTLV.toTlvString(indent + additionalIndent) + "\n");

        // contentRating is dereferenced without a check, so pack must have filled it before this
        // runs.
        retValue.append("ContentRatingInfo:   " + contentRating.toTlvString(indent + additionalIndent) + "\n");

        // Printed only when pack found the optional LIST.
        if (adInfoListTLV != null) {
            retValue.append("AdInfoTLV List:      " + adInfoListTLV.toTlvString(indent + additionalIndent) + "\n");
        }
        if (spNameTLV != null) {
            retValue.append("spNameTLV:           " + spNameTLV.toTlvString(indent + additionalIndent) + "\n");
        }
        return retValue.toString();
    }
}
