package com.draratro.snei.mu.middleware.soda.impl.provider;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.util.Map;

/**
 * ContentProviderParam.java
 * This class parses the parameters for SQLite database access.
 *
 *
 */
public class ContentProviderParam {
	
	// [Field]

    /** Log TAG */
    protected static final String TAGM = LogEx.modules.CONTENT_PROVIDER.name();
    protected static final String TAGC = ContentProviderParam.class.getSimpleName();
	
	/*
	 * These are simple pass-thrus to the SQL statement. 
	 */
    
    /** Table URI */
    public Uri uri;

    /** Columns requested */
    public String[] projection;
    
    /** Result filter : WHERE clause */
    public String   selection;
    
    /** Parameterized parts of the WHERE clause */
    public String[] selectionArgs;
    
    /** Result sorting */
    public String   sortOrder = "";

    /** Index of the first row requested for pagination */
    public Integer startIndex = 0;
    
	/** Index of one-past the last row requested for pagination result */
    public Integer endIndex = Integer.MAX_VALUE;
    
    /** Count info */
    public Integer count = 0;
	
	// [Constructor]

	/**
	 * Constructor
	 * The sortOrder argument is ignored; sorting is taken from the
	 * sortBy and sortOrder parameters in the selection.
	 * 
	 * @param uri
	 * @param projection
	 * @param selection
	 * @param selectionArgs 
	 */
	public ContentProviderParam(Uri uri, String[] projection, String selection, String[] selectionArgs, 
			String sortOrder, Integer startIndex, Integer endIndex) {
		
		this.uri = uri;
		this.projection = projection;
		this.selectionArgs = selectionArgs;

	    this.startIndex = startIndex;
	    this.endIndex = endIndex;
	    
	    // Process sort and query parameters
	    setSelectionAndSortOrder(SQLClauseUtilities.parseWhereClause(selection));
	}
	
	// [Method]

    /**
     * Message for this class
     */
    public void printLog()
    {
    }
    
    /**
     * Process sort and query parameters.
     * Assign sortOrder and selection.
     */
    private void setSelectionAndSortOrder(Map<String, String> map)
    {
    	String paramSortOrder = null;
    	StringBuilder selectionBuilder = new StringBuilder();
    	StringBuilder sortOrderBuilder = new StringBuilder();
    	String service = null;
    	
    	// Parse map for all parameters
    	for (Map.Entry<String, String> entry : map.entrySet())
    	{
    		String key = entry.getKey();
    		String value = entry.getValue();
    		
    		if (QueryHelper.QueryParam.sortBy.name().equals(key))
    		{
    			service = value;
    		}
    		else if (QueryHelper.QueryParam.sortOrder.name().equals(key))
    		{
    			paramSortOrder = value.toUpperCase();
    		}
    		else
    		{
    			if (selectionBuilder.length() > 0) selectionBuilder.append(" AND ");
    			selectionBuilder.append(String.format("%s=%s", key, value));
    		}
    	}

    	if ((service != null) && (service.length() > 0))
    	{
    	    if ((paramSortOrder != null) && (paramSortOrder.length() > 0))
            {
                sortOrder = sortOrderBuilder.append(service).append(" ").append(paramSortOrder).toString();
            }
    	}
    	selection = selectionBuilder.toString();
    }
    
}
