/*
 * Gets a server-based current time. On the first call it logs the device into an auth server,
 * takes the parsed ticket's expiry date as the server date, and records the monotonic clock at
 * that moment. Later calls add the monotonic time elapsed since then to that date. A single
 * eagerly built instance holds this state, and the synchronized method lets only one thread fetch
 * or read it at a time.
 */
package com.draratro.snei.mu.phone.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.common.DeviceInfo;
import com.draratro.snei.mu.nutil.common.ServiceType;
import com.draratro.snei.mu.nutil.common.config.SolsConfig;
import com.draratro.snei.np.codes.AuthClient;
import com.draratro.snei.np.codes.NpClientException;
import com.draratro.snei.np.codes.NpReasonException;
import net.a.a.ticket.CredentialException;
import net.cyleza.parser.UnsupportedVersionException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Date;

import javax.net.ssl.SSLException;

public class ServerTimeClient {
    private final static String logTag = ServiceType.MUSIC.getUrn();
    private static final ServerTimeClient instance = new ServerTimeClient();
    /**
     * Monotonic timestamp from elapsedRealtime, taken when serverDate was fetched; zero until
     * then.
     */
    private long fetchElapsedTime;
    /**
     * Null until the first successful fetch and never cleared afterwards, so every later call
     * skips the network.
     */
    private Date serverDate;

    protected ServerTimeClient() {
        // Use getInstance() to obtain the shared instance.
    }

    public static ServerTimeClient getInstance() {
        return instance;
    }

    public synchronized Date getServerDate(Context context)
            throws NpReasonException, SSLException {
        // Declared outside the try so the finally block can reach it; it stays null when the
        // cached date is used.
        AuthClient authClient = null;
        try {
            if (serverDate == null) {
                String envUrl = SolsConfig.getEnvironment(context);
                // The trust store is loaded from the app's assets and handed to AuthClient;
                // try-with-resources closes the stream even if load throws.
                KeyStore ts = KeyStore.getInstance("bks");
                try (InputStream spin = new BufferedInputStream(context.getAssets().open("soda.bks"))) {
                    ts.load(spin, "password".toCharArray());
                }
                authClient = new AuthClient(envUrl, 30000, 60000, ts);

                // The trust-all scheme is registered only when SolsConfig reports a non-production
                // environment.
                if (SolsConfig.isNonProductionEnv(context)) {
                    authClient.registerTrustAllScheme();
                }

                authClient.postDeviceLogin(DeviceInfo.getDuid(context), "SERVICE_ID_PLACEHOLDER",
                        logTag);
                authClient.parseTicket();
                serverDate = authClient.getExpiryDate();
                // Uses the monotonic clock rather than wall time, so changes to the device clock
                // do not shift later results.
                fetchElapsedTime = SystemClock.elapsedRealtime();
                return serverDate;
            }
            // Example: a date of 10:00:00.000 fetched at elapsed 5,000 ms, then asked for at
            // elapsed 65,000 ms, gives 10:01:00.000.
            return new Date(serverDate.getTime() + (SystemClock.elapsedRealtime() - fetchElapsedTime));

        } catch (KeyStoreException e) {
            // Failures from loading the trust store or parsing the ticket end in catches like this
            // one. Each is logged and returns null, and serverDate stays unset, so the next call
            // tries again.
            Logger.error("Exception", e);
            return null;
        } catch (UnsupportedEncodingException e) {
            Logger.error("Exception", e);
            return null;
        } catch (IOException e) {
            Logger.error("Exception", e);
            return null;
        } catch (NoSuchAlgorithmException e) {
            Logger.error("Exception", e);
            return null;
        } catch (CertificateException e) {
            Logger.error("Exception", e);
            return null;
        } catch (KeyManagementException e) {
            Logger.error("Exception", e);
            return null;
        } catch (CredentialException e) {
            Logger.error("Exception", e);
            return null;
        } catch (UnsupportedVersionException e) {
            Logger.error("Exception", e);
            return null;
        } catch (NpClientException e) {
            // Only an SSLException cause reaches the caller, wrapped in a new SSLException; any
            // other cause is logged at debug level and yields null.
            Throwable cause = e.getCause();
            if (cause instanceof SSLException) {
                throw new SSLException(cause);
            }
            if (cause instanceof IOException) {
                Logger.debug("cause is IOException");
            } else {
                Logger.debug("cause is other exception");
            }
            return null;
        } catch (NpReasonException e) {
            Log.e("SOLS", getClass().getSimpleName()
                    + ": Auth Server Error.:" + e.getReason(), e);
            // Logged with its reason and passed on to the caller, as the throws clause declares.
            throw e;
        } catch (Exception e) {
            Log.e("SOLS", getClass().getSimpleName()
                    + ": Auth Server Error.:" + e.getMessage(), e);
            // The checked types are all caught above, so only unchecked exceptions reach this
            // point; they are logged and rethrown.
            throw e;
        } finally {
            // Runs on every path, including the cached-date return, where authClient is still null
            // and nothing is shut down.
            if (authClient != null) {
                authClient.shutdown();
            }
        }
    }
}
