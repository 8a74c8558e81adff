/*
 * Extends ViewableMediaSkuThinInfoTLV with the tagged children of a full SKU record. These are a
 * required product ID string, optional content link URL and resolution strings, and LIST children
 * sorted by inner tag into audio language, subtitle language, reward, video entitlement and comic
 * entitlement lists. pack lets the parent decode its part, then parses from the offset the
 * parent's getCommonTLVSize reports. toTlvString appends these children after the parent's dump
 * and prints each optional one only when present.
 */
package com.draratro.snei.np.nativeclient.tlv;

import java.util.List;

public class ViewableMediaSkuInfoTLV extends ViewableMediaSkuThinInfoTLV {

    private StringTLV productIdTLV = null;
    private StringTLV contentLinkUrlTLV = null;
    private StringTLV resolutionTLV = null;
    private ListTLV audioLanguageList = null;
    private ListTLV subtitleLanguageList = null;
    private ListTLV rewardInfoList;
    private ListTLV videoSkuEntitlementInfoList = null;
    private ListTLV comicsSkuEntitlementInfoList = null;

    public ViewableMediaSkuInfoTLV(final Tag tag) {
        super(tag);
    }

    public ListTLV getAudioLanguageList() {
        return audioLanguageList;
    }

    public ListTLV getComicsSkuEntitlementInfoList() {
        return comicsSkuEntitlementInfoList;
    }

    public StringTLV getContentLinkUrlTLV() {
        return contentLinkUrlTLV;
    }

    public StringTLV getProductIdTLV() {
        return productIdTLV;
    }

    public StringTLV getResolutionTLV() {
        return resolutionTLV;
    }

    public ListTLV getRewardList() {
        return rewardInfoList;
    }

    public ListTLV getSubtitleLanguageList() {
        return subtitleLanguageList;
    }

    public ListTLV getVideoSkuEntitlementInfoList() {
        return videoSkuEntitlementInfoList;
    }

    @Override
    public int pack(final byte[] data) {
        int finishPos = super.pack(data);
        int pos = super.getCommonTLVSize();
        // The tagged region starts at the offset super.getCommonTLVSize() returns, so any change
        // to the parent's fixed fields moves where these tags are read.
        final TLVParser parser = new TLVParser(data, pos, protocolVersion);
        // Only the product ID uses getInstance; content link URL and resolution use
        // getOptionalInstance and may stay null, which toTlvString checks before printing.
        productIdTLV = (StringTLV) parser.getInstance(Tag.PRODUCT_ID_TLV);
        contentLinkUrlTLV = (StringTLV) parser.getOptionalInstance(Tag.CONTENT_LINK_URL_TLV);
        resolutionTLV = (StringTLV) parser.getOptionalInstance(Tag.RESOLUTION_TLV);
        // Each LIST child is kept by its inner tag; other inner tags are dropped, and a repeated
        // inner tag keeps the last list seen. Fields with no matching list stay null, including
        // rewardInfoList, which defaults to null without an initializer.
        final List<ListTLV> listTlvList = (List<ListTLV>) parser.getInstances(Tag.LIST);
        for (final ListTLV listTLV : listTlvList) {
            if (listTLV.getInnerTag() == Tag.AUDIO_LANGUAGE_TLV) {
                audioLanguageList = listTLV;
            } else if (listTLV.getInnerTag() == Tag.SUBTITLE_LANGUAGE_TLV) {
                subtitleLanguageList = listTLV;
            } else if (listTLV.getInnerTag() == Tag.REWARD_INFO_TLV) {
                rewardInfoList = listTLV;
            } else if (listTLV.getInnerTag() == Tag.VIDEO_SKU_ENTITLEMENT_INFO_TLV) {
                videoSkuEntitlementInfoList = listTLV;
            } else if (listTLV.getInnerTag() == Tag.COMIC_SKU_ENTITLEMENT_INFO_TLV) {
                comicsSkuEntitlementInfoList = listTLV;
            }
        }
        return finishPos;
    }

    @Override
    public String toTlvString(final int debugNest) {
        // This starts from an empty builder rather than toTlvHeaderString, so this class adds no
        // header of its own before the parent's dump.
        final StringBuilder tlvStr = new StringBuilder();
        final String nestStr = super.getIndentStr(debugNest);
        tlvStr.append(super.toTlvString(debugNest));
        tlvStr.append(nestStr).append("productIdTLV:            " + productIdTLV.toTlvString(debugNest + 1) + "\n");
        if (contentLinkUrlTLV != null) {
            tlvStr.append(nestStr).append("contentLinkUrlTLV:       " + contentLinkUrlTLV.toTlvString(debugNest + 1) + "\n");
        }
        if (resolutionTLV != null) {
            tlvStr.append(nestStr).append("resolutionTLV:           " + resolutionTLV.toTlvString(debugNest + 1) + "\n");
        }
        if (audioLanguageList != null) {
            tlvStr.append(nestStr).append("audioLanguageList:       " + audioLanguageList.toTlvString(debugNest + 1 + 1) + "\n");
        }
        if (subtitleLanguageList != null) {
            tlvStr.append(nestStr).append("subtitleLanguageList:    " + subtitleLanguageList.toTlvString(debugNest + 1 + 1) + "\n");
        }

        // One nestStr is written here, so only the first present list among the three below starts
        // on an indented line; any later ones follow their predecessor's newline without indent.
        tlvStr.append(nestStr);
        if (rewardInfoList != null) {
            tlvStr.append("rewardInfoList: " + rewardInfoList.toTlvString(debugNest + 1 + 1) + "\n");
        }
        if (videoSkuEntitlementInfoList != null) {
            tlvStr.append("videoSkuEntitlementList: " + videoSkuEntitlementInfoList.toTlvString(debugNest + 1 + 1) + "\n");
        }
        if (comicsSkuEntitlementInfoList != null) {
            tlvStr.append("comicSkuEntitlementList: " + comicsSkuEntitlementInfoList.toTlvString(debugNest + 1 + 1) + "\n");
        }

        return tlvStr.toString();
    }

}
