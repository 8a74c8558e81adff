/*
 * Decides whether the installed app needs an update by comparing its package version code with the
 * minimum and maximum versions in a properties file fetched from a server. The server address is
 * read from a key in a local app file, with a built-in default. The fetched properties are cached
 * on the instance, so one successful fetch serves both the update status and the market link.
 * getUpdateStatus and getMarketUrl each load on demand, and a failed fetch leaves the cache empty
 * so the next call tries again.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.draratro.snei.mu.nutil.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class AppUpdateChecker {
    /**
     * Cached server properties; stays null until both the fetch and the parse succeed.
     */
    private Properties properties = null;
    private Context context = null;
    private String updateUrl = null;

    public AppUpdateChecker(Context context) {
        super();
        this.context = context;
    }

    private UpdateType checkForUpdate() {
        int min;
        int max;
        int current;

        // NoUpdate is returned unchanged when the file cannot be fetched.
        UpdateType status = UpdateType.NoUpdate;

        try {
            if (this.properties == null) {
                if (this.updateUrl == null) {
                    loadUpdateUrl();
                }
                InputStream stream = openPropertiesStream();
                try {
                    Properties loaded = new Properties();
                    loaded.load(stream);
                    this.properties = loaded;
                } finally {
                    stream.close();
                }
            }
            // Mandatory here only marks that the properties are loaded; the version comparison
            // below replaces it.
            status = UpdateType.Mandatory;
        } catch (IOException e) {
            Logger.debug("AppUpdate:Failed to open property file.");
        } catch (Exception e) {
            Logger.debug("AppUpdate:Getting file from server missed.");
        }

        if ((UpdateType.Mandatory == status) && (this.properties != null)) {
            try {
                current = getAppVersionCode();
            } catch (NameNotFoundException e) {
                // If the package's own version code cannot be read, the check reports a mandatory
                // update.
                return UpdateType.Mandatory;
            } catch (Exception e) {
                Logger.debug("AppUpdate:Getting file from phone missed.");
                return UpdateType.Mandatory;
            }

            String currentStr = Integer.toString(current);

            min = 0;
            try {
                min = Integer.parseInt(this.properties.getProperty("MinVersion", "0").trim());
            } catch (NumberFormatException e) {
                Logger.debug("AppUpdate:min version was not able to parse.");
            }

            max = 0;
            try {
                // A missing MaxVersion defaults to the current version, which rules out an
                // optional update.
                max = Integer.parseInt(this.properties.getProperty("MaxVersion", currentStr).trim());
            } catch (NumberFormatException e) {
                Logger.debug("AppUpdate:max version was not able to parse.");
                max = current;
            }

            // Example with MinVersion 5 and MaxVersion 8: version 4 gives Mandatory, 6 gives
            // Optional, and 8 or above gives NoUpdate.
            if (current < min) {
                status = UpdateType.Mandatory;
            } else if (current < max) {
                status = UpdateType.Optional;
            } else {
                status = UpdateType.NoUpdate;
            }
        }
        return status;
    }

    /**
     * Reads the server address from the ApplicationUpdateCheckerURL key of a properties file in
     * app-private storage; an absent file or key yields the default address.
     */
    private void loadUpdateUrl() {
        Properties prop = new Properties();

        InputStream inStream = null;
        try {
            inStream = this.context.openFileInput("test_server.txt");
            prop.load(inStream);
        } catch (IOException e) {
            Logger.debug("cannot read prop file.");
            this.updateUrl = "http://updates.example/anp/APPVER2.DAT";
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    Logger.debug("cannot close prop file.");
                }
            }
        }
        this.updateUrl = prop.getProperty("ApplicationUpdateCheckerURL",
                "http://updates.example/anp/APPVER2.DAT");
    }

    /**
     * Protected so a subclass can supply the properties from elsewhere; the caller closes the
     * returned stream.
     */
    protected InputStream openPropertiesStream() throws IOException {
        URL url = new URL(this.updateUrl);
        return url.openStream();
    }

    protected int getAppVersionCode() throws NameNotFoundException {
        PackageManager packageManger = this.context.getPackageManager();
        PackageInfo packageInfo = packageManger
                .getPackageInfo("com.draratro.snei.mu.phone", 0);
        return packageInfo.versionCode;
    }

    public UpdateType getUpdateStatus() {
        return checkForUpdate();
    }

    /**
     * Returns the trimmed MarketURL value, or an empty string when the key is absent or loading
     * fails.
     */
    public String getMarketUrl() {
        String url = "";
        try {
            if (this.properties == null) {
                if (this.updateUrl == null) {
                    loadUpdateUrl();
                }
                InputStream stream = openPropertiesStream();
                try {
                    Properties loaded = new Properties();
                    loaded.load(stream);
                    this.properties = loaded;
                } finally {
                    stream.close();
                }
            }
            url = this.properties.getProperty("MarketURL", "").trim();
        } catch (IOException e) {
            Logger.debug("AppUpdate:Failed to open property file.");
        } catch (Exception e) {
            Logger.debug("AppUpdate:Getting file from server missed.");
        }
        return url;
    }
}
