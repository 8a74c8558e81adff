package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import android.util.Log;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK object list base.
 */
public class OmniObjectList<T> extends ArrayList<T> {
//============================================================================================================================================
// Fields
//============================================================================================================================================
	
	final String logTag = this.getClass().getSimpleName();

	protected int count;
    protected int endIndex;
    protected long httpExpiresMsec = 0L;
    protected Date lastModifiedDate;
    protected int startIndex;
	
    //========================================================================================================================================
    // Methods
    //========================================================================================================================================
    
    public boolean add(OmniObject object) {
    	return super.add((T) object);
    }
    
    /**
     * Every untyped add goes through the cast, so adding anything but an OmniObject throws
     * ClassCastException.
     */
    @Override
    public boolean add(T object) {
    	return add((OmniObject) object);
    }
    
	/**
	 * Reads only the paging fields. A null source leaves them unchanged, and a missing field
	 * throws OmniException.
	 */
	protected void bind(JSONObject src) throws OmniException {
		if (src != null) {
	        try {
                this.count = src.getInt("count");
                this.startIndex = src.getInt("startIndex");
                this.endIndex = src.getInt("endIndex");
	        } catch (JSONException e) {
	            throw new OmniException(e);
	        }
		}
	}
	
	/**
	 * The paging fields are required and lastModifiedDate is optional. Errors are rethrown through
	 * sneakyThrow because this method declares no checked exception.
	 */
	protected void bindItems(JSONObject src, String propertyName, Class<?> classType) {
		if (src != null) {
			try {
	            this.count = src.getInt("count");
	            this.startIndex = src.getInt("startIndex");
                this.endIndex = src.getInt("endIndex");
	            // optString keeps a missing lastModifiedDate from failing the whole bind.
	            final String lastModifiedDateStr = src.optString("lastModifiedDate");
	            this.lastModifiedDate = OmniDateUtil.parse(lastModifiedDateStr, null);
	        } catch (Exception e) {
	            throw sneakyThrow(new OmniException(e));
	        }
	
			// Items are read only when count is positive, so with count 0 the property may be
			// absent. Otherwise the array is required.
			if (this.count > 0) {
	            try {
	                JSONArray objList = src.getJSONArray(propertyName);
	                
	                // The loop runs over the array length, not over count.
	                for (int i = 0; i < objList.length(); i++) {
	                	// A bad item is logged and skipped, so the list can hold fewer entries
	                	// than count reports.
	                	try {
		                    OmniObject obj = (OmniObject)classType.newInstance();
		                    obj.bind(objList.getJSONObject(i));
		                    
		                    this.add(obj);
	                	} catch (OmniException ox) {
	                		Log.d(logTag, "OmniException for "+propertyName, ox);
	                	} catch (JSONException jx) {
	                		Log.d(logTag, "JSONException for "+propertyName, jx);
						} catch (InstantiationException ix) {
	                		Log.d(logTag, "InstantiationException for "+propertyName, ix);
						} catch (IllegalAccessException aex) {
	                		Log.d(logTag, "IllegalAccessException for "+propertyName, aex);
						}
	                }
	            } catch (JSONException e) {
	                throw sneakyThrow(new OmniException(e));
	            }
	        }
		}
	}
    
    /**
	 * Returns the number of objects in this list.
	 * 
	 * @return The number of objects in this list.
	 */
	public int getCount() {
		return count;
	}
	
    /**
     * Returns the end index for this list.
     * 
     * @return End index.
     */
    public int getEndIndex() {
        return endIndex;
    }
	
	/**
	 * Returns the expires date string for this object.
	 * 
	 * @return Expires date string.
	 */
	public String getHttpExpiresDateStr() {
		return TimeUtils.getExpireDateString(this.httpExpiresMsec);
    }
	
	/**
	 * Returns the expires time in milliseconds for this object.
	 * 
	 * @return Expires time in milliseconds.
	 */
	public long getHttpExpiresMsec() {
		return this.httpExpiresMsec;
    }
	
	/**
	 * Returns the last modified date of this list.
	 * 
	 * @return Last modified date of this list.
	 */
	public Date getLastModifiedDate() {
		return this.lastModifiedDate;
	}
	
	/**
     * Returns the start index for this list.
     * 
     * @return Start index.
     */
	public int getStartIndex() {
        return startIndex;
    }
	
	/**
	* Set the number of objects in this list.
	* 
	* @param count
	*            The number of objects in this list.
	*/
	public void setCount(int count) {
		this.count = count;
	}
	
    /**
     * Set the end index for this list.
     * 
     * @param endIndex
     *            End index.
     */
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	
	/**
	 * Sets the expires date for this object. The string is converted to
	 * milliseconds.
	 * 
	 * @param dateStr
	 *            Expires date string.
	 */
	public void setExpiredDate(String dateStr) {
        setHttpExpiresMsec(TimeUtils.getMsecFromExpireDateFormat(dateStr));
    }
	
	/**
	 * Sets the expires time for this object.
	 * 
	 * @param msec
	 *            Expires time in milliseconds.
	 */
	public void setHttpExpiresMsec(long msec) {
		this.httpExpiresMsec = msec;
    }
	
	/**
	 * Set the last modified date of this list.
	 * 
	 * @param lastModifiedDate
	 *            Last modified date of this list.
	 */
	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	
	/**
     * Set the start index for this list.
     * 
     * @param startIndex
     *            Start index.
     */
	public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

	/**
	 * Throws a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
