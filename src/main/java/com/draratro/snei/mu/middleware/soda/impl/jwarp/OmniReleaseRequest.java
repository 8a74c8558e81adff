package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public class OmniReleaseRequest
      extends OmniRequest {
   private String releaseGuid;

   /**
    * Constructs a release request instance.
    *
    * @param config client configuration
    */
   public OmniReleaseRequest(OmniClientConfig config) {
      super(config.catalogueUrl, "releases");
   }

   /**
    * Sets the release GUID.
    *
    * @param value release GUID
    */
   public void setReleaseGuid(String value) {
      this.releaseGuid = value;
      // The GUID becomes the object id in the URL path.
      this.url.setObjectId(this.releaseGuid);
   }

   @Override
   public boolean validate() {
      // The request is rejected until a release GUID has been set.
      return super.validate() && this.releaseGuid != null;
   }
}
