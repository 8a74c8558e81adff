/*
 * Configures a customer's playqueue request on the customer URL's playqueues resource,
 * authenticated with OAuth for that customer and sending JSON. setCustomerPlayqueueGuid picks the
 * target. setPlayqueue and setTracks each replace the path suffix and the JSON body, getTracks
 * only points the path at the tracks sub-resource, and deleteFromLibrary switches to a library
 * path with DELETE. setPlayqueue, setTracks and getTracks each clear the NORMAL path suffix first,
 * so the last of them called decides that suffix. Library and filter calls are forwarded to helper
 * objects given this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OmniPlayqueueRequest extends OmniRequest implements IOmniFilterable, IOmniLibrary {
  private OmniLibrary library = new OmniLibrary(this);
  private OmniFilterable filterable = new OmniFilterable(this);

  public OmniPlayqueueRequest(OmniCustomer customer) {
    super(customer.customerUrl, "playqueues");
    // The client guid and the OAuth authenticator both come from the customer object, so the
    // request acts for that one customer.
    this.setCustomerClientGuid(customer.customerClientGuid);
    this.setAuthenticator(new OmniOAuthAuthenticator(this, customer));
    this.headers.add("Content-type", "application/json");
  }

  public void setPlayqueue(OmniPlayQueue playqueue) throws OmniException {

    url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
    try {
      JSONObject json = new JSONObject();

      body = json;
      // Only non-null fields are written, so a queue with just a name yields
      // {"playQueueName":...}. This method does not set the URL's object id; the guid goes only
      // into the body.
      if (playqueue.playQueueGuid != null) {
        body.put("playQueueGuid", playqueue.playQueueGuid);
      }
      if (playqueue.playQueueName != null) {
        body.put("playQueueName", playqueue.playQueueName);
      }
      if (playqueue.playQueueGroupCode != null) {
        body.put("playQueueGroupCode", playqueue.playQueueGroupCode);
      }
      if (playqueue.repeatMode != null) {
        body.put("repeatMode", playqueue.repeatMode);
      }
      if (playqueue.shuffleMode != null) {
        body.put("shuffleMode", playqueue.shuffleMode);
      }
      if (playqueue.state != null) {
        body.put("state", playqueue.state);
      }
      // The play context is nested as its own object. If both of its fields are null, it is still
      // sent as an empty object.
      if (playqueue.playedFromContext != null) {
        OmniPlayContext ctx = playqueue.playedFromContext;
        JSONObject ctxJson = new JSONObject();
        if (ctx.contextId != null) {
          ctxJson.put("contextId", ctx.contextId);
        }
        if (ctx.contextType != null) {
          ctxJson.put("contextType", ctx.contextType);
        }
        body.put("playedFromContext", ctxJson);
      }
    } catch (Exception e) {
      throw new OmniException(e);
    }
  }

  /**
   * Only rewrites the URL path suffix to tracks. Nothing is sent, and the body is left as it is.
   */
  public void getTracks() {
    url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
    UrlComponent comp = new UrlComponent(UrlComponentType.NORMAL, "tracks", null);
    url.addPathAppendComponent(comp);
  }

  public void setCustomerPlayqueueGuid(String guid) {
    url.setObjectId(guid);
  }

  /**
   * Defaults to including the paging counters in the body.
   */
  public void setTracks(OmniTrackList trackList) throws OmniException {
    setTracks(trackList, true);
  }

  public void setTracks(OmniTrackList trackList, boolean includeParams) throws OmniException {

    url.clearPathAppendTypeComponent(UrlComponentType.NORMAL);
    url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "tracks", null));
    headers.add("Content-type", "application/json");
    try {
      JSONObject json = new JSONObject();

      body = json;
      // With includeParams false, only the track array is sent. The paging values are copied from
      // the list as they stand, not recomputed from its size.
      if (includeParams) {
        body.put("count", trackList.getCount());
        body.put("startIndex", trackList.getStartIndex());
        body.put("endIndex", trackList.getEndIndex());
      }
      JSONArray arr = new JSONArray();
      // Each track contributes just its guid: two tracks give
      // "track":[{"trackGuid":"a"},{"trackGuid":"b"}], and all other track fields are dropped.
      for (OmniTrack track : (Iterable<OmniTrack>) trackList) {
        JSONObject trackJson = new JSONObject();
        trackJson.put("trackGuid", track.trackGuid);
        arr.put(trackJson);
      }
      body.put("track", arr);
    } catch (Exception e) {
      throw new OmniException(e);
    }
  }

  /**
   * Replaces any LIBRARY path component with customers/<guid> and switches the operation to
   * DELETE. The NORMAL suffix and the body are left untouched.
   */
  public void deleteFromLibrary(String customerPlayqiueGuid) {
    url.clearPathTypeComponent(UrlComponentType.LIBRARY);
    UrlComponent comp =
        new UrlComponent(UrlComponentType.LIBRARY, "customers/" + customerPlayqiueGuid, null);
    url.addPathComponent(comp);
    operation = HttpOperation.DELETE;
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
