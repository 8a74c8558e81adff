/*
 * Builds the OAuth-authenticated request for a customer's client certificate from the customer's
 * base URL, the "certificates" resource, a "customers/<guid>" path segment, the customer client
 * GUID as object id and a "format" parameter of "pkcs8-pem".
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

/**
 * クライアント証明書リクエストクラス
 *
 */
public class OmniClientCertificateRequest extends OmniRequest {

    /**
     * コンストラクタ
     * @param customer
     */
    public OmniClientCertificateRequest(final OmniCustomer customer) {
        super(customer.customerUrl, "certificates");
        setAuthenticator(new OmniOAuthAuthenticator(this, customer));
        url.addPathComponent(new UrlComponent(UrlComponentType.NORMAL,
                "customers/" + customer.customerGuid, null));
        url.setObjectId(customer.customerClientGuid);
        url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL,
                "format", "pkcs8-pem"));
        setCustomerClientGuid(customer.customerClientGuid);
    }
}
//EOF
