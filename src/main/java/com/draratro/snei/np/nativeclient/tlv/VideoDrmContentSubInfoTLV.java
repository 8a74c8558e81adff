/*
 * Specializes the DRM content sub-info for video. isVideo() returns true, which makes the parent's
 * pack parse the optional TV info. When isSupportedVersion(12) holds, pack also parses an optional
 * list of DRM asset info TLVs, and toTlvString prints the base header plus that list.
 */
package com.draratro.snei.np.nativeclient.tlv;

public class VideoDrmContentSubInfoTLV extends ViewableMediaDrmContentSubInfoTLV {

    private ListTLV drmAssetInfoTLV = null;

    public VideoDrmContentSubInfoTLV() {
        this(Tag.VIDEO_DRM_CONTENT_SUB_INFO_TLV);
    }

    public VideoDrmContentSubInfoTLV(Tag tag) {
        super(tag);
    }

    public ListTLV getDrmAssetInfo() {
        return drmAssetInfoTLV;
    }

    @Override
    public boolean isComics() {
        return false;
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.ViewableMediaDrmContentSubInfoTLV#pack(byte[])
     */
    @Override
    public int pack(byte[] buffer) {

        int result = super.pack(buffer);

        if (super.isSupportedVersion(12)) {
            // getCommonTLVSize() is 20 under version 12, so this second parser starts at the same
            // byte the parent's parser used for its nested TLVs.
            int offset = super.getCommonTLVSize();
            
            // The optional lookup passes both LIST and DRM_ASSET_INFO_TLV. When it finds nothing
            // the field stays null, and toTlvString then prints the text null.
            drmAssetInfoTLV = (ListTLV) (new TLVParser(buffer, offset, protocolVersion).getOptionalInstance(Tag.LIST, Tag.DRM_ASSET_INFO_TLV));
        }

        return result;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.ViewableMediaDrmContentSubInfoTLV#toTlvString(int)
     */
    @Override
    public String toTlvString(final int level) {

        StringBuilder sb = super.toTlvHeaderString(level);
        if (super.isSupportedVersion(12)) {
            
            sb.append(super.getIndentStr(level));
            
            sb.append("drmAssetInfoTLV:         " + (drmAssetInfoTLV != null ? drmAssetInfoTLV.toTlvString(level) : "null") + '\n');
        }
        
        return sb.toString();
    }
}
