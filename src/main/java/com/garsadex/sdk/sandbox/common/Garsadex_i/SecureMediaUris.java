package com.garsadex.sdk.sandbox.common.Garsadex_i;

import android.net.Uri;

/** The secure media provider's images, image thumbnails, videos and video thumbnails. */
public class SecureMediaUris {
    private static final String BASE = "content://com.garsadex.emm.providers.media/external/";
    public static final Uri IMAGES = Uri.parse(BASE + "images/media");
    public static final Uri IMAGE_THUMBNAILS = Uri.parse(BASE + "images/thumbnails");
    public static final Uri VIDEOS = Uri.parse(BASE + "video/media");
    public static final Uri VIDEO_THUMBNAILS = Uri.parse(BASE + "video/thumbnails");
}
