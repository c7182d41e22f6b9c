package com.garsadex.sdk.sso.chromium;

import android.graphics.Bitmap;

import com.garsadex.sdk.sso.web.WebPage;

/** Hears a finished capture of a tab's content. */
public interface CaptureCallback {
    void onCaptured(WebCaptureTask task, WebPage page, Bitmap bitmap);
}
