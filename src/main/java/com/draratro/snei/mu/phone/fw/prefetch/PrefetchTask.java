package com.draratro.snei.mu.phone.fw.prefetch;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.CacheEntry;

import java.util.concurrent.CountDownLatch;

    /**
     * Async Task for a Prefetch Query. Runs the query for one library type
     * unless the cache already holds the requested range, and lets the
     * adapter parse the result.
     * 
     */
    class PrefetchTask extends AsyncTask<ActionParamBrowserBase, Void, Integer> {

        /**
         * Supplies the context, the shared cache and the runningTasks map this task removes itself
         * from.
         */
        final LibraryPrefetchManager manager;

        /** Browse Type. */
        private BrowseType type = null;

        /** Cached Data. */
        private CacheEntry cachedData = null;

        /** Reference to owner Adapter. */
        private BaseLibraryAdapter adapter = null;

        /**
         * Creates an instance of PrefetchTask.
         * 
         * @param manager
         *            Manager this task belongs to
         * @param type
         *            Browse Type
         * @param adapter
         *            Adapter used to parse the result
         */
        PrefetchTask(LibraryPrefetchManager manager, BrowseType type, BaseLibraryAdapter adapter) {
            // Pass to parent constructor.
            super();

            this.manager = manager;
            // Remember the type.
            this.type = type;

            this.adapter = adapter; // For parsing
        }

        /**
         * Only params[0] is used.
         */
        protected Integer fetchInBackground(ActionParamBrowserBase... params) {

            // Check params.
            ActionParamBrowserBase param = params[0]; // Actually, it should point only one entity. ignore others.
            boolean needRefresh = false;

            // A true result skips both the cache check and the query; the task just returns 0.
            boolean premium = manager.isPremium();
            if (premium) {

                Logger.debug("renew needed");
                needRefresh = true;
            }

            if (!needRefresh) {

                cachedData = manager.cacheManager.getCacheEntry(type,
                        AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY);

                if (cachedData != null) {

                    int start = param.getStartIndex();
                    int end = param.getEndIndex();

                    // Example: start 0 and end 99 give 99.
                    final int rangeForOAPI = end - start;
                    boolean isFirst = false;
                    boolean isLast = false;
                    int curOffSet = cachedData.offset;
                    // An offset of -1 means no offset. Any other value moves the first checked
                    // slot up by one, e.g. start 0 checks slot 1.
                    int achor = curOffSet != -1 ? 1 : 0;
                    // The cache's items are keyed by their position in the list.
                    isFirst = hasValueAt(cachedData.data, start + achor);
                    isLast  = hasValueAt(cachedData.data, end - 1) ;

                    Logger.debug("##PREFETCH## isFirst: " + isFirst + " isLast: " + isLast);

                    
                    // A total no larger than the range means one page covers everything, so a
                    // present first slot is enough. Example: total 40 and range 99 give 40 - 99 <=
                    // 0.
                    if (isFirst && cachedData.total > 0 && cachedData.total - rangeForOAPI <= 0) {
                        isLast = true;
                        Logger.debug("##PREFETCH## set is Last TRUE");
                    }
                    Logger.debug("##PREFETCH## isFirst: " + isFirst + " isLast: " + isLast);

                    /*
                     * check whether cache contains the range 
                     * Valid Element in Sparse: |(v)::(v)::(v)|: isFrist(v) isLast:(v)
                     * Valid Element in Sparse: |(v)::( )::( )|: isFrist(v) isLast:( )
                     * Invalid things in Sparse: |( )::( )::( )|: isFrist() isLast:()
                     * 
                     */
                    if (isFirst && isLast) { 

                        Logger.debug("##PREFETCH## Got from Cache: " + type);

                    } else {

                        Logger.debug("##PREFETCH## Querying as data is not available: " + type);
                        queryAndCache(param);

                    }

                } else { // No cache yet, so the data has to be queried.

                    Logger.debug("##PREFETCH## Querying as there is no Cache: " + type);
                    queryAndCache(param);

                }

            }

            // Status is always 0.
            return 0;
        }

        /**
         * Removing the type lets a later prefetch of it start again.
         */
        protected void finish(Integer status){
            //Triggered after request is completed.
              super.onPostExecute(status);
              Logger.debug("##PREFETCH## Running completed for "  + type);
              manager.runningTasks.remove(type);
        }

        private void queryAndCache(
                ActionParamBrowserBase param) {
            // Run a query.
            Cursor item = runQuery(param);

            try {
            // Check if item or adapter is null.
            if (item != null && adapter != null) {

                // Parse and count the result.
                SparseArray result = adapter.parseCursor(item);
                // The count is discarded here.
                adapter.countItems(result);
            } 
            } finally {
                if (item != null) {
                    item.close();
                }
            }
        }

		private boolean hasValueAt(SparseArray data, int index) {
			return data.get(index) != null;
		}



        /**
         * Runs on a worker thread. onPostExecute and onCancelled run on the main thread.
         */
        protected Integer doInBackground(ActionParamBrowserBase[] params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onCancelled(){
            super.onCancelled();
            Logger.debug("##PREFETCH## onCancelled of " +type);
            // A cancelled task does not reach onPostExecute, so the entry must be removed here as
            // well.
            manager.runningTasks.remove(type);
        }

        @Override
        protected void onPostExecute(Integer data){
            finish(data);
        }

        /**
         * Blocks the worker until the cursor reports a change. If none comes, it waits until
         * interrupted, e.g. by cancel(true), and then returns null.
         */
        private Cursor runQuery(ActionParamBrowserBase param) {

            // Run the query and wait until the cursor reports a change.
        	Cursor cursor = null;
        	ContentObserver o = null;
        	CountDownLatch latch = null;
        	try{
            
        	latch = new CountDownLatch(1);
	     	o = createObserver(latch);
            cursor = manager.context.getContentResolver().query(param.getUri(),
                    param.getProjection(), 
                    param.getSelection(),
                    param.getSelectionArgs(),
                    param.getSortOrder());
            
            if(cursor != null) {
              // The latch is released by the first onChange after registration.
              cursor.registerContentObserver(o);
	          latch.await();
	          cursor.moveToFirst();
            }
        		
            }catch(SodaRuntimeException ex){

              Logger.debug("##PREFETCH## Exception Here in Query." );
              if(cursor != null){
            	  cursor.close();
              }
	      return null;
        	}catch(InterruptedException ex){

              Logger.debug("##PREFETCH## Exception Here in Query." );
              cursor.close();
	      return null;
        	}
			finally {
				// The observer is unregistered on every path. A returned cursor is left open.
				if ((cursor != null) && (o != null)) {
					cursor.unregisterContentObserver(o);
				}
            }
        	return cursor;
        }

		private ContentObserver createObserver(CountDownLatch latch) {
			// With a null handler, onChange is called directly on the notifying thread. It does
			// not need the blocked worker to run a Looper.
			return new QueryObserver(this, null, latch);
		}
    }
