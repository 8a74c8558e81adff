/*
 * Builds a list request against the catalogue URL's playlists resource. Filter and search support
 * comes from forwarding each interface method to a helper object that is handed this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniPlaylistListRequest extends OmniListRequest implements IOmniFilterable, IOmniSearchable {

  
  private IOmniFilterable filterable = new OmniFilterable(this);
  private IOmniSearchable searchable = new OmniSearchable(this);

  
  /**
   * Only the base URL and resource name are set here. Unlike the customer playqueue requests, no
   * authenticator or customer client guid is attached.
   */
  public OmniPlaylistListRequest(OmniClientConfig config) {
    super(config.catalogueUrl, "playlists");
  }

  @Override
  public void clearFilters() {
    filterable.clearFilters();
  }

  @Override
  public void setFilterType(FilterType filterType) throws OmniException {
    filterable.setFilterType(filterType);
  }

  @Override
  public void setFilterType(FilterType filterType, String value)
      throws OmniException {
    filterable.setFilterType(filterType, value);
  }

  @Override
  public void setFilterType(FilterType filterType, Date value)
      throws OmniException {
    filterable.setFilterType(filterType, value);
  }

  @Override
  public void addSearchCriteria(String searchCriteria) {
    searchable.addSearchCriteria(searchCriteria);
  }

  @Override
  public void clearSearchCriteria() {
    searchable.clearSearchCriteria();
  }
}
