package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniRevokedTrackRightsObjectsResponse
      extends OmniResponse {

   /**
    * Returns the revoked track rights.
    *
    * @see OmniTrackRightsObjectList
    * @see OmniObjectList
    * @return revoked track rights
    * @throws OmniException if it fails to parse or there are no tracks
    */
   public OmniTrackRightsObjectList getRevokedTrackRights()
         throws OmniException {
      if (!this.parsed) {
         throw new OmniException("not parsed");
      }
      if (this.root == null) {
         throw new OmniException("root is null");
      }
      OmniTrackRightsObjectList listItems = new OmniTrackRightsObjectList();
      listItems.bind(this.root);
      // An empty result is an error here, unlike in the revoked track rights list response.
      if (listItems.size() == 0) {
         throw new OmniException("no tracks");
      }
      return listItems;
   }

}
