/*
 * Decodes TV episode details: two 32-bit numbers at bytes 4 and 8, then up to four optional nested
 * TLVs (season name, network, series name and original air date) taken from one parser that starts
 * at byte 12. Any nested part that is absent stays null, and toTlvString prints only the parts
 * that are present, one level deeper than this TLV's own fields. pack must run before the getters
 * return decoded values.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class TvInfoTLV extends TLV {

    private long seasonOrder = 0;
    private long episodeNumber = 0;
    
    private StringTLV tvSeasonNameTLV = null;
    private StringTLV tvNetworkTLV = null;
    private StringTLV tvSeriesNameTLV = null;
    private OriginalAirDateTLV originalAirDate = null;
    
    /**
     * Byte widths that move the pack offset: season order occupies bytes 4–7 and episode number
     * occupies bytes 8–11.
     */
    public static final int SEASON_ORDER_LENGTH = 4;
    
    public static final int EPISODE_NUMBER_LENGTH = 4;

    public TvInfoTLV() {
        this(Tag.TV_INFO_TLV);
    }

    public TvInfoTLV(Tag tag) {
        super(tag);
    }

    /**
     * @return the episodeNumber
     */
    public long getEpisodeNumber() {
        return episodeNumber;
    }
    
    public OriginalAirDateTLV getOriginalAirDate(){
        return this.originalAirDate;
    }

    /**
     * @return the seasonOrder
     */
    public long getSeasonOrder() {
        return seasonOrder;
    }

    /**
     * @return the tvNetworkTLV
     */
    public StringTLV getTvNetworkTLV() {
        return tvNetworkTLV;
    }

    /**
     * @return the tvSeasonNameTLV
     */
    public StringTLV getTvSeasonNameTLV() {
        return tvSeasonNameTLV;
    }

    /**
     * @return the tvSeriesNameTLV
     */
    public StringTLV getTvSeriesNameTLV() {
        return tvSeriesNameTLV;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
     */
    @Override
    public int pack(byte[] buffer) {

        int result = super.pack(buffer);

        // Fixed fields start at byte 4.
        int offset = 4;

        seasonOrder = BinaryUtil.getUInt32(buffer, offset);
        offset+=SEASON_ORDER_LENGTH;

        episodeNumber = BinaryUtil.getUInt32(buffer, offset);
        offset+=EPISODE_NUMBER_LENGTH;
        
        // offset is 12 here (4 + 4 + 4), the first byte after the two numbers.
        TLVParser tp = new TLVParser(buffer, offset, protocolVersion);
        
        // getOptionalInstance allows the tag to be missing, so each of these four fields may end
        // up null. They are requested from the shared parser in a fixed order.
        tvSeasonNameTLV = (StringTLV) tp.getOptionalInstance(Tag.TV_SEASON_NAME_TLV);
        
        tvNetworkTLV = (StringTLV) tp.getOptionalInstance(Tag.TV_NETWORK_TLV);

        tvSeriesNameTLV = (StringTLV) tp.getOptionalInstance(Tag.TV_SERIES_NAME_TLV);
        
        originalAirDate = (OriginalAirDateTLV)tp.getOptionalInstance(Tag.ORIGINAL_AIR_DATE_TLV);

        return result;
    }
    
    /* (non-Javadoc)
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#toTlvString(int)
     */
    @Override
    public String toTlvString(final int level) {
        StringBuilder sb = super.toTlvHeaderString(level);
        String indent = super.getIndentStr(level);
        
        // Nested TLVs are indented one level deeper than this record's own fields.
        final int NEXT_LEVEL = level + 1;

        sb.append(indent);
        sb.append("seasonOrder:     " + seasonOrder + '\n');

        sb.append(indent);
        sb.append("episodeNumber:   " + episodeNumber + '\n');
        
        // These null checks mirror the optional parsing in pack. A record without a network name,
        // for example, prints no networkTLV line instead of failing.
        if(tvSeasonNameTLV != null){
            sb.append(indent);
            sb.append("seasonNameTLV:   " + tvSeasonNameTLV.toTlvString(NEXT_LEVEL) + '\n');
        }

        if(tvNetworkTLV != null){
            sb.append(indent);
            sb.append("networkTLV:      " + tvNetworkTLV.toTlvString(NEXT_LEVEL) + '\n');
        }

        if(tvSeriesNameTLV != null){
            sb.append(indent);
            sb.append("seriesNameTLV:   " + tvSeriesNameTLV.toTlvString(NEXT_LEVEL) + '\n');
        }

        if(originalAirDate != null){
            sb.append(indent);
            sb.append("originalAirDate: " + originalAirDate.toTlvString(NEXT_LEVEL)+ '\n');
        }
        
        return sb.toString();
    }
}
