package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.FlowControlInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Iterator;

/**
 * crGuestSess API
 */

public class CreateGuestSession extends APIBase {

    /**
     * The constructor for CreateGuestSession.
     * 
     * @param client [IN] a NativeClient 
     */
    public CreateGuestSession(NativeClient client) {
        super(client, "crGuestSess.action");
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.draratro.snei.np.nativeclient.api.APIBase#printResult()
     */
    public void printResult() {

        printDebug(BinaryUtil.toHexStringForDebug(this.response));

        // Throws if execute() has not stored a response yet.
        TLVParser parser = super.getParser();
        ListTLV list  = null;

        // LIST, ACCOUNT_INFO_TLV and FLOW_CONTROL_INFO_TLV are all read with getInstance, not
        // getOptionalInstance.
        list = (ListTLV) parser.getInstance(Tag.LIST);
        printDebug(list.toTlvString(0));
        // Only the list's own string is logged. The per-element strings are built and dropped.
        for (Iterator i = list.getTlvList().iterator(); i.hasNext();) {
            TLV tlv = (TLV) i.next();
            tlv.toTlvString(0);
        }

        printDebug(((AccountInfoTLV) parser.getInstance(Tag.ACCOUNT_INFO_TLV)).toTlvString(0));
            
        printDebug(((FlowControlInfoTLV) parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV)).toTlvString(0));
    }

    /**
     * To set each parameters and insert them into params[Map] in APIBase.
     * 
     * @param version
     * @param account_country
     * @param account_language
     * @param account_yob Year of birth
     * @param account_mob Month of birth
     * @param account_dob Day of birth
     * @param consoleId
     */
    public void setParams(String version, String account_country, String account_language, String account_yob, String account_mob, String account_dob, String consoleId) {

        // Guest sessions send no username or password. The birth date goes as three separate year,
        // month and day keys.
        params.put("version",          version);
        params.put("account.country",  account_country);
        params.put("account.language", account_language);
        params.put("account.yob",      account_yob);
        params.put("account.mob",      account_mob);
        params.put("account.dob",      account_dob);
        params.put("consoleId",        consoleId);
    }
    
    /**
     * Explicitly specify default protocol version.
     * So you do not have to care about protocol version.
     * 
     * To set each parameters and insert them into params[Map] in APIBase.
     * 
     * @param account_country
     * @param account_language
     * @param account_yob Year of birth
     * @param account_mob Month of birth
     * @param account_dob Day of birth
     * @param consoleId
     */
    public void setParamsWithDefaultProtocolVersion(String account_country, String account_language, String account_yob, String account_mob, String account_dob, String consoleId) {

        // Sends protocol version 12. Under version 15, execute() would reject crGuestSess.action.
        params.put("version",          "12");
        params.put("account.country",  account_country);
        params.put("account.language", account_language);
        params.put("account.yob",      account_yob);
        params.put("account.mob",      account_mob);
        params.put("account.dob",      account_dob);
        params.put("consoleId",        consoleId);
    }



}
