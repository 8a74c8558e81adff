/*
 * Decodes a media product summary record from a byte array. pack reads a fixed block (product ID,
 * SKU count, release date, original release year, media type) at absolute offsets, then up to two
 * 4-byte fields gated by protocol version. It then hands the remaining bytes to a TLVParser that
 * pulls nested tagged records. getCommonTLVSize repeats the same version checks, so the two agree
 * on where the fixed block ends. isVideo picks between video and comic children in both pack and
 * toTlvString, which prints an indented, labelled dump of every decoded value.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.List;

public class ViewableMediaProductThinInfoTLV extends TLV {

    /**
     * Byte widths of the fixed fields; the 4-byte ones are read as unsigned 32-bit values, and the
     * release date spans 8 bytes, 57 to 64.
     */
    public static final int APPLICABLE_REWARD_FLAG_LENGTH = 4;
    public static final int COUNT_OF_SKU_LENGTH = 4;
    public static final int ORIGINAL_RELEASE_YEAR_LENGTH = 4;
    public static final int PRODUCT_ID_LENGTH = 49;
    public static final int RELEASE_DATE_LENGTH = 8;
    public static final int VIDEO_FORMAT_TYPE_LENGTH = 4;
    public static final int VIDEO_TYPE_LENGTH = 4;

    /**
     * Every field keeps its default until pack runs; a ListTLV field stays null when no LIST child
     * carries its inner tag.
     */
    private String productId = null;
    private long countOfSku = 0;
    private long releaseDate = 0;
    private long originalReleaseYear = 0;
    private long mediaType = 0;
    /**
     * These two have no initializer, so they hold Java's default of 0 unless the matching version
     * check in pack passes.
     */
    private long videoFormatType;
    private long applicableRewardFlag;
    private StringTLV productName = null;
    private StringTLV productShortDescription = null;
    private StringTLV imageUrlTLV = null;
    private StringTLV spNameTLV = null;
    private StringTLV previewUrlTLV = null;
    private ListTLV previewUrlList = null;
    private ListTLV contentRatingInfoList = null;
    private ComicSkuThinInfoTLV comicSkuThinInfo = null;
    private VideoSkuThinInfoTLV videoSkuThinInfo = null;
    private StringTLV productionCompany = null;
    private TvInfoTLV tvInfo = null;
    private ComicsInfoTLV comicInfo = null;

    public ViewableMediaProductThinInfoTLV(final Tag tag) {
        super(tag);
    }

    public long getApplicableRewardFlag() {
        return applicableRewardFlag;
    }

    public ComicsInfoTLV getComicInfo() {
        return comicInfo;
    }

    public ComicSkuThinInfoTLV getComicSkuThinInfo() {
        return comicSkuThinInfo;
    }

    // Size of the fixed-length part; grows with the optional fields of newer protocol versions
    public int getCommonTLVSize() {
        // 73 is where the mandatory block ends: productId starts at offset 4 and takes 49 bytes,
        // then countOfSku 4, releaseDate 8, originalReleaseYear 4 and mediaType 4. With both
        // checks passing the size is 73 + 4 + 4 = 81; with only the version 8 check passing it is
        // 77.
        int size = 73;
        if (super.isSupportedVersion(4)) {
            size += VIDEO_FORMAT_TYPE_LENGTH;
        }
        if (super.isSupportedVersion(8)) {
            size += APPLICABLE_REWARD_FLAG_LENGTH;
        }
        return size;
    }

    public ListTLV getContentRatingInfoList() {
        return contentRatingInfoList;
    }

    public long getCountOfSku() {
        return countOfSku;
    }

    public StringTLV getImageUrlTLV() {
        return imageUrlTLV;
    }

    public long getMediaType() {
        return mediaType;
    }

    public long getOriginalReleaseYear() {
        return originalReleaseYear;
    }

    public ListTLV getPreviewUrlList() {
        return previewUrlList;
    }

    public StringTLV getPreviewUrlTLV() {
        return previewUrlTLV;
    }

    public String getProductId() {
        return productId;
    }

    public StringTLV getProductName() {
        return productName;
    }

    public StringTLV getProductShortDescription() {
        return productShortDescription;
    }

    public StringTLV getProductionCompanyTLV() {
        return productionCompany;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public StringTLV getSpNameTLV() {
        return spNameTLV;
    }

    public TvInfoTLV getTvInfoTLV() {
        return tvInfo;
    }

    public long getVideoFormatType() {
        return videoFormatType;
    }

    public VideoSkuThinInfoTLV getVideoSkuThinInfo() {
        return videoSkuThinInfo;
    }

    /**
     * Both type checks return false in this class, so as written pack and toTlvString take the
     * comic branches and never read previewUrlTLV.
     */
    public boolean isComics() {
        return false;
    }

    public boolean isVideo() {
        return false;
    }

    @Override
    public int pack(final byte[] data) {
        // The reads below use absolute offsets into data, starting at 4; pack returns finishPos
        // from the superclass, not the end of the fields read here.
        int finishPos = super.pack(data);
        int pos;
        productId = createString(data, 4, PRODUCT_ID_LENGTH);
        countOfSku = BinaryUtil.getUInt32(data, 53);
        releaseDate = BinaryUtil.getTimestamp(data, 57);
        originalReleaseYear = BinaryUtil.getUInt32(data, 65);
        mediaType = BinaryUtil.getUInt32(data, 69);

        // pos must match getCommonTLVSize: with only the version 8 check passing,
        // applicableRewardFlag is read at 73 and pos ends at 77, not 81.
        pos = 73;
        if (super.isSupportedVersion(4)) {
            videoFormatType = BinaryUtil.getUInt32(data, 73);
            pos = 77;
        }
        if (super.isSupportedVersion(8)) {
            applicableRewardFlag = BinaryUtil.getUInt32(data, pos);
            pos += APPLICABLE_REWARD_FLAG_LENGTH;
        }

        // The parser starts at pos with the same protocol version, so if a version-dependent field
        // above is skipped wrongly, every tag below is looked for at the wrong offset.
        final TLVParser parser = new TLVParser(data, pos, protocolVersion);

        productName = (StringTLV) parser.getInstance(Tag.PRODUCT_NAME_TLV);
        productShortDescription = (StringTLV) parser.getInstance(Tag.PRODUCT_SHORT_DESCRIPTION_TLV);
        imageUrlTLV = (StringTLV) parser.getInstance(Tag.IMAGE_URL_TLV);
        spNameTLV = (StringTLV) parser.getInstance(Tag.SP_NAME_TLV);

        if (isVideo()) {
            previewUrlTLV = (StringTLV) parser.getInstance(Tag.PREVIEW_URL_TLV);
        }

        // Each LIST child is kept by its inner tag; lists with any other inner tag are dropped,
        // and if two share an inner tag the later one in the returned order wins.
        final List<ListTLV> listTlvList = (List<ListTLV>) parser.getInstances(Tag.LIST);
        for (final ListTLV listTLV : listTlvList) {
            if (listTLV.getInnerTag() == Tag.CONTENT_RATING_INFO_TLV) {
                contentRatingInfoList = listTLV;
            } else if (listTLV.getInnerTag() == Tag.PREVIEW_URL_TLV) {
                previewUrlList = listTLV;
            }
        }

        // Only the SKU child and the info child matching the media kind are requested; the other
        // two fields stay null, which the null checks in toTlvString rely on.
        if (isVideo()) {
            videoSkuThinInfo = (VideoSkuThinInfoTLV) parser.getOptionalInstance(Tag.VIDEO_SKU_THIN_INFO_TLV);
        } else {
            comicSkuThinInfo = (ComicSkuThinInfoTLV) parser.getOptionalInstance(Tag.COMIC_SKU_THIN_INFO_TLV);
        }
        productionCompany = (StringTLV) parser.getInstance(Tag.PRODUCTION_COMPANY_TLV);
        if (isVideo()) {
            tvInfo = (TvInfoTLV) parser.getOptionalInstance(Tag.TV_INFO_TLV);
        } else {
            comicInfo = (ComicsInfoTLV) parser.getOptionalInstance(Tag.COMIC_INFO_TLV);
        }

        return finishPos;
    }

    @Override
    public String toTlvString(final int debugNest) {
        // Each line is indented with nestStr after the superclass header; nested records are
        // rendered one level deeper and lists two levels deeper.
        final StringBuilder tlvStr = super.toTlvHeaderString(debugNest);
        final String nestStr = super.getIndentStr(debugNest);
        tlvStr.append(nestStr).append("productId:           " + productId + "\n");
        tlvStr.append(nestStr).append("countOfSku:          " + countOfSku + "\n");
        tlvStr.append(nestStr).append("releaseDate:         " + releaseDate + "\n");
        tlvStr.append(nestStr).append("originalReleaseYear: " + originalReleaseYear + "\n");
        // nestStr is written before the branch so whichever label is chosen lands on an indented
        // line; the optional blocks below end with nestStr for the same reason.
        tlvStr.append(nestStr);
        if (isVideo()) {
            tlvStr.append("videoContentType:    " + mediaType + "\n");
        } else {
            tlvStr.append("comicType:           " + mediaType + "\n");
        }

        tlvStr.append(nestStr);
        if (super.isSupportedVersion(4)) {
            if (isVideo()) {
                tlvStr.append("videoFormatType:         " + videoFormatType + "\n");
                tlvStr.append(nestStr);
            } else {
                // For non-video records the version 4 slot is printed as a literal 0, not from
                // videoFormatType.
                tlvStr.append("reserved(0):         0\n");
                tlvStr.append(nestStr);
            }
        }

        if (super.isSupportedVersion(8)) {
            // The flag prints in hex, so a stored 10 appears as 0xa.
            tlvStr.append("applicableRewardFlag:0x" + Long.toHexString(applicableRewardFlag) + "\n");
            tlvStr.append(nestStr);
        }

        tlvStr.append("productName:         " + productName.toTlvString(debugNest + 1) + "\n");
        tlvStr.append(nestStr).append("productShortDescription:" + productShortDescription.toTlvString(debugNest + 1) + "\n");
        tlvStr.append(nestStr).append("imageUrlTLV:         " + imageUrlTLV.toTlvString(debugNest + 1) + "\n");
        tlvStr.append(nestStr).append("spNameTLV:           " + spNameTLV.toTlvString(debugNest + 1) + "\n");

        tlvStr.append(nestStr);
        if (isVideo()) {
            tlvStr.append("previewUrlTLV:       " + previewUrlTLV.toTlvString(debugNest + 1) + "\n");
        } else {
            if (previewUrlList != null) {
                tlvStr.append(nestStr).append("previewURLList      :" + previewUrlList.toTlvString(debugNest + 1 + 1) + "\n");
            }
        }

        if (contentRatingInfoList != null) {
            tlvStr.append(nestStr).append("contentRatingInfoList:" + contentRatingInfoList.toTlvString(debugNest + 1 + 1) + "\n");
        }
        if (videoSkuThinInfo != null) {
            tlvStr.append(nestStr).append("videoSkuThinInfo:    " + videoSkuThinInfo.toTlvString(debugNest + 1 + 1) + "\n");
        }
        if (comicSkuThinInfo != null) {
            tlvStr.append(nestStr).append("comicSkuThinInfo:    " + comicSkuThinInfo.toTlvString(debugNest + 1 + 1) + "\n");
        }
        tlvStr.append(nestStr).append("productionCompany:   " + productionCompany.toTlvString(debugNest + 1) + "\n");

        if (tvInfo != null) {
            tlvStr.append("tvInfo:             " + tvInfo.toTlvString(debugNest + 1) + "\n");
        }
        if (comicInfo != null) {
            tlvStr.append("comicInfo:          " + comicInfo.toTlvString(debugNest + 1) + "\n");
        }
        return tlvStr.toString();
    }

}
