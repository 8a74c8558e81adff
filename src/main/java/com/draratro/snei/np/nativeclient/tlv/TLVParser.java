package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * This class is designed for parsing TLV(Type – Length – Data).
 * Usually, in String data type, the last byte should be 0x00 for terminating string.
 * </pre>
 */
public class TLVParser
{
    /**
     * Maps each Tag to a List of byte[]. Each byte[] is one whole element, its 4-byte header
     * followed by its value, and list order follows the order in the buffer.
     */
    private Map map = new HashMap();
    /**
     * The default is replaced by the constructor argument and is handed to every TLV the getters
     * build through setVersion.
     */
    private int version = 2;

    /**
     * contructor 
     * @param buffer data buffer to parse
     * @param offset data offset
     * @param version TLV version
     */
    public TLVParser(byte[] buffer, int offset, int version)
    {
        // Parsing is eager and runs before version is set. This order is harmless because version
        // is only read when getters later build TLV objects.
        map = scan(buffer, offset);
        this.version = version;
    }

    /**
     * scan TLV pack and returns Map instance. the key in map is Tag instance, the data of data is byte array, 
     * 
     * @param buffer
     * @param offset
     * @return
     */
    public static Map scan(byte[] buffer, int offset)
    {
        // Walks a flat run of elements from offset: a 2-byte tag code, a 2-byte value length, then
        // that many value bytes. Nested children stay inside their parent's value bytes and are
        // not split out here.
        try {
            Map map = new HashMap();

            // The stream covers offset to the end. The offset variable separately tracks the
            // absolute position, and only RANGE needs it.
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer, offset, buffer.length-offset);
            byte[] tagBytes = new byte[4];

            while (true) {
                // Fewer than 4 bytes left ends the scan without error, so 1 to 3 trailing bytes
                // are dropped.
                long rlen = bais.read(tagBytes, 0, 4);
                if (rlen <= 0) {
                    break;
                }

                else if (rlen != 4) {
                    break;
                }

                // offset now points at the first value byte of this element.
                offset += 4;
                //4 byte<TAG/LENGTH(2byte)/VALUEDATA[LENGTH]
                int tlvlen = BinaryUtil.getUInt16(tagBytes, 2);
                if (tlvlen < 0) {
                    throw new NativeClientException("ERR_INVALID_LENGTH:"+tlvlen);
                }
                
                // getTag(byte[]) yields null for an unknown code, so such elements are grouped
                // under a null key instead of being rejected.
                Tag tag = Tag.getTag(tagBytes);
                List list = null;
                if (map.get((Object)tag) == null) {
                    list = new ArrayList();
                    map.put((Object)tag, (Object)list);
                }
                else {
                    list = (List)map.get((Object)tag);
                }
                // RANGE ignores its declared length and takes everything to the end of the buffer.
                // For example, a 100-byte buffer with a RANGE header at 10 gives offset 14 and a
                // value length of 86, and the scan then ends.
                if (tag == Tag.RANGE) {
                    tlvlen = buffer.length - offset;
                }
                // The header is kept in front of the value so pack receives the element in its
                // on-wire layout.
                byte[] newbuffer = new byte[4+tlvlen];
                System.arraycopy(tagBytes, 0, newbuffer, 0, 4);
                if (tlvlen < 0) {
                    throw new NativeClientException("ERR_INVALID_LENGTH"+tlvlen+":"+tag);
                }
                else if (tlvlen > 0) {
                    int totlen = 0;
                    // Reads until the declared length is reached. If the data runs out first,
                    // totlen stays short and the check below throws.
                    while (true) {
                        int len = bais.read(newbuffer, 4, tlvlen);
                        if (len <= 0 || len < 0) {
                            break;
                        }
                        totlen = totlen + len;
                        if (totlen == tlvlen) {
                            break;
                        }
                    }
                    if (totlen != tlvlen) {
                        throw new NativeClientException("ERR_INVALID_LENGTH"+tlvlen+":"+tag);
                    }
                }
                // A repeated tag is appended in order of appearance. The single-instance getters
                // reject more than one entry.
                list.add(newbuffer);
                 
                offset += tlvlen;
            }

            return map;
        }
        catch (NativeClientException e) {
            // Rethrows the checked exception without a throws clause, so callers still receive
            // NativeClientException.
            throw sneakyThrow(e);
        }
    }

    /**
     * find TLV tag from buffer
     * 
     * @param buffer
     * @param offset
     * @param tag
     * @return
     * @throws NativeClientException
     */
    public static byte[] scan(byte[] buffer, int offset, Tag tag)
        throws NativeClientException
    {
        // Returns the first top-level element with the given tag, header included, or null. Here
        // RANGE uses its declared length, unlike scan(byte[], int).
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        byte[] tagBytes = new byte[4];
    
        // An offset beyond the buffer end throws rather than returning null.
        if (bais.skip(offset) != offset) {
            throw new NativeClientException("ERR_FAIL_TO_SKIP_OFFSET");
        }
    
        while (true) {
            long rlen = bais.read(tagBytes, 0, 4);
            if (rlen <= 0) {
                break;
            }
    
            else if (rlen != 4) {
                break;
            }
    
            //4byte<TAG/LENGTH(2byte)/VALUEDATA[LENGTH]
            int tlvlen = BinaryUtil.getUInt16(tagBytes, 2);
            if (tlvlen < 0) {
                throw new NativeClientException("ERR_INVALID_LENGTH"+tlvlen);
            }
    
            // Enum constants compare by identity. An unknown code gives null here and never
            // matches a non-null tag.
            if ((tag == Tag.getTag(tagBytes))) {
                byte[] newbuffer = new byte[4 + tlvlen];
                System.arraycopy(tagBytes, 0, newbuffer, 0, 4);
                if (tlvlen < 0) {
                    throw new NativeClientException("ERR_INVALID_LENGTH"+tlvlen);
                }
                else if (tlvlen > 0) {
                    // ByteArrayInputStream returns fewer bytes only when the data runs out, so a
                    // truncated value throws.
                    int len = bais.read(newbuffer, 4, tlvlen);
                    if (len != tlvlen) {
                        throw new NativeClientException("ERR_INVALID_LENGTH"+tlvlen);
                    }
                }
                return newbuffer;
            }
            else {
                // Non-matching elements are skipped by their declared length.
                if (bais.skip(tlvlen) != tlvlen) {
                    throw new NativeClientException("ERR_FAIL_TO_SKIP_OFFSET");
                }
            }
        }
    
        // Reached when the tag is absent or the buffer ends inside a header.
        return null;
    }

    /**
     * return TLV instance which has specified tag. 
     * 
     * <pre>
     * Throw NativeClientException when tag is not found. 
     * #getOptionalInstance(tag) will return null when tag is not found.
     * </pre>
     *    
     * @param tag
     * @return
     * @throws NativeClientException
     */
    public TLV getInstance(Tag tag)
    {
        try {
            // Also throws when the tag occurs more than once, because getOptionalInstance rejects
            // duplicates.
            TLV tlv = getOptionalInstance(tag);
            if (tlv == null) {
                throw new NativeClientException("ERR_NO_EXPECTED_TAG:" + tag);
            }

            return tlv;
        }
        catch (NativeClientException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * return TLV instance which has specified tag. parent tag is specified.
     * 
     * <pre>
     * Throw NativeClientException when tag is not found. 
     * #getOptionalInstance(tag) will return null when tag is not found.
     * </pre>
     *    
     * @param tag
     * @return
     * @throws NativeClientException
     */
    public TLV getInstance(Tag parateTag, Tag tag)
    {
        try {
            TLV tlv = getOptionalInstance(parateTag, tag);
            if (tlv == null) {
                // The message names the parent tag, not the inner tag that was looked for.
                throw new NativeClientException("ERR_NO_EXPECTED_TAG:" + parateTag);
            }

            return tlv;
        }
        catch (NativeClientException e) {
            throw sneakyThrow(e);
        }
    }    
    
    /**
     * return list of TLV instance which has specified tag. 
     * TLV tag can be multiple instance.
     * 
     * <pre>
     * Throw NativeClientException when tag is not found.
     * If you are using to find the TLV which is multiple instance, try #getOptionalInstances(tag)
     * </pre>
     *    
     * @param tag
     * @return
     * @throws NativeClientException
     */
    public List getInstances(Tag tag)
    {
        try {
            List list = getOptionalInstances(tag);
            // getOptionalInstances never returns null, so only the empty case actually triggers
            // this.
            if (list == null || list.size() == 0) {
                throw new NativeClientException("ERR_NO_EXPECTED_TAG:" + tag);
            }

            return list;
        }
        catch (NativeClientException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * return TLV instance which has specified tag. if TLV instance can be multiple instance, throw Exception.
     * TLV tag can be multiple instance. If you are using to find the TLV which is multiple instance, try #getOptionalInstances(tag)
     * 
     * <pre>
     * When item is not found, this method will return null.
     * 
     * Throw NativeClientException when tag is multiple instance.
     * </pre>
     *    
     * @param tag
     * @return TLV instance. If not found, return null.
     * @throws NativeClientException
     */
    public TLV getOptionalInstance(Tag tag)
    {
        try {
            TLV tlv = null;
            List list = (List)map.get(tag);
            if (list != null && list.size() >= 1) {
                // Exactly one entry is allowed here; two or more throw.
                if (list.size() != 1) {
                    throw new NativeClientException("INVALID_INSTANCE_COUNT" + list.size() + ":" + tag);
                }
        
                byte[] buffer = (byte[])list.get(0);
                // A new TLV is built on every call; nothing is cached.
                tlv = tag.newInstance();
                tlv.setVersion(version);
                tlv.pack(buffer);
            }
        
            return tlv;
        }
        catch (NativeClientException e) {
            throw sneakyThrow(e);
        }
    }

    public TLV getOptionalInstance(Tag parateTag, Tag tag)
    {
        TLV tlv = null;
        List list = (List)map.get(parateTag);
        if (list != null && list.size() >= 1) {
            // Each entry under the parent tag is built with the parent tag's class. Only results
            // whose tag is LIST are checked, and the first whose inner tag equals tag is returned.
            // The cast relies on LIST being built as ListTLV.
            Iterator iterator = list.iterator();
            while(iterator.hasNext()){
	            byte[] buffer = (byte[])iterator.next();
	            tlv = parateTag.newInstance();
	            tlv.setVersion(version);
	            tlv.pack(buffer);
	            if(tlv.getTag().equals(Tag.LIST)){
	            	ListTLV listTLV = (ListTLV) tlv;
	            	if(listTLV.getInnerTag().equals(tag)){
	            		return tlv;
	            	}
	            }
            }
        }
    
        return null;
    }
    
    /**
     * return the list of TLV instance which can be multiple instance. 
     * for detects and getting TLV which might be multiple instance.
     * 
     * <pre>
     * If excepting only one or less instance, use #getOptionalInstance()
     * If TLV is required, use #getInstance(tag)
     * </pre>
     *    
     * @param tag
     * @return the list of TLV, if it is not found, return empty list.
     * @throws NativeClientException
     */
    public List getOptionalInstances(Tag tag)
    {
        // Always a fresh list, empty when the tag never appeared, with new TLV objects per call.
        List retList = new ArrayList();

        List list = (List)map.get(tag);
        if (list != null && list.size() >= 1) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                byte[] buffer = (byte[]) iterator.next();
                TLV tlv = tag.newInstance();
                tlv.setVersion(version);
                tlv.pack(buffer);
                retList.add(tlv);
            }
        }

        return retList;
    }

    /**
     * return the raw TLV buffers scanned for the tag. this method is for debuggin.
     * 
     * @param tag
     * @return list of TLV buffers.
     */
    public List scan(Tag tag)
    {
    	if (map == null) {
    		return null;
    	}
        // Returns the internal list itself, or null if the tag never appeared. Changes to it alter
        // what later getters return.
        return (List)map.get(tag);
    }

    /**
     * rethrow a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is inferred as an unchecked type at the call site, so the checked exception passes
        // unchanged. It never returns; the return type only lets callers write throw.
        throw (T) thrown;
    }

}
