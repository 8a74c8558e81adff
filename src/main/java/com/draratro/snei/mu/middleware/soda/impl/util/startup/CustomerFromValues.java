/*
 * Builds an OmniCustomer from a ContentValues row by copying each field from the key of the same
 * name. The build GUID comes from OmniConfig rather than from the row.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.ContentValues;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;

/**
 * OmniCustomerを生成するクラス。
 *
 */
class CustomerFromValues extends OmniCustomer {
    /**
     * コンストラクタ。
     * 
     * @param values
     *        値
     */
    public CustomerFromValues(final ContentValues values) {
        super();

        // ContentValues.getAsString returns null for an absent key, so a missing column leaves
        // that field null instead of failing.
        this.serviceGuid = values.getAsString("serviceGuid");
        this.customerGuid = values.getAsString("customerGuid");
        this.customerClientGuid = values.getAsString("customerClientGuid");
        this.countryCode = values.getAsString("countryCode");
        this.sessionIdentifier = values.getAsString("sessionIdentifier");
        this.sharedKey = values.getAsString("sharedKey");
        this.imageUrl = values.getAsString("imageUrl");
        this.contentAuth = values.getAsString("contentAuth");
        this.contentKey = values.getAsString("contentKey");
        this.imageGenerationUrl = values.getAsString("imageGenerationUrl");
        this.customerUrl = values.getAsString("customerUrl");
        this.memberUrl = values.getAsString("memberUrl");
        this.serviceUrl = values.getAsString("serviceUrl");
        this.contentUrl = values.getAsString("contentUrl");
        this.previewUrl = values.getAsString("previewUrl");
        this.previewKey = values.getAsString("previewKey");
        this.licenseKey = values.getAsString("licenseKey");
        this.editorialUrl = values.getAsString("editorialUrl");
        this.clientEventUrl = values.getAsString("clientEventUrl");
        this.catalogueUrl = values.getAsString("catalogueUrl");

        // Taken from the running build, so a row saved by another build still gets the current
        // GUID.
        this.buildGuid = OmniConfig.getBuildGuid();

        // This relies on the superclass constructor having created customerAuthorization,
        // otherwise these writes throw NullPointerException.
        this.customerAuthorization.token = values.getAsString("token");
        this.customerAuthorization.role = values.getAsString("role");
        this.customerAuthorization.tokenSecret = values.getAsString("tokenSecret");
        this.customerAuthorization.tokenExpiresDate = values.getAsString("tokenExpiresDate");
    }

    @Override
    public String toString() {
        // Delegates unchanged, so output matches OmniCustomer's format.
        return super.toString();
    }
}
