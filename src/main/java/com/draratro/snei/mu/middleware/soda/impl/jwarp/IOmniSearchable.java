/*
 * Declares adding search criteria and clearing the added criteria.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

public interface IOmniSearchable {

	void addSearchCriteria(final String criteria);

	void clearSearchCriteria();
}
