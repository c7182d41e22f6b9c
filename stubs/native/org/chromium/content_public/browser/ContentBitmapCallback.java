/* Stand-in for the Chromium browser (a host program): only what the SDK reaches by reflection. */
package org.chromium.content_public.browser;

import android.graphics.Bitmap;

public interface ContentBitmapCallback {
    void onFinishGetBitmap(Bitmap bitmap);
}
