package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * A class to get encrypted password.
 */
public class GetEncryptedPassword extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetEncryptedPassword(NativeClient client) {
        // Requests go to "getEpw.action". No request parameters are added.
        super(client, "getEpw.action");
    }

    @Override
    public void printResult() {
        // The raw response is printed in hex before parsing, so the bytes still appear if the
        // lookup below fails.
        printDebug(BinaryUtil.toHexStringForDebug(this.response));
        TLVParser     parser  = super.getParser();
        // The encrypted password arrives as a string TLV and is printed with its tag.
        StringTLV     enc_pw  = (StringTLV) parser.getInstance(Tag.ENCRYPED_PASSWORD_TLV);
        enc_pw.getValue();
        printDebug(enc_pw.toTlvString(0));
    }

    /**
     * Sets the parameters to the request object.
     * 
     */
	public void setParams() {
    }

}
