/*
 * Decodes one SKU entitlement record. pack reads a content ID, DRM type, sales type, platform IDs,
 * runtime, aspect ratio and an 8-byte DRM package size at fixed offsets, then parses tagged
 * children from offset 81. isVideo decides whether the preview URL string is read. The protocol
 * version decides whether resolution is required (before version 12) or optional (from it). LIST
 * children are sorted into audio-language, subtitle-language and preview-URL lists by inner tag.
 * toTlvString prints the fixed fields and relabels runtime and aspect ratio for non-video records.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.List;

public class ViewableMediaSkuEntitlementInfoTLV extends TLV {

    /**
     * With the 4 bytes before contentId these widths add up to the start of the tagged region: 4 +
     * 49 + 4 × 5 + 8 = 81.
     */
    public static final int ASPECT_RATIO_LENGTH = 4;
    public static final int CONTENT_ID_LENGTH = 49;
    public static final int DRM_CONTENT_PACKAGE_SIZE_LENGTH = 8;
    public static final int DRM_TYPE_LENGTH = 4;
    public static final int PLATFORM_IDS_LENGTH = 4;
    public static final int RUNTIME_LENGTH = 4;
    public static final int SALES_TYPE_LENGTH = 4;

    private String contentId = null;
    private long drmType = 0;
    private long salesType = 0;
    private long platformIds = 0;
    private long runtime = 0;
    private long aspectRatio = 0;
    private long drmContentPackageSize = 0;
    private StringTLV previewUrlTLV = null;
    private StringTLV resolutionTLV = null;
    private ListTLV audioLanguageTLV = null;
    private ListTLV subtitleLanguageTLV = null;
    private ListTLV previewUrlList;

    public ViewableMediaSkuEntitlementInfoTLV(final Tag tag) {
        super(tag);
    }

    public long getAspectRatio() {
        return aspectRatio;
    }

    public ListTLV getAudioLanguageTLV() {
        return audioLanguageTLV;
    }

    public String getContentId() {
        return contentId;
    }

    public long getDrmContentPackageSize() {
        return drmContentPackageSize;
    }

    public long getDrmType() {
        return drmType;
    }

    /**
     * runtime is exposed through both getMediaLength and getRuntime; toTlvString labels the same
     * value runtime for video and numberOfPage otherwise.
     */
    public long getMediaLength() {
        return runtime;
    }

    public long getPlatformIds() {
        return platformIds;
    }

    public ListTLV getPreviewUrlList() {
        return previewUrlList;
    }

    public StringTLV getPreviewUrlTLV() {
        return previewUrlTLV;
    }

    public StringTLV getResolutionTLV() {
        return resolutionTLV;
    }

    public long getRuntime() {
        return getMediaLength();
    }

    public long getSalesType() {
        return salesType;
    }

    public ListTLV getSubtitleLanguageTLV() {
        return subtitleLanguageTLV;
    }

    /**
     * Both return false in this class, so as written pack skips previewUrlTLV and toTlvString uses
     * the non-video labels.
     */
    public boolean isComics() {
        return false;
    }

    public boolean isVideo() {
        return false;
    }

    @Override
    public int pack(final byte[] data) {
        int finishPos = super.pack(data);
        contentId = createString(data, 4, CONTENT_ID_LENGTH);
        drmType = BinaryUtil.getUInt32(data, 53);
        salesType = BinaryUtil.getUInt32(data, 57);
        platformIds = BinaryUtil.getUInt32(data, 61);
        runtime = BinaryUtil.getUInt32(data, 65);
        aspectRatio = BinaryUtil.getUInt32(data, 69);
        // Unlike the 4-byte numeric fields, the package size spans 8 bytes, 73 to 80, and is read
        // with getLong64.
        drmContentPackageSize = BinaryUtil.getLong64(data, 73);

        // 81 is fixed here instead of computed, because this record has no version-dependent fixed
        // fields; it equals the sum worked out at the length constants.
        final TLVParser parser = new TLVParser(data, 81, protocolVersion);

        if (isVideo()) {
            previewUrlTLV = (StringTLV) parser.getInstance(Tag.PREVIEW_URL_TLV);
        }

        // From version 12 a missing resolution leaves resolutionTLV null; before it the tag is
        // read with getInstance as a required child.
        if (super.isSupportedVersion(12)) {
            resolutionTLV = (StringTLV) parser.getOptionalInstance(Tag.RESOLUTION_TLV);
        } else {
            resolutionTLV = (StringTLV) parser.getInstance(Tag.RESOLUTION_TLV);
        }

        // A list whose inner tag matches none of the three is skipped, and a repeated inner tag
        // replaces the earlier list.
        final List<ListTLV> listTlvList = (List<ListTLV>) parser.getInstances(Tag.LIST);
        for (final ListTLV listTLV : listTlvList) {
            if (listTLV.getInnerTag() == Tag.AUDIO_LANGUAGE_TLV) {
                audioLanguageTLV = listTLV;
            } else if (listTLV.getInnerTag() == Tag.SUBTITLE_LANGUAGE_TLV) {
                subtitleLanguageTLV = listTLV;
            } else if (listTLV.getInnerTag() == Tag.PREVIEW_URL_TLV) {
                previewUrlList = listTLV;
            }
        }

        return finishPos;
    }

    @Override
    public String toTlvString(int debugNest) {
        final StringBuilder tlvStr = super.toTlvHeaderString(debugNest);
        final String nestStr = super.getIndentStr(debugNest);

        tlvStr.append(nestStr);
        tlvStr.append("contentId:            " + contentId + "\n");
        tlvStr.append(nestStr).append("drmType:              " + drmType + "\n");
        tlvStr.append(nestStr).append("salesType:            " + salesType + "\n");
        // platformIds prints in hex, so a stored 26 appears as 1a.
        tlvStr.append(nestStr).append("platformIds:          " + Long.toHexString(platformIds) + "\n");
        tlvStr.append(nestStr);
        if (isVideo()) {
            tlvStr.append("runtime:              " + runtime + "\n");
        } else {
            tlvStr.append("numberOfPage:         " + runtime + "\n");
        }

        tlvStr.append(nestStr);
        if (isVideo()) {
            tlvStr.append("aspectRatio:          " + aspectRatio + "\n");
        } else {
            // For non-video records this slot is labelled reserved(0), but the stored aspectRatio
            // value is what gets printed.
            tlvStr.append("reserved(0):          " + aspectRatio + "\n");
        }

        tlvStr.append(nestStr).append("drmContentPackageSize:" + drmContentPackageSize + "\n");
        tlvStr.append(nestStr);
        if (isVideo()) {
            tlvStr.append("previewURL            " + previewUrlTLV.toTlvString(debugNest) + "\n");
        }
        // Resolution prints only for video records and only when present, since from version 12 it
        // may be null.
        if (isVideo()) {
            if (resolutionTLV != null) {
                tlvStr.append(nestStr);
                tlvStr.append("resolution            " + resolutionTLV.toTlvString(debugNest) + "\n");
            }
        }
        tlvStr.append(nestStr);

        // debugNest is raised in place, so the subtitle list below is indented from the new value:
        // entering with 1 and an audio list present, audio renders at 2 and subtitle at 3; without
        // audio, subtitle renders at 2.
        if (audioLanguageTLV != null) {
            debugNest++;
            tlvStr.append(nestStr).append("audioLanguage:    " + audioLanguageTLV.toTlvString(debugNest) + "\n");
        }

        if (subtitleLanguageTLV != null) {
            tlvStr.append(nestStr).append("subtitleLanguage: " + subtitleLanguageTLV.toTlvString(debugNest + 1) + "\n");
        }

        return tlvStr.toString();
    }

}
