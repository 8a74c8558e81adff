/*
 * Four stages of a mode change, from ready through awaiting a user response.
 */
package com.draratro.snei.mu.phone.fw.appbase;

enum ModeChangeState {
    MODE_CHANGE_STATE_READY,
    MODE_CHANGE_REQUEST_START,
    MODE_CHANGE_ONLINE_REGISTRATION_INPROGRESS,
    MODE_CHANGE_PENDING_USER_RESPONSE;
}
