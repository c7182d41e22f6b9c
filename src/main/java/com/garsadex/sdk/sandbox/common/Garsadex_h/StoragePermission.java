package com.garsadex.sdk.sandbox.common.Garsadex_h;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Storage access of the app. */
public class StoragePermission {

    /** The app may read shared storage, so the documents it opens there are to be checked (a guess from the one caller). */
    public static boolean canReadExternalStorage(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
