package com.garsadex.atrust.appStore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.garsadex.atrust.SdpLog.Log;

import java.security.MessageDigest;
import java.util.ArrayList;

/** Signature digests of an installed package. */
public class PackageSignatures {
    /** Hex digest (algorithm as MessageDigest names it, e.g. "SHA256") of each signing certificate; empty if none. */
    public static ArrayList<String> getDigests(Context context, String pkg, String alg) {
        ArrayList<String> list = new ArrayList<>();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return list;
            }
            MessageDigest md = MessageDigest.getInstance(alg.replaceFirst("^SHA(\\d)", "SHA-$1"));
            for (Signature s : signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : md.digest(s.toByteArray())) {
                    hex.append(String.format("%02X", b));
                }
                list.add(hex.toString());
            }
        } catch (Exception e) {
            Log.e("AppStore", "get signature of " + pkg + " failed", e);
        }
        return list;
    }
}
