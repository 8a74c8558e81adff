/*
 * Builds a catalogue request whose object path is "searchresults/" followed by the query; for
 * example, query "abc" gives "searchresults/abc". Every filter and search call is forwarded to
 * helpers that were given this request. A null query is concatenated as the text "null".
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniSearchResultsListRequest
      extends OmniListRequest
      implements IOmniFilterable, IOmniSearchable {

   /**
    * Created after the superclass constructor has set the URL from the query, so the helpers work
    * on a request whose path is already fixed.
    */
   private IOmniFilterable filterable = new OmniFilterable(this);
   private IOmniSearchable searchable = new OmniSearchable(this);

   /**
    * Constructs a search result list request instance.
    *
    * @param config client configuration
    * @param query  search path appended to "searchresults/"
    */
   public OmniSearchResultsListRequest(OmniClientConfig config, String query) {
      super(config.catalogueUrl, "searchresults/" + query);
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
