/*
 * Adds product name, image URL, spNameTLV and production company strings, plus a TV or comic info
 * child, to the SKU record that ViewableMediaSkuInfoTLV decodes. pack lets the parent classes
 * decode first, then parses the tagged region for these extra tags. toTlvString appends them after
 * the parent's dump.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class ViewableMediaSkuDetailedInfoTLV extends ViewableMediaSkuInfoTLV {

    private StringTLV productNameTLV = null;
    private StringTLV imageUrlTLV = null;
    private StringTLV spNameTLV = null;
    private StringTLV productionCompany = null;
    private TvInfoTLV tvInfo = null;
    private ComicsInfoTLV comicInfo = null;

    public ViewableMediaSkuDetailedInfoTLV(final Tag tag) {
        super(tag);
    }

    public ComicsInfoTLV getComicInfo() {
        return comicInfo;
    }

    public StringTLV getImageUrlTLV() {
        return imageUrlTLV;
    }

    public StringTLV getProductNameTLV() {
        return productNameTLV;
    }

    public StringTLV getProductionCompany() {
        return productionCompany;
    }

    public StringTLV getSpNameTLV() {
        return spNameTLV;
    }

    public TvInfoTLV getTvInfo() {
        return tvInfo;
    }

    @Override
    public boolean isDetailedInfo() {
        return true;
    }

    @Override
    public int pack(final byte[] data) {
        final int finishPos = super.pack(data);
        // super.getCommonTLVSize() resolves to the method inherited through
        // ViewableMediaSkuInfoTLV, so this parser starts at the same offset as the one in the
        // parent's pack and reads its own tags from that same region.
        int pos = super.getCommonTLVSize();
        final TLVParser parser = new TLVParser(data, pos, protocolVersion);
        productNameTLV = (StringTLV) parser.getInstance(Tag.PRODUCT_NAME_TLV);
        imageUrlTLV = (StringTLV) parser.getInstance(Tag.IMAGE_URL_TLV);
        spNameTLV = (StringTLV) parser.getInstance(Tag.SP_NAME_TLV);
        productionCompany = (StringTLV) parser.getInstance(Tag.PRODUCTION_COMPANY_TLV);
        // The branch follows isVideo from the class hierarchy, not a value in the data; only the
        // matching info child is read, and the other stays null.
        if (isVideo()) {
            tvInfo = (TvInfoTLV) parser.getOptionalInstance(Tag.TV_INFO_TLV);
        } else {
            comicInfo = (ComicsInfoTLV) parser.getOptionalInstance(Tag.COMIC_INFO_TLV);
        }

        return finishPos;
    }

    @Override
    public String toTlvString(final int debugNest) {
        final StringBuilder tlvStr = super.toTlvHeaderString(debugNest);
        final String nestStr = super.getIndentStr(debugNest);
        // The parent's dump is appended after this record's header, and the fields added here
        // follow it at the same indent.
        tlvStr.append(super.toTlvString(debugNest));
        tlvStr.append(nestStr).append("productNameTLV:      " + productNameTLV.toTlvString(debugNest + 1) + "\n");
        tlvStr.append(nestStr).append("imageUrlTLV:         " + imageUrlTLV.toTlvString(debugNest + 1) + "\n");
        tlvStr.append(nestStr).append("spNameTLV:           " + spNameTLV.toTlvString(debugNest + 1) + "\n");
        tlvStr.append(nestStr).append("productionCompany:   " + productionCompany.toTlvString(debugNest + 1) + "\n");

        if (tvInfo != null) {
            tlvStr.append(nestStr).append("tvInfoTLV:           " + tvInfo.toTlvString(debugNest + 1) + "\n");
        }
        if (comicInfo != null) {
            tlvStr.append(nestStr).append("comicInfoTLV:        " + comicInfo.toTlvString(debugNest + 1) + "\n");
        }

        return tlvStr.toString();
    }

}
