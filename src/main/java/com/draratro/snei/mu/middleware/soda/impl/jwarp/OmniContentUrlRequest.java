/*
 * Builds the OAuth-authenticated request for a customer's audio URL under the "audiourls" resource
 * and a "customers/<guid>" path segment. A content kind must be chosen with setContentKind, which
 * appends a kind segment; validate rejects the request until then.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ContentKind;

/**
 * コンテントURLリクエストクラス
 *
 */
public class OmniContentUrlRequest extends OmniRequest {

    /**
     * Stays NONE until setContentKind succeeds, which is what validate checks.
     */
    private ContentKind contentKind = ContentKind.NONE;

    /**
     * コンストラクタ
     * @param customer カスタマー
     */
    public OmniContentUrlRequest(final OmniCustomer customer) {
		super(customer.customerUrl, "audiourls");
        url.addPathComponent(new UrlComponent(UrlComponentType.NORMAL, "customers/" + customer.customerGuid, null));
        setCustomerClientGuid(customer.customerClientGuid);
        setAuthenticator(new OmniOAuthAuthenticator(this,customer));

    }

    public void setContentKind(ContentKind kind) throws OmniException {
        // Unsupported kinds, such as NONE, throw before the URL or field changes, so a failed call
        // keeps the previous kind.
        switch (kind) {
        case HIGH_Q:

            url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
            // The space in the kind value is already percent-encoded as %20, giving
            // "kind=high%20quality".
            url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "kind=" + "high%20quality", null));

            break;
        case LOW_Q:
            url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
            url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "kind=" + "low%20quality", null));
            break;
        case TWELVETONE:
	            url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
	            url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "kind=twelvetone", null));
	            break;
        default:
            throw new OmniException("invalid kind: " + kind);
        }
        this.contentKind = kind;
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniRequest#validate()
     */
    @Override
    public boolean validate() {
        // The parent checks must also pass; a request whose kind is still NONE is never valid.
        return super.validate()
            && (contentKind != ContentKind.NONE);
    }
}
//EOF
