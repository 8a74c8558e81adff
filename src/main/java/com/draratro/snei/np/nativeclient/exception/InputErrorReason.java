package com.draratro.snei.np.nativeclient.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * The input error code the server reports for a rejected request field (an entry of a BAD_REQUEST
 * reply). One instance per code, so instances compare and hash by code.
 */
public final class InputErrorReason {

    private static final Map<Integer, InputErrorReason> codes = new HashMap<Integer, InputErrorReason>();

    private final int code;

    private InputErrorReason(int code) {
        this.code = code;
    }

    public static synchronized InputErrorReason fromCode(int code) {
        InputErrorReason value = codes.get(code);
        if (value == null) {
            value = new InputErrorReason(code);
            codes.put(code, value);
        }
        return value;
    }

    public String getMessage() {
        return "input error 0x" + Integer.toHexString(code);
    }
}
