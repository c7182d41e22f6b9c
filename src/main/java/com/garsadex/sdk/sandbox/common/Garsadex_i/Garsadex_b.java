package com.garsadex.sdk.sandbox.common.Garsadex_i;

import android.net.Uri;

/** The secure media provider's images, image thumbnails, videos and video thumbnails. */
public class Garsadex_b {
    private static final String BASE = "content://com.garsadex.emm.providers.media/external/";
    public static final Uri Garsadex_a = Uri.parse(BASE + "images/media");
    public static final Uri Garsadex_b = Uri.parse(BASE + "images/thumbnails");
    public static final Uri Garsadex_c = Uri.parse(BASE + "video/media");
    public static final Uri Garsadex_d = Uri.parse(BASE + "video/thumbnails");
}
