package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.List;

/**
 * A class to get console activation status.
 */
public class GetConsoleActivationStatus extends APIBase {

    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetConsoleActivationStatus(NativeClient client) {
        super(client, "getCnslAct.action");
    }

    @Override
    public void printResult() {
        this.printDebug();
    }

    /**
     * This method prints the result structuredly.
     */
    @Override
    public void printDebug() {
        printDebug(BinaryUtil.toHexStringForDebug(this.response));
        TLVParser parser = super.getParser();
        ListTLV   ltlv   = (ListTLV)parser.getInstance(Tag.LIST);
        for (TLV tlv : (List<TLV>) ltlv.getTlvList()) {
        	printDebug(tlv.toTlvString(0));
        }
    }

    /**
     * Sets the parameters to the request object.
     * 
     */
	public void setParams() {
    }

}
