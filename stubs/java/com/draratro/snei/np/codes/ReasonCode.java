// Stand-in for the reason codes of the account/sign-in client library (not served): the codes a refused sign-in
// carries, under the names the app's callers use.
package com.draratro.snei.np.codes;

public enum ReasonCode {
    REASON_CODE_00, REASON_CODE_01, REASON_CODE_02, REASON_CODE_03,
    REASON_CODE_21, REASON_CODE_27,
    REASON_CODE_30, REASON_CODE_31, REASON_CODE_32, REASON_CODE_35,
    REASON_CODE_40, REASON_CODE_41, REASON_CODE_4f,
    REASON_CODE_51, REASON_CODE_60, REASON_CODE_80
}
