/*
 * Decodes DRM content sub-info for viewable media: two 32-bit numbers at bytes 4 and 8, then
 * nested TLVs read from one parser starting at byte 20 when isSupportedVersion(12) holds and at
 * byte 12 otherwise. The file id, product name and production company are required. The locale id
 * is optional, and so is either TV info or comics info, chosen by the overridable isVideo().
 * Subclasses pick the media kind by overriding isVideo() and isComics(), and may parse more TLVs
 * after super.pack. Setters let callers replace decoded fields after pack.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class ViewableMediaDrmContentSubInfoTLV extends TLV {

    /**
     * pack fills only one of tvInfo and comicInfo, depending on isVideo(); the other stays null.
     */
    private long salesType = 0; 
    private long firstPlayExpiration = 0; 
    private StringTLV fileIdTLV = null;
    private StringTLV lcid = null;
    private StringTLV productName = null;
    private StringTLV productionCompany = null;
    private TvInfoTLV tvInfo = null;
    private ComicsInfoTLV comicInfo= null;
    
    /**
     * Widths of the two numbers: salesType sits at bytes 4–7 and firstPlayExpiration at bytes
     * 8–11.
     */
    public static final int SALES_TYPE_LENGTH = 4;

    public static final int FIRST_PLAY_EXPIRATION_LENGTH = 4;
    
    public ViewableMediaDrmContentSubInfoTLV(Tag tag) {
        super(tag);
    }

    /**
     * @return the comicInfo
     */
    public ComicsInfoTLV getComicInfo() {
        return comicInfo;
    }
    
    public int getCommonTLVSize() {
        // 12 is the 4 leading bytes plus the two 4-byte numbers. Under version 12 the nested TLVs
        // start 8 bytes later, at 20, and those 8 bytes are not decoded here.
        return (super.isSupportedVersion(12)) ? 20 : 12;
    }

    /**
     * @return the fileIdTLV
     */
    public StringTLV getFileIdTLV() {
        return fileIdTLV;
    }

    /**
     * @return the firstPlayExpiration
     */
    public long getFirstPlayExpiration() {
        return firstPlayExpiration;
    }
    
    /**
     * @return the lcid
     */
    public StringTLV getLcid() {
        return lcid;
    }

    /**
     * @return the productName
     */
    public StringTLV getProductName() {
        return productName;
    }

    /**
     * @return the productionCompany
     */
    public StringTLV getProductionCompany() {
        return productionCompany;
    }

    /**
     * @return the salesType
     */
    public long getSalesType() {
        return salesType;
    }

    /**
     * @return the tvInfo
     */
    public TvInfoTLV getTvInfo() {
        return tvInfo;
    }

    public boolean isComics() {
        return false;
    }
    
    public boolean isVideo() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
     */
    @Override
    public int pack(byte[] buffer) {
        
        int result = super.pack(buffer);

        // Fixed fields start at byte 4.
        int offset = 4;

        salesType = BinaryUtil.getUInt32(buffer, offset);
        offset += SALES_TYPE_LENGTH;
        
        firstPlayExpiration = BinaryUtil.getUInt32(buffer, offset);
        offset += FIRST_PLAY_EXPIRATION_LENGTH;

        // Same value as getCommonTLVSize(): 20 when isSupportedVersion(12) holds, else 12.
        // Subclasses start their own parsers at that same position.
        offset = (super.isSupportedVersion(12)) ? 20 : 12;
        
        TLVParser tp = new TLVParser(buffer, offset, protocolVersion);
        
        // The parser is shared. getInstance is used for tags that must be present, and
        // getOptionalInstance leaves absent ones null.
        fileIdTLV = (StringTLV) tp.getInstance(Tag.FILE_ID_TLV);
        
        lcid = (StringTLV) tp.getOptionalInstance(Tag.LCID_TLV);

        // isVideo() is virtual. It returns false here, so the base class reads comics info, while
        // VideoDrmContentSubInfoTLV overrides it to return true and gets TV info instead.
        if(isVideo()){
            tvInfo = (TvInfoTLV)tp.getOptionalInstance(Tag.TV_INFO_TLV);
        }else{
            comicInfo  = (ComicsInfoTLV)tp.getOptionalInstance(Tag.COMIC_INFO_TLV);
        }
        productName = (StringTLV) tp.getInstance(Tag.PRODUCT_NAME_TLV);
        
        productionCompany = (StringTLV) tp.getInstance(Tag.PRODUCTION_COMPANY_TLV);

        return result;
    }

    /**
     * @param fileIdTLV the fileIdTLV to set
     */
    public void setFileIdTLV(StringTLV fileIdTLV) {
        this.fileIdTLV = fileIdTLV;
    }

    /**
     * @param firstPlayExpiration the firstPlayExpiration to set
     */
    public void setFirstPlayExpiration(long firstPlayExpiration) {
        this.firstPlayExpiration = firstPlayExpiration;
    }

    /**
     * @param lcid the lcid to set
     */
    public void setLcid(StringTLV lcid) {
        this.lcid = lcid;
    }
    
    /**
     * @param productName the productName to set
     */
    public void setProductName(StringTLV productName) {
        this.productName = productName;
    }

    /**
     * @param productionCompany the productionCompany to set
     */
    public void setProductionCompany(StringTLV productionCompany) {
        this.productionCompany = productionCompany;
    }

    /**
     * @param salesType the salesType to set
     */
    public void setSalesType(long salesType) {
        this.salesType = salesType;
    }
    
    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#toTlvString(int)
     */
    @Override
    public String toTlvString(final int level) {
        // Prints nested TLVs at the same level as this record. pack must already have set
        // fileIdTLV, productName and productionCompany, because they are dereferenced without null
        // checks.
        StringBuilder sb = super.toTlvHeaderString(level);
        String indent = super.getIndentStr(level);

        sb.append(indent);
        sb.append("salesType:          " + salesType + '\n');

        sb.append(indent);
        sb.append("firstPlayExpiration:" + firstPlayExpiration + '\n');

        sb.append(indent);
        sb.append("fileId:             " + fileIdTLV.toTlvString(level) + '\n');

        sb.append(indent);
        if(lcid != null){
            sb.append("lcId:               " + lcid.toTlvString(level) + '\n');
        }
        
        sb.append(indent);
        sb.append("productName:        " + productName.toTlvString(level) + '\n');

        sb.append(indent);
        sb.append("productionCompany:  " + productionCompany.toTlvString(level) + '\n');

        // After pack, at most one of tvInfo and comicInfo is non-null, so normally only one of
        // these lines appears.
        sb.append(indent);
        if(tvInfo != null){
            sb.append("tvInfo:             " + tvInfo.toTlvString(level) + '\n');
        }
        if(comicInfo != null){
        	sb.append("comicInfo:             " + comicInfo.toTlvString(level) + '\n');
        }
        
        return sb.toString();
    }
}
