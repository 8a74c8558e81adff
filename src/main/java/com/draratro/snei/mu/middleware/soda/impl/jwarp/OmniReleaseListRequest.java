/*
 * Builds a catalogue request for the "releases" object under config.catalogueUrl, with the default
 * ".json" format that OmniRequest chooses. It adds filter and search support by forwarding every
 * IOmniFilterable and IOmniSearchable call to a helper that was given this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniReleaseListRequest
      extends OmniListRequest
      implements IOmniFilterable, IOmniSearchable {

   /**
    * Field initializers run after the superclass constructor, so the helpers receive a request
    * whose URL and default headers are already set.
    */
   private IOmniFilterable filterable = new OmniFilterable(this);
   private IOmniSearchable searchable = new OmniSearchable(this);

   /**
    * Constructs a release list request instance.
    *
    * @param config client configuration
    */
   public OmniReleaseListRequest(OmniClientConfig config) {
      super(config.catalogueUrl, "releases");
   }

   @Override
   public void setFilterType(FilterType filter)
         throws OmniException {
      this.filterable.setFilterType(filter);
   }

   @Override
   public void setFilterType(FilterType filter, String value)
         throws OmniException {
      this.filterable.setFilterType(filter, value);
   }

   @Override
   public void setFilterType(FilterType filter, Date value)
         throws OmniException {
      this.filterable.setFilterType(filter, value);
   }

   @Override
   public void clearFilters() {
      this.filterable.clearFilters();
   }

   @Override
   public void addSearchCriteria(String criteria) {
      this.searchable.addSearchCriteria(criteria);
   }

   @Override
   public void clearSearchCriteria() {
      this.searchable.clearSearchCriteria();
   }
}
