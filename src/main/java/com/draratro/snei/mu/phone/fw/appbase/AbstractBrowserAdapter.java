package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Application;
import android.widget.BaseAdapter;

import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

/**
 * Base adapter holding the application and an optional browse type and category for browser lists.
 */
public abstract class AbstractBrowserAdapter extends BaseAdapter{
    
    /**
     * Public because ImageEventHandler reads it to get the application context.
     */
    public Application application = null;
    
    /**
     * Both stay null until their setters are called.
     */
    protected BrowseType browseType = null;
    protected AdapterCategory adapterCategory = null;
    /**
     * Only stored by setLoading; subclasses decide what it changes.
     */
    protected boolean loading=false;
    
    public AbstractBrowserAdapter(Application application) {
        this.application = application;
    }
    /** setBrowseType - sets the browse type
     *
     * @param type
     */
    public void setBrowseType(BrowseType type) {
        browseType = type;
    }
    /** setAdapterCategory - sets the adapter category
     *
     * @param category
     */
    public void setAdapterCategory (AdapterCategory category) {
        adapterCategory = category;
    }

    /** Refresh the adapter data.
     *
     */
    abstract public void refresh(Object data);

    /** setLoading - marks whether the adapter is loading
     * @param loading  true when loading
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
     /**  get browse type
      * @return browseType.
      */
     public BrowseType getBrowseType() {
         return browseType;
     }
     /** get adapter category
      * @return adapterCategory.
      */
     public AdapterCategory getAdapterCategory() {
         return adapterCategory;
     }
}
