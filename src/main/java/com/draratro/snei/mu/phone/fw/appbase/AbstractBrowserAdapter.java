package com.draratro.snei.mu.phone.fw.appbase;

import android.app.Application;
import android.widget.BaseAdapter;

import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

/**
 * Base adapter holding the application and two optional listeners for browser lists.
 */
public abstract class AbstractBrowserAdapter extends BaseAdapter{
    
    /**
     * Public because ImageEventHandler reads it to get the application context.
     */
    public Application application = null;
    
    /**
     * Both listeners stay null until their setters are called.
     */
    protected BrowseType primaryListener = null;
    protected AdapterCategory secondaryListener = null;
    /**
     * Only stored by setLoading; subclasses decide what it changes.
     */
    protected boolean loading=false;
    
    public AbstractBrowserAdapter(Application application) {
        this.application = application;
    }
    /** setPrimaryListener - sets the primary listener
     *
     * @param listener
     */
    public void setPrimaryListener(BrowseType listener) {
        primaryListener = listener;
    }
    /** setSecondaryListener - sets the secondary listener
     *
     * @param listener
     */
    public void setSecondaryListener (AdapterCategory listener) {
        secondaryListener = listener;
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
     /**  get primary listener
      * @return primaryListener.
      */
     public BrowseType getPrimaryListener() {
         return primaryListener;
     }
     /** get secondary listener
      * @return secondaryListener.
      */
     public AdapterCategory getSecondaryListener() {
         return secondaryListener;
     }
}
