/*
 * Runs one device activation or deactivation through the application's PrefetchHelper on a worker
 * thread and reports the outcome as an integer code to a Handler. onPreExecute, on the UI thread,
 * asks NetworkStateHelper for the connection type and sets canPrefetch. doInBackground then calls
 * runPrefetchOperation, which reads canPrefetch and the operationType fixed in the constructor (25
 * activates, 26 deactivates) and turns success, failure or each exception into a code.
 * onPostExecute passes that code to sendResult, which posts it as a Message. AsyncTask runs these
 * steps in that order, so the background step sees the canPrefetch value set before it.
 */
package com.draratro.snei.mu.phone.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoRightsRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

import java.util.Arrays;

public class PrefetchTask extends AsyncTask
{
    /**
     * Its application context must be a QriocityMusicApplication, because runPrefetchOperation
     * casts it to reach the PrefetchHelper.
     */
    protected Application application = null;
    public Handler handler = null;
    /**
     * Set once in the constructor. runPrefetchOperation unboxes it when an operation is attempted,
     * so a null value throws NullPointerException outside every try block.
     */
    protected Integer operationType = null;
    /**
     * Set on every path of runPrefetchOperation that finishes normally, and also returned from it.
     */
    protected Integer resultCode = null;
    public ConnectivityManager connectivityManager = null;
    
    protected boolean canPrefetch = false;
    private boolean prefetchSuccess = false;
    /**
     * Keeps its default of 0 when onPreExecute skips the lookup, so a null connectivityManager
     * leaves canPrefetch true.
     */
    private int networkStatus;
    
    /**
     * Calls getApplicationContext on app straight away, so a null app throws here. The handler is
     * not used until sendResult.
     */
    public PrefetchTask(Application app, Integer OperationType, Handler resultHandler)
    {
        application = app;
        operationType = OperationType;
        handler = resultHandler;
        connectivityManager = (ConnectivityManager)application.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    }   
    
    /**
     * The integers are not read. Three checks are made in turn: canPrefetch, a non-null
     * PrefetchHelper, and an operationType of 25 or 26. Failing any of them gives 4 without
     * calling the helper.
     */
    protected Integer runPrefetchOperation(Integer... integers)
    {
        if (canPrefetch)
        {
            // The cast is outside the try blocks, so an application of another class throws
            // ClassCastException out of doInBackground.
            QriocityMusicApplication appInstance = (QriocityMusicApplication) application.getApplicationContext();
            PrefetchHelper prefetchHelper = appInstance.getPrefetchHelper();

            if (prefetchHelper != null)
            {               
                if (operationType.intValue() == 25)
                {
                    try
                    {                   
                        // true maps to 500 and false maps to 2. The boolean is also kept in
                        // prefetchSuccess.
                        prefetchSuccess = prefetchHelper.activateDevice();
                        
                        if (prefetchSuccess == true)
                            resultCode = 500;
                        else
                            resultCode = 2;
                        
                    }
                    catch (SodaPrefetchServiceRuntimeException se) 
                    {
                        Logger.debug("SodaPrefetchServiceRuntimeException. PrefetchErrorCode=" + se.errorCode.name(), this);
                        
                        // DEVICE_ACTIVATED_MAX_ERROR gives 12. UNKNOWN_ERROR and every other
                        // prefetch code give 10.
                        if (PrefetchErrorCode.DEVICE_ACTIVATED_MAX_ERROR == se.errorCode)
                            resultCode = 12;
                        else if (PrefetchErrorCode.UNKNOWN_ERROR == se.errorCode)
                            resultCode = 10; 
                        else
                        	//For other error code, return it as unknown error.
                            resultCode = 10;
                    }
                    catch (SodaServerRuntimeException e)
                    {
                        Logger.debug("SodaServerRuntimeException. ", this);
                        resultCode = 24;
                    }
                    catch (SodaIllegalArgumentRuntimeException i)
                    {
                        Logger.debug("SodaIllegalArgumentRuntimeException. ", this);
                        resultCode = 13;                                  
                    }
                    catch (SodaNetworkRuntimeException n)
                    {
                        Logger.debug("SodaNetworkRuntimeException. ", this);
                        resultCode = 14;   
                    }
                    catch (SodaSSLValidationRuntimeException sv)
                    {
                        Logger.debug("SodaSSLValidationRuntimeException. ", this);
                        resultCode = 15;        
                    }
                    catch (SodaRuntimeException sodaRe)
                    {
                        Logger.debug("SodaRuntimeException. ", this);
                        resultCode = 16;                              
                    }
                    catch (Exception e)
                    {
                        // This last catch takes any Exception not matched above, including
                        // non-Soda runtime exceptions, so activation always ends with a code and
                        // never lets an exception escape doInBackground.
                        Logger.debug("Exception.", this);
                        Logger.error("Exception", e);
                        resultCode = 16;
                    }
                }
                else if (operationType.intValue() == 26)
                {
                    // Notifications are removed before the deactivation call, so they are gone
                    // even if that call fails or throws.
                    NotificationBarControl.onContainerEvent(application.getApplicationContext(), NotificationEvent.REMOVE_ALL, null);
                    
                    try
                    {   
                        prefetchSuccess = prefetchHelper.deactivateDevice();
                        
                        // In this branch false gives 1 and true gives 3.
                        if (prefetchSuccess == false)
                            resultCode = 1;
                        else
                            resultCode = 3;
                    }
                    catch (SodaPrefetchServiceRuntimeException se) 
                    {
                        // Unlike activation, UNKNOWN_ERROR gives 11 here. Every other prefetch
                        // code gives 10.
                        if (PrefetchErrorCode.UNKNOWN_ERROR == se.errorCode)
                            resultCode = 11;
                        else
                            resultCode = 10;
                    }
                    catch  (SodaServerRuntimeException sse)
                    {
                        resultCode = 19;
                    } 
                    catch  (SodaIllegalArgumentRuntimeException illegalargExcp)
                    {
                        resultCode = 18;
                    }  
                    catch  (SodaNetworkRuntimeException networkExcp)
                    {
                        resultCode = 20;
                    } 
                    catch (SodaSSLValidationRuntimeException sslExcp)
                    {
                        resultCode = 21;
                    } 
                    catch  (SodaNoRightsRuntimeException noRightsExcp)
                    {
                        resultCode = 22;
                    }  
                    catch  (SodaIORuntimeException ioExcp)
                    {
                        resultCode = 23;
                    } 
                    catch  (SodaRuntimeException sro)
                    {
                        // This branch has no catch for plain Exception, so an exception of any
                        // type not listed here propagates out of doInBackground.
                        resultCode = 17;
                    }  
                }
                else
                {
                    // unknown device registration operation
                    resultCode = 4;
                }
            }
            else
            {
                // prefetchHelper not available
                resultCode = 4;
            }
        }
        else
        {
        	//Can not prefetch for other reason.
        	resultCode = 4;
        }
        
        return resultCode;
    }   
    
    /**
     * Called from onPostExecute on the UI thread. The code is unboxed into the message's what
     * field with a null obj, so receivers switch on msg.what. A null handler throws here.
     */
    protected void sendResult(Integer resultCode)
    {
        super.onPostExecute(resultCode);
        
        Message msg = handler.obtainMessage(resultCode,null);

        handler.sendMessage(msg);   
    }

	/**
	 * Arrays.copyOf into Integer[] throws ArrayStoreException if any argument is not an Integer,
	 * so execute must be given Integers or no arguments.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		// The params are passed on but not read. The operation comes from the constructor.
		// execute(0) on this raw task hands an Object[], not an Integer[].
		return runPrefetchOperation(Arrays.copyOf(params, params.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		// doInBackground only returns the Integer from runPrefetchOperation, so this cast matches.
		sendResult((Integer)result);
	}

	@Override
	protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground. canPrefetch becomes true only when
        // getConnectionType returns 0; any other value makes the background step return 4.
        if(application != null && connectivityManager != null)
        {
        	networkStatus = NetworkStateHelper.getConnectionType(application.getApplicationContext(), connectivityManager);
        }
        
        if (networkStatus == 0)
        	canPrefetch = true;
        else
        	canPrefetch = false;
	}
    
}
