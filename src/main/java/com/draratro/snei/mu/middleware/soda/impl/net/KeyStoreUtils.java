/*
 * Loads a bundled BKS trust store from the application's assets into a static field and looks up
 * certificates in it by an alias equal to a host name, returning them as DER bytes or PEM text.
 * The store loads lazily on the first lookup through getTrustStore(Context). Every method is
 * synchronized on the class, so loading and lookups do not interleave.
 */
package com.draratro.snei.mu.middleware.soda.impl.net;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniAlgorithms;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Enumeration;

public class KeyStoreUtils {

    private final static String logModule = LogEx.modules.NET.name();
    private final static String TAG = KeyStoreUtils.class.getSimpleName();

    /**
     * Stays null until loadTrustStore succeeds; a failed load leaves the previous value in place.
     */
    private static KeyStore trustStore = null;


    public static synchronized String getCertificatePem(Context context, String hostName) {
        Certificate cert = findCertificate(context, hostName);
        if (cert == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            String encoded = OmniAlgorithms.base64encode(cert.getEncoded());

            // Wraps the Base64 text in PEM markers, breaking the line every 64 characters: an
            // encoding of 130 characters becomes lines of 64, 64 and 2.
            sb.append("-----BEGIN CERTIFICATE-----\n");
            for (int i = 0; i < encoded.length(); i++) {
                if (i > 0 && i % 64 == 0) {
                    sb.append("\n");
                }
                sb.append(encoded.charAt(i));
            }
            sb.append("\n-----END CERTIFICATE-----\n");

            return sb.toString();
        } catch (CertificateEncodingException e) {
            throw new SodaSSLValidationRuntimeException(e);
        }
    }

    /**
     * Returns null if no load has succeeded yet; unlike the Context overload, it never triggers
     * loading.
     */
    public static synchronized KeyStore getTrustStore() {
        return trustStore;
    }

    public static synchronized KeyStore getTrustStore(Context context) {
        if (trustStore == null) {
            loadTrustStore(context);
        }
        return trustStore;
    }

    public static synchronized void loadTrustStore(Context context) {
        KeyStore ks;
        BufferedInputStream in = null;

        LogEx.d(logModule, TAG, "loadTrustedStore is called");

        try {
            ks = KeyStore.getInstance("bks");
            in = new BufferedInputStream(context.getAssets().open("soda.bks"));
            ks.load(in, "password".toCharArray());

            trustStore = ks;
            LogEx.d(logModule, TAG, "loadTrustedStore OK");
        } catch (Exception e) {
            // Errors are only logged, so callers get a null or older store rather than an
            // exception from here.
            LogEx.e(logModule, TAG, "failed to load trust store. " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static synchronized byte[] getCertificateBytes(Context context, String hostName) {
        Certificate cert = findCertificate(context, hostName);
        if (cert == null) {
            return null;
        }
        try {
            return cert.getEncoded();
        } catch (CertificateEncodingException e) {
            throw new SodaSSLValidationRuntimeException(e);
        }
    }

    public static synchronized Certificate findCertificate(Context context, String hostName) {
        try {
            // If the store could not be loaded it is null here, and the resulting exception is
            // wrapped in SodaSSLValidationRuntimeException like any other lookup failure.
            KeyStore ks = getTrustStore(context);
            Enumeration ks_enum = ks.aliases();

            while (ks_enum.hasMoreElements()) {
                String alias = (String) ks_enum.nextElement();
                // The alias must match exactly, case included; the method returns null when no
                // alias equals hostName.
                if (alias.equals(hostName)) {
                    return ks.getCertificate(alias);
                }
            }

        } catch (Exception e) {
            throw new SodaSSLValidationRuntimeException(e);
        }
        return null;
    }
}
