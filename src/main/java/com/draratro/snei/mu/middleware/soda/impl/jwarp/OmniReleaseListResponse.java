package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniReleaseListResponse
      extends OmniResponse {

   /**
    * Returns a release list.
    *
    * @see OmniRelease
    * @see OmniObjectList
    * @return release list
    * @throws OmniException if it fails to parse
    */
   public OmniReleaseList getReleases()
         throws OmniException {
      // Binding needs a parsed, non-null root. Either failure is reported as an OmniException
      // before any list is built.
      if (!this.parsed) {
         throw new OmniException("not parsed");
      }
      if (this.root == null) {
         throw new OmniException("root is null");
      }
      OmniReleaseList listItems = new OmniReleaseList();
      listItems.bind(this.root);
      // The list carries the response's Expires header value.
      listItems.setExpiredDate(this.headers.get(OmniHttpHeaders.KeyExpires));
      return listItems;
   }
}
