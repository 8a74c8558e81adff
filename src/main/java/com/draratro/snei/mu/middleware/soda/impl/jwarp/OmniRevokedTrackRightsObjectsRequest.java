package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import java.util.Date;
import java.util.List;

/**
 * Same endpoint and setup as the revoked track rights list request, plus one "track" parameter for
 * each track GUID.
 */
public class OmniRevokedTrackRightsObjectsRequest
      extends OmniListRequest {

   /**
    * Constructs a revoked track rights objects request instance.
    *
    * @param customer customer
    */
   public OmniRevokedTrackRightsObjectsRequest(OmniCustomer customer) {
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
      // Each call appends another revokedAfter parameter.
      this.url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "revokedAfter", OmniDateUtil.format(value)));
   }

   /**
    * Sets the track query parameters.
    *
    * @param value list of track GUIDs
    */
   public void setTracks(List<String> value) {
      // may contain more than one track (as a list)
      for (String trackguid : value) {
         this.url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "track", trackguid));
      }
   }
}
