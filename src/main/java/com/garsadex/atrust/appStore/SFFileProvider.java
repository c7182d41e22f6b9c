package com.garsadex.atrust.appStore;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** The SDK's app-store file provider (authority PACKAGE.garsadex.sdk.appstore.fileProvider in the manifest). */
public class SFFileProvider extends androidx.core.content.FileProvider {
    public static Uri uriForFile(Context context, String authority, File file) {
        return getUriForFile(context, authority, file);
    }
}
