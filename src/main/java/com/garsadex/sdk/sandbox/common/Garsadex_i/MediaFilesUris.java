package com.garsadex.sdk.sandbox.common.Garsadex_i;

import android.net.Uri;
import android.provider.MediaStore;

/** The media files table and its counterpart in the secure media provider. */
public class MediaFilesUris {
    public static final Uri EXTERNAL_FILES = MediaStore.Files.getContentUri("external");
    public static final Uri SECURE_EXTERNAL_FILES = Uri.parse("content://com.garsadex.emm.providers.media/external/file");
}
