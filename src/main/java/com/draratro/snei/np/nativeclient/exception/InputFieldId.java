package com.draratro.snei.np.nativeclient.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * The input field code the server reports for a rejected request field (an entry of a BAD_REQUEST
 * reply). One instance per code, so instances compare and hash by code.
 */
public final class InputFieldId {

    private static final Map<Integer, InputFieldId> codes = new HashMap<Integer, InputFieldId>();

    private final int code;

    private InputFieldId(int code) {
        this.code = code;
    }

    public static synchronized InputFieldId fromId(int code) {
        InputFieldId value = codes.get(code);
        if (value == null) {
            value = new InputFieldId(code);
            codes.put(code, value);
        }
        return value;
    }

    public String getMessage() {
        return "input field 0x" + Integer.toHexString(code);
    }
}
