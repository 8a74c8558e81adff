package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniSearchResultsListResponse
      extends OmniResponse {

   /**
    * Returns the search results.
    *
    * @see OmniSearchResults
    * @see OmniObjectList
    * @return search results
    * @throws OmniException if it fails to parse
    */
   public OmniSearchResultsList getSearchResults()
         throws OmniException {
      // The root must be parsed and non-null before binding.
      if (!this.parsed) {
         throw new OmniException("not parsed");
      }
      if (this.root == null) {
         throw new OmniException("root is null");
      }
      OmniSearchResultsList listItems = new OmniSearchResultsList();
      listItems.bind(this.root);
      // The Expires value goes on the results list only, not on its suggestions.
      listItems.setExpiredDate(this.headers.get(OmniHttpHeaders.KeyExpires));
      return listItems;
   }

   /**
    * Returns the search suggestions.
    *
    * @see OmniSearchSuggestion
    * @see OmniObjectList
    * @return search suggestions
    * @throws OmniException if it fails to parse
    */
   public OmniSearchSuggestionList getSearchSuggestions()
         throws OmniException {
      if (!this.parsed) {
         throw new OmniException("not parsed");
      }
      if (this.root == null) {
         throw new OmniException("root is null");
      }
      // The whole result list is bound again just to reach the suggestions, so each call parses
      // the root anew.
      OmniSearchResultsList listItems = new OmniSearchResultsList();
      listItems.bind(this.root);
      // Here the Expires value goes on the suggestions list.
      listItems.suggestions.setExpiredDate(this.headers.get(OmniHttpHeaders.KeyExpires));
      return listItems.suggestions;
   }
}
