package com.draratro.snei.np.nativeclient.tlv;

import java.util.List;

public class ViewableMediaProductInfoTLV extends ViewableMediaProductThinInfoTLV {

    private StringTLV productLongDescription = null;
    private StringTLV copyRightNotice = null;
    private StringTLV legalDescription = null;
    /**
     * Each list field is set only when a LIST with the matching inner tag is found; otherwise it
     * stays null.
     */
    private ListTLV videoSkuInfoTLVList = null;
    private ListTLV comicSkuInfoTLVList = null;
    private ListTLV genreList = null;
    private ListTLV castList = null;
    private ListTLV crewList = null;

    public ViewableMediaProductInfoTLV(Tag tag) {
        super(tag);
    }

    /**
     * @return the castList
     */
    public ListTLV getCastTLVList() {
        return castList;
    }
    
    /**
     * @return the comicSkuInfoTLVList
     */
    public ListTLV getComicSkuInfoTLVList() {
        return comicSkuInfoTLVList;
    }
    
    /**
     * @return the copyRightNotice
     */
    public StringTLV getCopyRightNotice() {
        return copyRightNotice;
    }

    /**
     * @return the crewList
     */
    public ListTLV getCrewTLVList() {
        return crewList;
    }
    
    /**
     * @return the genreList
     */
    public ListTLV getGenreTLVList() {
        return genreList;
    }
    
    /**
     * @return the legalDescription
     */
    public StringTLV getLegalDescription() {
        return legalDescription;
    }

    /**
     * @return the productLongDescription
     */
    public StringTLV getProductLongDescription() {
        return productLongDescription;
    }
    
    /**
     * @return the videoSkuInfoTLVList
     */
    public ListTLV getVideoSkuInfoTLVList() {
        return videoSkuInfoTLVList;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.ViewableMediaProductThinInfoTLV#pack(byte[])
     */
    @Override
    public int pack(byte[] buffer) {
        
        int result = super.pack(buffer);

        int offset = super.getCommonTLVSize();
        
        TLVParser tp = new TLVParser(buffer, offset, protocolVersion);
        
        productLongDescription = (StringTLV) tp.getInstance(Tag.PRODUCT_LONG_DESCRIPTION_TLV);
        
        legalDescription = (StringTLV) tp.getOptionalInstance(Tag.LEGAL_DESCRIPTION_TLV);
        
        if (super.isSupportedVersion(12)) {
            copyRightNotice = (StringTLV) tp.getOptionalInstance(Tag.COPY_RIGHT_NOTICE_TLV);
        } else {
            copyRightNotice = (StringTLV) tp.getInstance(Tag.COPY_RIGHT_NOTICE_TLV);
        }

        // Gathers the LIST TLVs that the parser returns for this tag into one list. The unchecked
        // cast assumes each entry is a ListTLV.
        List<ListTLV> list = (List<ListTLV>) tp.getInstances(Tag.LIST);
        
        for (ListTLV l : list) {
            // If two lists share an inner tag, the later one overwrites the earlier, and lists
            // with any other inner tag are ignored. For example, inner tags GENRE_TLV then
            // CAST_TLV fill genreList and then castList, leaving the other three list fields
            // untouched.
            if (l.getInnerTag() == Tag.VIDEO_SKU_INFO_TLV) {
                videoSkuInfoTLVList = l;
            } else
            if (l.getInnerTag() == Tag.GENRE_TLV) {
                genreList = l;
            } else
            if (l.getInnerTag() == Tag.CAST_TLV) {
                castList = l;
            } else
            if (l.getInnerTag() == Tag.CREW_TLV) {
                crewList = l;
            } else
            if (l.getInnerTag() == Tag.COMIC_SKU_INFO_TLV) {
                comicSkuInfoTLVList = l;
            }
        }
        
        return result;
    }

    /**
     * @param copyRightNotice the copyRightNotice to set
     */
    public void setCopyRightNotice(StringTLV copyRightNotice) {
        this.copyRightNotice = copyRightNotice;
    }
    
    /**
     * @param legalDescription the legalDescription to set
     */
    public void setLegalDescription(StringTLV legalDescription) {
        this.legalDescription = legalDescription;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.ViewableMediaProductThinInfoTLV#toTlvString(int)
     */
    @Override
    public String toTlvString(final int level) {

        StringBuilder sb = new StringBuilder();
        String indent = super.getIndentStr(level);
        
        // The parent's text comes first, then this class's fields one level deeper.
        sb.append(super.toTlvString(level));

        final int NEXT_LEVEL = level + 1;
        
        sb.append(indent);
        sb.append("productLongDescription:" + productLongDescription.toTlvString(NEXT_LEVEL) + '\n');
        
        sb.append(indent);
        if (copyRightNotice != null) {
            sb.append("copyRightNotice:    " + copyRightNotice.toTlvString(NEXT_LEVEL) + '\n');
            sb.append(indent);
        }

        if (legalDescription != null) {
            sb.append("legalDescription:   " + legalDescription.toTlvString(NEXT_LEVEL) + '\n');
            sb.append(indent);
        }
        
        // isVideo() picks which SKU list is printed; the other list is not shown even if pack
        // filled it.
        if (isVideo()) {
            sb.append("videoSkuInfoTLVList:" + (videoSkuInfoTLVList == null ? null : videoSkuInfoTLVList.toTlvString(NEXT_LEVEL)) + '\n');
        } else {
            sb.append("comicSkuInfoTLVList:" + (comicSkuInfoTLVList == null ? null : comicSkuInfoTLVList.toTlvString(NEXT_LEVEL)) + '\n');
        }
        
        sb.append(indent);
        // Concatenating the null branch produces the text null for a list that was not found.
        sb.append("genreList:          " + (genreList == null ? null : genreList.toTlvString(NEXT_LEVEL)) + '\n');
        
        sb.append(indent);
        sb.append("castList:           " + (castList == null ? null : castList.toTlvString(NEXT_LEVEL)) + '\n');
        
        sb.append(indent);
        sb.append("crewList:           " + (crewList == null ? null : crewList.toTlvString(NEXT_LEVEL)) + '\n');

        return sb.toString();
    }
}
