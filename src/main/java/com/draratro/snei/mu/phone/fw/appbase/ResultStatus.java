/*
 * Lists the possible operation outcomes, each tied to a dotted string that toString returns in
 * place of the constant name.
 */
package com.draratro.snei.mu.phone.fw.appbase;

public enum ResultStatus {

    SUCCESS("success"),
    REGISTERED("registered"),
    IMAGE_LOADEAD("image.loadead"),
    IMAGE_LOAD_ERROR("image.load.error"),
    EVENT_COMPLETE("event.complete"),
    CUSTOM_ERROR("custom.error"),
    SUBSCRIPTION_TYPE_ERROR("subscription.type.error"),
    ERROR("error"),
    NETWORK_UNAVAILABLE("network.unavailable"),
    CANCELED("action.canceled");

    private String value = null;

    private ResultStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // String concatenation and logging therefore show the dotted value; for example, CANCELED
        // prints action.canceled.
        return this.value;
    }
}
