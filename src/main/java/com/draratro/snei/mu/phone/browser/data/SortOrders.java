/*
 * Named aliases for the query helper sort orders; DEFAULT and ascending both refer to asc.
 */
package com.draratro.snei.mu.phone.browser.data;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;

public class SortOrders {
    public static final QueryHelper.SortOrder ascending = QueryHelper.SortOrder.asc;
    public static final QueryHelper.SortOrder descending = QueryHelper.SortOrder.desc;
    public static final QueryHelper.SortOrder DEFAULT = QueryHelper.SortOrder.asc;
}
