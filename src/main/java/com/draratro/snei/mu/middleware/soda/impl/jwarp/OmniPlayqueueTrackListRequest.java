/*
 * Configures list-style requests on a customer's playqueue tracks, authenticated with OAuth for
 * that customer and sending JSON. setCustomerPlayqueueGuid picks the queue and getTracks points
 * the path at its tracks. deleteTracks and insertPlayqueueTracks each rewrite the path suffix and
 * set the HTTP operation and the body, while setDeleteRange sets the paging range. Library and
 * filter calls go to helper objects given this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OmniPlayqueueTrackListRequest extends OmniListRequest implements IOmniFilterable, IOmniLibrary {
  private OmniLibrary library = new OmniLibrary(this);
  private OmniFilterable filterable = new OmniFilterable(this);
  public OmniPlayqueueTrackListRequest(OmniCustomer customer) {
    super(customer.customerUrl, "playqueues");
    this.setCustomerClientGuid(customer.customerClientGuid);
    this.setAuthenticator(new OmniOAuthAuthenticator(this, customer));
    this.headers.add("Content-type", "application/json");
  }
  
  public void getTracks() {
    url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
    UrlComponent comp = new UrlComponent(UrlComponentType.NORMAL, "tracks", null);
    url.addPathAppendComponent(comp);
  }
  
  public void setCustomerPlayqueueGuid(String guid) {
    url.setObjectId(guid);
  }
  
  /**
   * Sets the queue id itself, empties the body and switches to DELETE on the tracks path.
   */
  public void deleteTracks(String playqueueGuid) {
    url.setObjectId(playqueueGuid);
    url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
    url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "tracks", null));
    this.body = null;
    this.operation = HttpOperation.DELETE;
    headers.add("Content-type", "application/json");
  }
  
  /**
   * Sends PUT to tracks/guids with each guid wrapped as {"value":guid} under guidString. The list
   * must hold Strings, because any other element fails the cast and surfaces as an OmniException.
   */
  public void insertPlayqueueTracks(List trackGuids, int position) throws OmniException {
    url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
    operation = HttpOperation.PUT;
    url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "tracks/guids", null));
    headers.add("Content-type", "application/json");
    try {
      JSONObject json = new JSONObject();
      
      body = json;
      // A negative position leaves out the paging counters. Otherwise three guids at position 5
      // give count 3, startIndex 5 and endIndex 8.
      if (position >= 0) {
        body.put("count", trackGuids.size());
        body.put("startIndex", position);
        body.put("endIndex", trackGuids.size() + position);
      }
      JSONArray arr = new JSONArray();
      for (String guid : (List<String>) trackGuids) {
        JSONObject guidJson = new JSONObject();
        guidJson.put("value", guid);
        arr.put(guidJson);
      }
      body.put("guidString", arr);
    } catch (Exception e) {
      throw new OmniException(e);
    }
  }
  
  /**
   * Requires 0 <= start < end: (0,3) is accepted, while (2,2) and (-1,4) throw. The accepted
   * values become the request's start and end index.
   */
  public void setDeleteRange(int startPosition, int endPosition) throws OmniException {
    if (startPosition < 0 || startPosition >= endPosition) {
      throw new OmniException("invalid position. start=" + startPosition + ", end=" + endPosition);
    }
    this.setStartIndex(startPosition);
    this.setEndIndex(endPosition);
  }
  
  @Override
  public void addToLibrary(boolean explicit, String contentsGuid) {
    library.addToLibrary(explicit, contentsGuid);
  }
  @Override
  public void updateLibrary(boolean explicit, String contentsGuid) {
    library.updateLibrary(explicit, contentsGuid);
  }
  @Override
  public void getFromLibrary(boolean explicit, String contentsGuid) {
    library.getFromLibrary(explicit, contentsGuid);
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
  public void setFilterType(FilterType filterType, String value) throws OmniException {
    filterable.setFilterType(filterType, value);
  }
  @Override
  public void setFilterType(FilterType filterType, Date value) throws OmniException {
    filterable.setFilterType(filterType, value);
  }
}
