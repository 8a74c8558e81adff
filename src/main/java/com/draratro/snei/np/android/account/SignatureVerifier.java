/*
 * Decides whether the package named in isSignatureValid is signed with one of the signatures held
 * in trustedSignatures. isSignatureValid resolves that package's uid through the context's
 * PackageManager. hasMatchingSignature then gathers, via getSignatures, the signatures of every
 * package sharing that uid and stops at the first one equal to a reference. The reference list is
 * filled once in the constructor and only read afterwards. A failed lookup while gathering yields
 * an empty list and so false, while a missing target package reaches the caller as
 * NameNotFoundException.
 */
package com.draratro.snei.np.android.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 
 * Verifies if the bound service is signed by a valid certificate.
 * 
 * 
 */
public class SignatureVerifier {

    /**
     * Source of the PackageManager; it is not checked here, and isSignatureValid rejects a null
     * value with IllegalArgumentException at call time.
     */
    private final Context context;

    /**
     * List of trusted signatures to verify against.
     */
    private final CopyOnWriteArrayList trustedSignatures;

    /**
     * Takes the context without checking it, so a null context is only detected when
     * isSignatureValid runs.
     */
    public SignatureVerifier(final Context context) {
        this.context = context;
        // Raw list, so elements are typed Object and matched with equals in hasMatchingSignature;
        // a copy-on-write list iterates over a snapshot, so reading while another thread adds
        // cannot throw ConcurrentModificationException.
        trustedSignatures = new CopyOnWriteArrayList();
        // Adds the only reference Signature, built from this fixed byte array; a package passes
        // only if one of its signatures equals this one.
        trustedSignatures.add(new android.content.pm.Signature(new byte[] { 48, -126,
            3, -38, 48, -126, 2, -62, -96, 3, 2, 1, 2, 2, 4, 78, 22, -120, 9, 48, 13,
            6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 5, 5, 0, 48, -127, -82, 49, 11,
            48, 9, 6, 3, 85, 4, 6, 19, 2, 85, 83, 49, 19, 48, 17, 6, 3, 85, 4, 8, 19,
            10, 67, 97, 108, 105, 102, 111, 114, 110, 105, 97, 49, 20, 48, 18, 6, 3,
            85, 4, 7, 19, 11, 70, 111, 115, 116, 101, 114, 32, 67, 105, 116, 121, 49,
            35, 48, 33, 6, 3, 85, 4, 10, 19, 26, 83, 111, 110, 121, 32, 78, 101, 116,
            119, 111, 114, 107, 32, 69, 110, 116, 101, 114, 116, 97, 105, 110, 109,
            101, 110, 116, 49, 35, 48, 33, 6, 3, 85, 4, 11, 19, 26, 83, 116, 114, 97,
            116, 101, 103, 105, 99, 32, 80, 114, 111, 100, 117, 99, 116, 32, 80, 108,
            97, 110, 110, 105, 110, 103, 49, 42, 48, 40, 6, 3, 85, 4, 3, 19, 33, 83,
            111, 110, 121, 32, 78, 101, 116, 119, 111, 114, 107, 32, 69, 110, 116,
            101, 114, 116, 97, 105, 110, 109, 101, 110, 116, 32, 83, 105, 103, 110,
            101, 114, 48, 30, 23, 13, 49, 49, 48, 55, 48, 56, 48, 52, 51, 49, 48, 53,
            90, 23, 13, 51, 55, 49, 50, 48, 55, 48, 52, 51, 49, 48, 53, 90, 48, -127,
            -82, 49, 11, 48, 9, 6, 3, 85, 4, 6, 19, 2, 85, 83, 49, 19, 48, 17, 6, 3,
            85, 4, 8, 19, 10, 67, 97, 108, 105, 102, 111, 114, 110, 105, 97, 49, 20,
            48, 18, 6, 3, 85, 4, 7, 19, 11, 70, 111, 115, 116, 101, 114, 32, 67, 105,
            116, 121, 49, 35, 48, 33, 6, 3, 85, 4, 10, 19, 26, 83, 111, 110, 121, 32,
            78, 101, 116, 119, 111, 114, 107, 32, 69, 110, 116, 101, 114, 116, 97,
            105, 110, 109, 101, 110, 116, 49, 35, 48, 33, 6, 3, 85, 4, 11, 19, 26, 83,
            116, 114, 97, 116, 101, 103, 105, 99, 32, 80, 114, 111, 100, 117, 99, 116,
            32, 80, 108, 97, 110, 110, 105, 110, 103, 49, 42, 48, 40, 6, 3, 85, 4, 3,
            19, 33, 83, 111, 110, 121, 32, 78, 101, 116, 119, 111, 114, 107, 32, 69,
            110, 116, 101, 114, 116, 97, 105, 110, 109, 101, 110, 116, 32, 83, 105,
            103, 110, 101, 114, 48, -126, 1, 34, 48, 13, 6, 9, 42, -122, 72, -122,
            -9, 13, 1, 1, 1, 5, 0, 3, -126, 1, 15, 0, 48, -126, 1, 10, 2, -126, 1, 1,
            0, -93, 7, 70, 127, -7, 48, 82, 49, -70, 37, 76, -71, 82, 42, -5, -81,
            -68, -13, 12, -125, 23, 89, -126, -75, -89, -55, -16, 52, -119, -116, 55,
            -27, 52, 19, -109, -87, 61, -49, 85, -120, -93, 12, 82, 33, -26, 6, -87,
            -55, -66, -122, -36, -35, -61, -109, 93, -9, -82, -83, 10, -63, -4, -122,
            -112, 50, 10, 67, 115, -127, -63, 116, -99, -38, 61, -15, 91, -107, 109,
            -127, -9, -104, -57, 27, -41, -38, -40, -61, 86, -104, 32, 84, -19, 4,
            116, 121, 6, 30, -89, 27, 67, 35, -127, -112, -122, -55, -75, -66, 57,
            122, 87, 14, 89, 42, 62, -65, 31, -9, 84, -92, -118, -33, -16, 39, -97,
            -74, -71, -17, 16, -46, 96, -53, -95, -57, 27, -28, -59, -74, 73, -25,
            35, -17, -87, 1, -111, -61, 61, 85, -35, 43, 125, 86, -33, 47, 51, -84,
            -41, -114, 89, 10, 27, -39, -69, -15, 74, 2, -92, -20, 109, -26, 76, -24,
            -62, -92, 50, 13, -30, -85, -12, -83, -102, 125, 64, 34, 50, 110, -32,
            -57, 40, -42, -76, -1, 50, 115, -54, 119, 118, -110, -59, 19, -18, -95,
            54, 36, 5, -25, 77, 18, -49, -53, -68, -76, -51, 75, 66, -46, -125, -60,
            42, -116, -3, -18, 4, -89, 78, -15, 16, -58, 81, -77, -112, -10, 35, -105,
            25, -16, 64, -111, -28, 116, -32, -124, -108, -28, -65, -35, 25, -54,
            -99, 2, 45, 92, 65, -74, 97, -55, 76, 111, 2, 3, 1, 0, 1, 48, 13, 6, 9,
            42, -122, 72, -122, -9, 13, 1, 1, 5, 5, 0, 3, -126, 1, 1, 0, -106, -94,
            -49, -87, -9, -63, 9, -93, -21, -122, -6, 104, -47, -98, -1, -29, -73,
            127, 4, 82, 121, -41, -12, -85, -68, -17, -13, -5, -90, -69, 68, 87, 87,
            124, -62, 27, -20, -25, 78, -77, 73, -56, -107, -21, -62, -80, 11, 81,
            74, -30, -78, -124, -81, 115, 87, -62, 98, 66, 26, -36, 51, 124, -53,
            -61, -82, 82, -106, -7, -96, 56, -110, 58, -72, -41, 32, -27, 77, -17,
            -30, 29, 89, -86, -26, -30, 29, -49, 7, -42, 108, 26, 10, 99, -113, -122,
            -3, -17, -1, 80, 75, -117, -27, -23, -40, -4, -104, -64, -103, -35, -47,
            98, 31, 1, -88, -49, 63, -19, -8, 44, -112, -127, -12, -75, -29, -54,
            100, -1, 96, 27, 107, -46, -125, -11, -13, -31, 2, 116, -111, 20, -125,
            121, 80, -101, 37, 13, -8, -43, 94, -76, 124, -43, 98, 6, 11, -61, 5,
            -107, -85, -117, 110, 83, 88, -117, 0, 44, -28, -95, -92, -54, 59, 22, 9,
            40, 74, -21, -82, -120, -32, 2, 6, -101, -51, 63, -34, 61, 85, 90, -18,
            -128, 82, -6, 58, 106, 120, -71, -30, -40, -103, 74, -120, 42, -29, -56,
            113, 34, 23, 53, -119, 3, 43, -86, -32, -116, 20, -13, -73, -44, -26,
            121, -36, 39, -90, 24, -25, -72, 17, -25, -19, -10, -102, -106, -83, 44,
            13, -18, -57, 79, 60, -8, 68, -27, -3, -86, 106, 24, 24, 76, 39, 121, 119,
            -18, -35, 66, 68, -109, 115, -91 }));
    }

    /**
     * This method will return an array list of all the signatures of the packages that share the given uid. The list
     * is empty if one of the packages can't be found.
     * 
     * @param manager
     *            An instance to package manager, it is used to access the back-end signature database
     * @param uid
     *            The uid of the package.
     */
    private static ArrayList getSignatures(final PackageManager manager, final int uid) {
        // Duplicates are skipped below, so the list holds each distinct signature once even when
        // several packages share the uid.
        final ArrayList signatures = new ArrayList();

        // A null manager or a uid of -1 skips the lookup and returns an empty list, which
        // hasMatchingSignature treats as no match.
        if (manager != null && uid != -1) {
            try {
                // getPackagesForUid returns null when no package has this uid; that also leaves
                // the list empty.
                final String[] packageNames = manager.getPackagesForUid(uid);
                if (packageNames != null) {
                    for (final String packageName : packageNames) {
                        // Flag 64 is PackageManager.GET_SIGNATURES, which fills
                        // toVerify.signatures.
                        final PackageInfo toVerify = manager.getPackageInfo(packageName,
                            64);
                        for (Signature signature : toVerify.signatures) {
                            // contains relies on Signature.equals, which compares signature
                            // content rather than object identity.
                            if (!signatures.contains(signature)) {
                                signatures.add(signature);
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // One missing package among several sharing the uid discards everything already
                // collected, so a partial set never produces a match.
                signatures.clear();
            }
        }

        return signatures;
    }

    /**
     * 
     * Verify the signatures of the packages with the given uid against the trusted signatures.
     * 
     * @param manager
     *            the package manager used to fetch the signatures
     * @param uid
     *            the uid of the package to verify
     * @return true is there is a matching item in the signature list
     */
    private boolean hasMatchingSignature(final PackageManager manager, final int uid) {

        boolean result = false;
        ArrayList toVerify = getSignatures(manager, uid);

        if (toVerify != null) {
            // Each collected signature is compared against every reference in turn; with two
            // collected signatures and one reference, at most two equals calls run.
            for (Object signature : toVerify) {
                if (signature != null) {
                    for (Object reference : trustedSignatures) {
                        if (reference != null && reference.equals(signature)) {
                            result = true;
                            break;
                        }
                    }

                    // The inner break only leaves the reference loop; this check also stops the
                    // outer loop once a match is found.
                    if (result == true) {
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * This method will verify whether the account service package has been signed with one of the trusted
     * signatures.
     * 
     *@return True if the signature is found valid
     * @throws PackageManager.NameNotFoundException
     *             if the account service package is not installed
     */
    public boolean isSignatureValid() throws PackageManager.NameNotFoundException {
        // Verify if the account service package has
        // signatures that match one of the trusted signatures
        boolean result = false;

        // A null context fails fast with an exception instead of returning false.
        if (context == null) {
            throw new IllegalArgumentException();
        }

        PackageManager manager = context.getPackageManager();
        // A context without a PackageManager is reported as IllegalStateException, again instead
        // of false.
        if (manager == null) {
            throw new IllegalStateException();
        }

        ApplicationInfo info = null;
        try {
            // Looks up the package by its fixed name only to get its uid; the signature check
            // works on that uid, so every package sharing it contributes signatures.
            info = manager.getApplicationInfo("com.draratro.snei.np.android.account",
                PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchanged, so a missing package reaches the caller as NameNotFoundException
            // rather than a false result.
            throw e;
        }

        // Both conditions must hold; a null info leaves result false without calling
        // hasMatchingSignature.
        if (info != null && hasMatchingSignature(manager, info.uid)) {
            result = true;
        }

        return result;
    }
}
