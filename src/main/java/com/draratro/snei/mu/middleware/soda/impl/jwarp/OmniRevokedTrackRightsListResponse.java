package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

/**
 * Unlike the catalogue responses, this does not copy the Expires header.
 */
public class OmniRevokedTrackRightsListResponse
      extends OmniResponse {

   /**
    * Returns a revoked track right list.
    *
    * @see OmniTrackRightsObjectList
    * @see OmniObjectList
    * @return revoked track right list
    * @throws OmniException if it fails to parse
    */
   public OmniTrackRightsObjectList getRevokedTracksRights()
         throws OmniException {
      if (!this.parsed) {
         throw new OmniException("not parsed");
      }
      if (this.root == null) {
         throw new OmniException("root is null");
      }
      // An empty list is returned as is, without error.
      OmniTrackRightsObjectList listItems = new OmniTrackRightsObjectList();
      listItems.bind(this.root);
      return listItems;
   }

}
