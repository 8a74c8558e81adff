/*
 * Mutable holder of the fields sent with one ticket request.
 */
package com.draratro.snei.mu.phone.np.reasoncode;

class AccountRequest {
    String username = null;
    String password = null;
    String deviceId = null;
    String serviceEntity = null;
    String env = null;
    boolean nonProduction = false;
}
