package com.garsadex.sdk.sso.chromium;

import com.garsadex.sdk.sso.web.WebElement;

/** Hears changes in the Chromium host's pages. */
public interface ChangeCallback {
    void onDataChanged(String key, WebElement element, String data);

    void onWebContentChanged(String url, ChangeType type);
}
