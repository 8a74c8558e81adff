/*
 * Builds the OAuth-authenticated request for a customer's content license URL, under the
 * "licenseurls" resource and a "customers/<guid>" path segment. setLicenseKind then appends a kind
 * segment, standard or basic, replacing any earlier one.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

/**
 * コンテントライセンスURLリクエストクラス
 *
 */
public class OmniContentLicenseUrlRequest extends OmniRequest {

    public OmniContentLicenseUrlRequest(OmniCustomer customer) {
        super(customer.customerUrl, "licenseurls");
        setAuthenticator(new OmniOAuthAuthenticator(this, customer));
        url.addPathComponent(new UrlComponent(UrlComponentType.NORMAL,
                "customers/" + customer.customerGuid, null));
        setCustomerClientGuid(customer.customerClientGuid);
    }

    /**
     * ライセンスの種類を設定
     * @param kind
     * @throws OmniException
     */
    public void setLicenseKind(OmniLicenseKind kind) throws OmniException {
        // A null kind throws NullPointerException at the switch; since the enum has only two
        // constants, no non-null value reaches the default branch.
        switch (kind) {
        case STANDARD:
            // Clearing all NORMAL path-append components leaves a single kind segment after
            // repeated calls.
            url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
            url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "kind=standard", null));
            break;
        case BASIC:
            url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
            url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "kind=basic", null));
            break;
        default:
            throw new OmniException("invalid license kind: " + kind);
        }
    }

    /**
     * ライセンスの種類を示すenum
     *
     */
    public enum OmniLicenseKind {
        /** 標準 */
        STANDARD,
        /** 基本 */
        BASIC,
    }
}
//EOF
