/*
 * Loads a localized welcome text in the background and shows it in the launch screen's description
 * view. doInBackground picks a URL, taken either from the license's region and country or by
 * probing a CDN path per country code, and downloads it with downloadText. onPostExecute drops the
 * first line of the result, shows the rest and cancels the activity's timeout timer. isCancelled
 * is checked between steps, so a cancelled task stops probing and skips the download.
 */
package com.draratro.snei.mu.phone.startup;

import android.os.AsyncTask;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.util.CdnUrl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class WelcomeTextLoader extends AsyncTask {

    final OnlineLaunchActivity activity;
    /**
     * Prefix for every welcome.txt path built in resolveWelcomeUrl.
     */
    public String welcomeUrl = CdnUrl.of("http://downloads.example/music/android/welcome/");
    /**
     * Prefix of the per-country probe URLs, each formed as videoUrl plus a country code plus "/g".
     */
    public String videoUrl = CdnUrl.of("http://media.example/cdn/video/");

    WelcomeTextLoader(OnlineLaunchActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Returns the body decoded as UTF-8, or null if the request fails, the server answers with
     * anything but 200 or the read fails. A cancelled task returns a single space instead.
     */
    private String downloadText(final String url) {
        String fileOutput = null;
        HttpResponse response = null;
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpGet httpGet = new HttpGet(url);

        try {
            // Checked before the request, so a task cancelled after the URL was chosen makes no
            // network call.
            if (isCancelled()) {

                return " ";
            }
            response = httpClient.execute(httpGet);

        } catch (final Exception e) {
            Logger.debug("url not present");
        }

        if (response != null
                && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            try {
                fileOutput = EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch (final IOException e) {
                Logger.debug("Exception occured while ");
            }
        }
        httpClient.getConnectionManager().shutdown();

        return fileOutput;
    }

    protected String resolveWelcomeUrl(final Object... params) {
        String url = null;
        boolean doBreak = false;
        // Probe order matters: the first country whose probe answers 200, and whose lower-cased
        // code plus the device language appears in cLocales, wins.
        final String[] country = {"US", "GB", "JP", "FR", "ES", "DE", "SE", "AU", "CA", "IT", "IE",
                "DK", "FI", "NO", "NZ", "BE", "NL", "BR", "MX"};

        final String[] cLocales = {"us/en", "de/de", "es/es", "fr/fr", "it/it", "gb/en", "nz/en", "au/en",
                "ie/en", "nl/nl", "ca/en", "ca/fr", "be/fr", "be/nl", "se/en", "no/en", "fi/en",
                "dk/en", "br/pt", "br/en", "mx/es", "mx/en", "jp/ja"};

        if (!isCancelled()) {

            final QriocityMusicApplication application = (QriocityMusicApplication) this.activity
                    .getApplicationContext();
            final License lic = application.getLicenseManager();

            // Without a complete license, the device language is paired with each probed country;
            // with one, region and country come straight from the license.
            if (lic == null || lic.getRegion() == null || lic.getCountry() == null) {
                final String locale = Locale.getDefault().getLanguage();
                for (int i = 0; i < country.length; i++) {
                    final String checkurl = this.videoUrl + country[i] + "/g";

                    if (isCancelled()) {
                        break;
                    }

                    HttpURLConnection connection = null;
                    try {

                        connection = (HttpURLConnection) new URL(checkurl)
                                .openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        // For example, with language "en", a 200 from the US probe gives the key
                        // "us/en", which matches the first entry, so the URL ends in
                        // us/en/welcome.txt and the loop stops.
                        if (connection.getResponseCode() == 200) {

                            final String parse = country[i].toLowerCase() + "/" + locale;

                            for (int j = 0; j < cLocales.length; j++) {
                                if (cLocales[j].equals(parse)) {

                                    url = country[i].toLowerCase(Locale.getDefault());
                                    url = this.welcomeUrl + url + "/" + locale + "/" + "welcome.txt";

                                    doBreak = true;
                                    break;

                                } else {
                                    // This is set on every non-matching entry, so a country that
                                    // answers 200 but lacks the language leaves the generic
                                    // welcome.txt URL. The outer loop then keeps probing, and a
                                    // later country can overwrite that URL.
                                    url = CdnUrl.of("http://downloads.example/music/android/welcome/welcome.txt");

                                }
                            }
                            if (doBreak) {
                                break;

                            }

                        } else {
                            // Non-200 answers and connection failures fall back to
                            // unknown_country.txt but do not stop the loop. When nothing matches,
                            // the URL that survives comes from the last country probed.
                            url = CdnUrl.of("http://downloads.example/music/android/welcome/unknown_country.txt");
                        }
                    } catch (final MalformedURLException e) {
                        Logger.debug("url not present");
                        url = CdnUrl.of("http://downloads.example/music/android/welcome/unknown_country.txt");
                    } catch (final IOException e) {
                        Logger.debug("url not present");
                        url = CdnUrl.of("http://downloads.example/music/android/welcome/unknown_country.txt");

                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }

            } else {
                String region = lic.getRegion();
                region = region.toLowerCase(Locale.getDefault());

                String country1 = lic.getCountry();
                country1 = country1.toLowerCase(Locale.getDefault());

                // The lower-cased region fills the first path segment and the lower-cased country
                // the second, with no probing.
                url = this.welcomeUrl + region + "/" + country1 + "/" + "welcome.txt";

            }

            // Rechecked because probing can take a while; if the task was cancelled during the
            // loop, url may still be null, and no download is attempted.
            if (!isCancelled()) {
                final String output = downloadText(url);
                return output;
            }
        }
        return null;
    }

    protected void handleCancelled(final String result) {

        // Calls AsyncTask's own onCancelled(Object), not this class's override, so there is no
        // recursion.
        super.onCancelled(result);
    }

    protected void showWelcomeText(final String result) {

        Logger.debug("message from url " + result);
        String str = "";
        byte[] res = null;
        String[] resAft = null;

        if (result != null) {
            final TextView tv = (TextView) this.activity.findViewById(R.id.welcome_description_text);

            try {
                // Encodes with the platform default charset and decodes as UTF-8 before splitting
                // on newlines.
                res = result.getBytes();
                final String out = new String(res, "UTF-8");
                resAft = out.split("\\n");
            } catch (final UnsupportedEncodingException e) {
                Logger.error("Exception", e);
                resAft = null;
            }
            if (tv != null) {
                // The first line is always skipped here. For example, the lines "head", "line a"
                // and "line b" display as "line a" and "line b", each followed by a newline.
                if (resAft != null && resAft.length > 1) {
                    for (int i = 1; i < resAft.length; i++) {
                        if (isCancelled()) {
                            break;
                        }
                        str = str + resAft[i] + "\n";
                    }
                    if (this.activity.mTimeoutTimer != null) {
                        this.activity.mTimeoutTimer.cancel();
                    }

                    tv.setText(str);

                } else {
                    // A single-line result clears the view only if that line is empty; a non-empty
                    // single line leaves the current text unchanged.
                    if (resAft != null) {
                        if (resAft[0].equals("")) {
                            tv.setText("");
                        }
                    } else {
                        tv.setText("");
                    }

                }
            }

        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return resolveWelcomeUrl(params);
    }

    @Override
    protected void onCancelled(final Object result) {
        handleCancelled((String) result);
    }

    @Override
    protected void onPostExecute(final Object result) {
        showWelcomeText((String) result);
    }

}
