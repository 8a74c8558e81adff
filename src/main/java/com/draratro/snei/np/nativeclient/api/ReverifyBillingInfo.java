/*
 * Re-checks card billing details through "verifyBill.action". setParams copies six card fields
 * into creditCard.* keys of the inherited params map. printResult prints the hex response followed
 * by the account information element taken from the parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This command re-verifies the credit card billing information and returns the account information.
 *
 */
public class ReverifyBillingInfo extends APIBase {

    public ReverifyBillingInfo(NativeClient nativeClient) {
        super(nativeClient, "verifyBill.action");
    }

    /**
     * All six values are strings and are put unconditionally, nulls included. Callers are
     * responsible for formatting the years, months and codes before passing them in.
     */
    public void setParams(String startYear, String startMonth, String expireYear, String expireMonth,
            String securityCode, String issueNumber) {
        super.params.put("creditCard.startYear", startYear);
        super.params.put("creditCard.startMonth", startMonth);
        super.params.put("creditCard.expireYear", expireYear);
        super.params.put("creditCard.expireMonth", expireMonth);
        super.params.put("creditCard.securityCode", securityCode);
        super.params.put("creditCard.issueNumber", issueNumber);

    }

    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(response));
        printDebug(((AccountInfoTLV) super.getParser().getInstance(Tag.ACCOUNT_INFO_TLV)).toTlvString(0));
    }
}
