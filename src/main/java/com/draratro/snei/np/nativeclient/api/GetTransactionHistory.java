/*
 * Fetches transaction history for a date range from "getTranHist.action". Both setParams overloads
 * write the same seven transactionSearchCriteria keys into the inherited params map, and the
 * longer one also writes a timezone key. printResult prints the hex response followed by the LIST
 * element taken from the parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetTransactionHistory extends APIBase {

    public GetTransactionHistory(NativeClient nativeClient) {
        super(nativeClient, "getTranHist.action");
    }

    /**
     * Year, month and day are passed as separate strings and stored as given, with no checks on
     * their range or format. A second call puts new values under the same keys.
     */
    public void setParams(String loginName, String fromYear, String fromMonth, String fromDay, String toYear, String toMonth, String toDay) {

        params.put("transactionSearchCriteria.loginName", loginName);  
        params.put("transactionSearchCriteria.fromYear", fromYear);
        params.put("transactionSearchCriteria.fromMonth", fromMonth);
        params.put("transactionSearchCriteria.fromDay", fromDay);
        params.put("transactionSearchCriteria.toYear", toYear);
        params.put("transactionSearchCriteria.toMonth", toMonth);
        params.put("transactionSearchCriteria.toDay", toDay);
    }

    /**
     * Matches the seven-argument form apart from the extra timezone key, which the shorter
     * overload never writes.
     */
    public void setParams(String loginName, String fromYear, String fromMonth, String fromDay, String toYear, String toMonth, String toDay, String timezone) {

        params.put("transactionSearchCriteria.loginName", loginName);
        params.put("transactionSearchCriteria.fromYear", fromYear);
        params.put("transactionSearchCriteria.fromMonth", fromMonth);
        params.put("transactionSearchCriteria.fromDay", fromDay);
        params.put("transactionSearchCriteria.toYear", toYear);
        params.put("transactionSearchCriteria.toMonth", toMonth);
        params.put("transactionSearchCriteria.toDay", toDay);
        params.put("transactionSearchCriteria.timezone", timezone);
    }  

    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(response));
        printDebug(((ListTLV) super.getParser().getInstance(Tag.LIST)).toTlvString(0));
    }
}
