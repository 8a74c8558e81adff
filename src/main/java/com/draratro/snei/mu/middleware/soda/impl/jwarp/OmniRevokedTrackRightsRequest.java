/*
 * Builds a GET list request for a customer's revoked track rights: the constructor aims the
 * "trackros" list at the customer's URL, adds OMSA authentication, the client guid and a
 * customers/<guid> library path, and setRevokedAfter can then narrow the query by date.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import java.util.Date;

public class OmniRevokedTrackRightsRequest extends
    OmniListRequest {

  /**
   * @param c customer with OMSA credentials
   */
  public OmniRevokedTrackRightsRequest(OmniCustomer c) {
    super(c.customerUrl, "trackros");

    setAuthenticator(new OmniOmsaAuthenticator(this, c));
    setCustomerClientGuid(c.customerClientGuid);

    operation = HttpOperation.GET;

    url.addPathComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.LIBRARY,
        "customers/" + c.customerGuid,
        null));
  }

  public void setRevokedAfter(Date date) {
    
    // The date is sent as a normal revokedAfter query parameter, in the text form OmniDateUtil
    // produces.
    OmniWarpUrl.UrlComponent uc = new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL,
        "revokedAfter",
        OmniDateUtil.format(date)
        );

    url.addParameterComponent(uc);
  }
}
