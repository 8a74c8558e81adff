/*
 * Declares setters for time bounds on adding, creation, modification and plays, plus a play source
 * type.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import java.util.Date;

public interface IOmniHistory {

	void setAddedAfter(final Date date);

	void setCreatedAfter(final Date date);

	void setModifiedAfter(final Date date);

	void setPlayedAfter(final Date date);

	void setPlayedBefore(final Date date);

	void setPlayedFromType(final String type);
}
