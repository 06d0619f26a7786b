/*
 * Computes a hex fingerprint of an installed package's signing certificate with MD5, SHA1 or
 * SHA256. getSignatures fetches the certificates from PackageManager, getSignatureDigest picks the
 * algorithm, and digest hashes the certificate bytes and hex-encodes them.
 */
package com.solvetia.ai.iplay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtil {

    public static final String ALGORITHM_MD5 = "MD5";
    public static final String ALGORITHM_SHA1 = "SHA1";
    public static final String ALGORITHM_SHA256 = "SHA256";

    public static String getSignatureDigest(Context context, String packageName, String algorithm) {
        Signature[] sigs = getSignatures(context, packageName);
        if (sigs == null) {
            return null;
        }
        // Only the first signature is ever hashed: a recognized algorithm returns on the first
        // pass, and an unrecognized one skips every entry and falls through to null.
        for (Signature sig : sigs) {
            String ss = null;
            if (ALGORITHM_MD5.equals(algorithm)) {
                ss = ALGORITHM_MD5;
            } else if (ALGORITHM_SHA1.equals(algorithm)) {
                ss = ALGORITHM_SHA1;
            } else if (ALGORITHM_SHA256.equals(algorithm)) {
                ss = ALGORITHM_SHA256;
            } else {
                continue;
            }
            return digest(sig, ss);
        }
        return null;
    }

    public static String digest(Signature signature, String algorithm) {
        byte[] cert = signature.toByteArray();
        // Returned unchanged when MessageDigest has no such algorithm.
        String digestCert = "error!";
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            if (md != null) {
                byte[] publicKey = md.digest(cert);
                StringBuilder hexString = new StringBuilder();
                for (byte b : publicKey) {
                    // Setting bit 0x100 forces three hex digits, so substring(1, 3) keeps two
                    // including any leading zero: byte 0x0A gives 0x10A, then "10a", then "0a".
                    String appendString = Integer.toHexString(0xFF & b | 0x100).substring(1, 3);

                    hexString.append(appendString);
                }
                digestCert = hexString.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digestCert;
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            // Null when the package is not installed, and getSignatureDigest turns that into a
            // null digest.
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
