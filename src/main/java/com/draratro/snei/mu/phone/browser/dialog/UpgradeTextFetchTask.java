/*
 * Loads the upgrade message for an UpgradeDialog. doInBackground builds a URL from the stored or
 * default base, the license region, the language code and a file name chosen by dialog type, then
 * downloads it over HTTP. onPostExecute passes the text to showUpgradeText on the UI thread, which
 * hides the view's progress bar and writes one line into its text view. A failed download yields
 * null and leaves the text view unchanged.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.nutil.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class UpgradeTextFetchTask extends AsyncTask {
    final UpgradeDialog owner;
    
    UpgradeTextFetchTask(UpgradeDialog owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Fetches a textual resource from a url.
     * @param url
     * @return the text, or null on failure
     */
    private String downloadText(String url) {
        // Stays null on any failure: an exception from execute, a non-200 status or an IOException
        // while reading the body.
        String output = null;

        DefaultHttpClient httpClient = new DefaultHttpClient();

        HttpGet httpGet = new HttpGet(url);
        HttpResponse httpResponse = null;

        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (Exception exec) {
            // Logged and swallowed; the null response then skips the body read below.
            Logger.error("Exception", exec);
        }

        if (httpResponse != null
                && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

            HttpEntity entity = httpResponse.getEntity();
            try {

                // Decodes the whole body as UTF-8 into one string.
                output = EntityUtils.toString(entity, "UTF-8");
            } catch (IOException e) {
                Logger.debug("Exception occured while ");
            }
        }
        // Shut down before the method returns, so the client's connections are released.
        httpClient.getConnectionManager().shutdown();
        return output;
    }
    
    /**
     * Fetches the upgrade text from the URL.
     * @param params
     * @return the text, or null on failure
     */
    protected String fetchUpgradeText(Object...params) {
        String message = null;
        QriocityMusicApplication app = (QriocityMusicApplication)owner.context
                .getApplicationContext();

        // Lowercased with the default locale; for example, region DE and language de give the base
        // followed by "de/de".
        String country = app.getLicenseManager().getRegion()
                .toLowerCase(Locale.getDefault());
        String language = SettingsManager.getLanguageCode(app)
                .toLowerCase(Locale.getDefault());

        // Read from preferences with owner.baseUrl as the default; country follows it directly, so
        // the base needs a trailing slash.
        final String URL = BrowserPrefs.getString(owner.context, "PREF_FILE_BROWSER", "KEY_UPGRADE_BASE_URL", owner.baseUrl)
                + country + "/" + language;
        String uri = null;
        
        // Type 1 requests paidup.txt, type 2 requests trialup.txt, and 0 or any other value
        // requests upgrade.txt.
        switch (owner.dialogType) {
            case 0: {
                uri = URL + "/upgrade.txt";
                break;
            }
            case 1: {
                uri = URL + "/paidup.txt";
                break;
            }
            case 2: {
                uri = URL + "/trialup.txt";
                break;
            }
            default: {
                uri = URL + "/upgrade.txt";
                break;
            }
        }
        
        message = downloadText(uri);
        return message;
    }
    
    /**
     * Show the upgrade text in the dialog.
     */
    protected void showUpgradeText(String message) {
        String[] result = null;
        Logger.debug("message from url " + message);
        // buildDialog sets builder before starting the task; if builder is null, the view is left
        // untouched.
        if (owner.builder != null) {
            ProgressBar pbar = (ProgressBar)owner.view.findViewById(R.id.loading_icon);
            if (pbar != null) {
                // Hidden whether or not the download succeeded.
                pbar.setVisibility(View.GONE);
            }
            
            if (message != null) {
                try {
                    // Encodes with the default charset, decodes as UTF-8, then splits on newlines;
                    // split drops trailing empty strings.
                    result = new String(message.getBytes(), "UTF-8").split("\\n");
                } catch (UnsupportedEncodingException e) {
                    Logger.error("Exception", e);
                }
            }
            
            TextView tv = (TextView)owner.view.findViewById(R.id.textView);
            if (tv != null) {
                // Example: "Title\nBody" shows "Body"; "Hello" or "Hello\n" shows "Hello"; an
                // empty string shows empty text.
                if (result != null) {
                    // Prefer the second line; fall back to the first one
                    if (result.length > 1) {
                        tv.setText(result[1]);
                    } else {
                        tv.setText(result[0]);
                    }
                }
            }
            
        }
    }

    /**
     * @param params
     * @return the downloaded text
     * @see android.os.AsyncTask#doInBackground(Object[])
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on a worker thread, so no view is touched here.
        return fetchUpgradeText(params);
    }

    /**
     * @param message
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object message) {
        // Runs on the UI thread, where showUpgradeText can update views.
        showUpgradeText((String)message);
    }
    
}
