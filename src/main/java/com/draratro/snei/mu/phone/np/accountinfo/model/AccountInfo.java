/*
 * Mutable value object for one account: two strings, a subscription type and two dates. Dates are
 * copied on the way in and on the way out, so a caller changing a Date it passed or received never
 * changes the stored value. The subscription type is never null.
 */
package com.draratro.snei.mu.phone.np.accountinfo.model;

import java.util.Date;

public class AccountInfo {
    private String accountId;
    private String accountName;
    private SubscriptionType subscriptionType;
    private Date startDate;
    private Date endDate;

    public AccountInfo() {
        accountId = null;
        accountName = null;
        subscriptionType = SubscriptionType.NONE;
        startDate = null;
        endDate = null;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setSubscriptionType(SubscriptionType subscriptionType) {
        // Null becomes NONE, so getSubscriptionType never returns null; the constructor also
        // starts from NONE.
        this.subscriptionType = (null != subscriptionType) ? subscriptionType : SubscriptionType.NONE;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = (null != startDate) ? (Date) startDate.clone() : null;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setEndDate(Date endDate) {
        this.endDate = (null != endDate) ? (Date) endDate.clone() : null;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    public Date getStartDate() {
        // Returns a copy, so callers cannot change the stored date.
        return (null != startDate) ? (Date) startDate.clone() : null;
    }

    public Date getEndDate() {
        return (null != endDate) ? (Date) endDate.clone() : null;
    }
}
