/*
 * Integer codes for two subscription tiers: basic is 0 and premium is 1.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

public interface SubscriptionType
{
    static final int SUBSCRIPTION_BASIC = 0;
    static final int SUBSCRIPTION_PREMIUM = 1;
}
