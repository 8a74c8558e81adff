package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniReleaseResponse
      extends OmniResponse {

   /**
    * Returns the release.
    *
    * @see OmniRelease
    * @return release
    * @throws OmniException if it fails to parse
    */
   public OmniRelease getRelease()
         throws OmniException {
      // Same preconditions as the list response: the root must be parsed and non-null.
      if (!this.parsed) {
         throw new OmniException("not parsed");
      }
      if (this.root == null) {
         throw new OmniException("root is null");
      }
      OmniRelease release = new OmniRelease();
      release.bind(this.root);
      // The release carries the response's Expires header value.
      release.setExpiredDate(this.headers.get(OmniHttpHeaders.KeyExpires));
      return release;
   }
}
