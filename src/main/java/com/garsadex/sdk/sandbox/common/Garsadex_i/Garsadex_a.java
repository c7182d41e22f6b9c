package com.garsadex.sdk.sandbox.common.Garsadex_i;

import android.net.Uri;
import android.provider.MediaStore;

/** The media files table and its counterpart in the secure media provider. */
public class Garsadex_a {
    public static final Uri Garsadex_a = MediaStore.Files.getContentUri("external");
    public static final Uri Garsadex_b = Uri.parse("content://com.garsadex.emm.providers.media/external/file");
}
