/*
 * Runs release lookups on the content resolver and keeps the calling thread waiting until the
 * returned cursor signals a change, then hands the cursor back positioned on its first row. Both
 * query methods use the same nine-column projection and the same three fixed selection terms
 * (upsell false, refresh 0, UI update 1). They differ only in the last term: one compares a GUID
 * filter with a single value, the other compares a text filter with "artist album". The AsyncTask
 * callbacks forward to runInBackground, handleResult and handleProgress, which do nothing, so the
 * static methods carry the class's behavior.
 */
package com.draratro.snei.mu.phone.somc.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.DatabaseUtils;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;

import java.util.concurrent.CountDownLatch;

public class ReleaseQueryTask extends AsyncTask
{
    /**
     * With a null Handler, ContentObserver calls onChange on whichever thread dispatches the
     * change. This lets the latch open while the caller's own thread is blocked in await.
     */
    private static ContentObserver createLatchObserver(CountDownLatch latch)
    {
        return new LatchObserver(null, latch);
    }

    /**
     * Queries the releases whose artist GUID matches the given value and
     * blocks until the cursor reports a change.
     *
     * @param theContext
     * @param theUri
     * @param theArtistName the artist GUID to match
     *
     * @return the cursor moved to its first row, or null on failure
     */
    public static Cursor queryReleases(Context theContext, Uri theUri, String theArtistName)
    {
        Cursor resultCursor = null;
        // A count of 1 means the first change notification releases the wait.
        CountDownLatch lockLatch = new CountDownLatch(1);
        ContentObserver latchObserver = null;

        latchObserver = createLatchObserver(lockLatch);

        ContentResolver resolver = theContext.getContentResolver();

        // A null resolver skips the query, and the method returns null.
        if(resolver != null)
        {
            // The value goes through String.valueOf, so a null argument becomes the text "null",
            // and it is then escaped as an SQL literal. For example, "abc" yields "... AND
            // <GUID_FILTER>='abc'".
            resultCursor = resolver.query(
                               theUri,
                               new String[]
            {
		"releaseName",
		"releaseGuid",
		"artistName",
	       "artistGuid",
	       "imageGuid",
		"trackCount",
		"count",
		"startIndex",
		"endIndex",
            },
              BrowserDataFields.KEY_IS_UPSELL + "=false"
                               + " AND " + BrowserDataFields.KEY_REFRESH + "=0"
                               + " AND " + BrowserDataFields.KEY_UI_UPDATE + "=1"
			       + " AND " + BrowserDataFields.GUID_FILTER + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(theArtistName)), null, null);

            if (null != resultCursor)
            {
                // The observer is registered before waiting so that the cursor's change
                // notification reaches the latch.
                resultCursor.registerContentObserver(latchObserver);
                try
                {
                    Logger.debug("doStartQuery: Waiting for latch.");
                    // await has no timeout, so the caller stays blocked until a change arrives or
                    // the thread is interrupted.
                    lockLatch.await();

                    Logger.debug("doStartQuery: before moveToFirst.");

                    // The result is placed on row 0 so callers can read it without moving it
                    // themselves, as MUExtensionActivity does with artistGuid.
                    resultCursor.moveToFirst();

                }
                catch (InterruptedException ex)
                {
                    Logger.debug("doStartQuery: interrupted.");
                    resultCursor.close();
                    return null;
                }
                catch(SodaRuntimeException e)
                {
                    // A SodaRuntimeException thrown inside the try is handled like an
                    // interruption: the cursor is closed and null is returned.
                    Logger.debug("doStartQuery: SodaRuntimeException.");
                    resultCursor.close();
                    return null;
                }
                finally
                {
                    // Runs on every exit from the try, including the early returns, so the
                    // observer is not left registered after the call.
                    resultCursor.unregisterContentObserver(latchObserver);
                }
            }
        }

        // Null when the resolver or the query returned null; otherwise the open cursor, which the
        // caller must close.
        return resultCursor;
    }

    /**
     * Queries the releases matching "artist album" and blocks until the
     * cursor reports a change.
     *
     * @return the cursor moved to its first row, or null on failure
     */
    public static Cursor queryReleasesByArtistAlbum(Context context, Uri uri, String artistName, String albumName)
    {
        Cursor resultCursor = null;
        CountDownLatch lockLatch = new CountDownLatch(1);
        ContentObserver latchObserver = null;

        latchObserver = createLatchObserver(lockLatch);

        ContentResolver resolver = context.getContentResolver();

        if(resolver != null)
        {
            // The filter value is the artist and album joined by one space. For example, "A" and
            // "B" give 'A B', an empty album gives 'A ' with a trailing space, and a null album
            // gives 'A null'.
            resultCursor = resolver.query(uri,
		    new String[]
			{
			    "releaseName",
			    "releaseGuid",
			    "artistName",
			    "artistGuid",
			    "imageGuid",
			    "trackCount",
			    "count",
			    "startIndex",
			    "endIndex",
			    },
		    BrowserDataFields.KEY_IS_UPSELL + "=false"
		    + " AND " + BrowserDataFields.KEY_REFRESH + "=0"
		    + " AND " + BrowserDataFields.KEY_UI_UPDATE + "=1"
		    + " AND " + BrowserDataFields.FILTER_KEY + "=" + DatabaseUtils.sqlEscapeString(artistName + " " + albumName),
		    null,
		    null);

            if (null != resultCursor)
            {
                resultCursor.registerContentObserver(latchObserver);
                try
                {
                    Logger.debug("doStartQuery: Waiting for latch.");
                    lockLatch.await();

                    Logger.debug("doStartQuery: before moveToFirst.");

                    resultCursor.moveToFirst();

                }
                catch (InterruptedException ex)
                {
                    Logger.debug("doStartQuery: interrupted.");
                    resultCursor.close();
                    return null;
                }
                catch(SodaRuntimeException e)
                {
                    Logger.debug("doStartQuery: SodaRuntimeException.");
                    resultCursor.close();
                    return null;
                }
                finally
                {
                    resultCursor.unregisterContentObserver(latchObserver);
                }
            }
        }
        return resultCursor;
    }

    /**
     * Returns null, so a task run through execute does no background work and hands null to
     * handleResult.
     */
    protected Integer runInBackground(Context... params)
    {
        return null;
    }

    protected void handleResult(Integer integer)
    {
        // No op
    }

    protected void handleProgress(Integer... values)
    {
        // No op
    }

    @Override
    protected void onPreExecute()
    {
        // No op
    }

    @Override
    protected Object doInBackground(Object[] contexts)
    {
        // The raw AsyncTask passes an Object[]; the cast succeeds only when execute was given an
        // actual Context[] array.
        return runInBackground((Context[]) contexts);
    }

    @Override
    protected void onPostExecute(Object integer)
    {
        handleResult((Integer) integer);
    }

    @Override
    protected void onProgressUpdate(Object[] values)
    {
        handleProgress((Integer[]) values);
    }

}
