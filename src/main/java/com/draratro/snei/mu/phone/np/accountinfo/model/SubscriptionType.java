/*
 * Subscription categories used by the account model, with the mapping from the license product
 * level onto them.
 */
package com.draratro.snei.mu.phone.np.accountinfo.model;

import com.draratro.snei.mu.phone.fw.license.ProductLevel;

public enum SubscriptionType {
    NONE, BASIC, PREMIUM, WEB_SUB;

    public static SubscriptionType fromProductLevel(ProductLevel productLevel) {
        SubscriptionType subscriptionType;
        // Switching on a null productLevel throws NullPointerException, so callers must pass a
        // value. Any level other than the three named cases falls to default and becomes NONE.
        switch (productLevel) {
        case BASIC:
            subscriptionType = SubscriptionType.BASIC;
            break;
        case PREMIUM:
            subscriptionType = SubscriptionType.PREMIUM;
            break;
        case WEB_SUB:
            subscriptionType = SubscriptionType.WEB_SUB;
            break;
        default:
            subscriptionType = SubscriptionType.NONE;
            break;
        }

        return subscriptionType;
    }
}
