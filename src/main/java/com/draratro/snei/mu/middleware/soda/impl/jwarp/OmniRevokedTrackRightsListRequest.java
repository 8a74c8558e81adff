package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import java.util.Date;

/**
 * Authenticated GET of "trackros" under the customer's library path, with the customerclient
 * parameter added.
 */
public class OmniRevokedTrackRightsListRequest
      extends OmniListRequest {

   /**
    * Constructs a revoked track rights list request instance.
    *
    * @param customer customer
    */
   public OmniRevokedTrackRightsListRequest(OmniCustomer customer) {
      super(customer.customerUrl, "trackros");
      this.setAuthenticator(new OmniOAuthAuthenticator(this, customer));
      this.setCustomerClientGuid(customer.customerClientGuid);
      this.operation = HttpOperation.GET;
      this.url.addPathComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.LIBRARY, "customers/" + customer.customerGuid, null));
   }

   /**
    * Set the revokedAfter query parameter with the specified date.
    *
    * @param value revoked after date
    */
   public void setRevokedAfter(Date value) {
      // Each call appends another revokedAfter parameter rather than replacing the previous one.
      this.url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "revokedAfter", OmniDateUtil.format(value)));
   }
}
