/* Stand-in for the Chromium browser (a host program): only what the SDK reaches by reflection. */
package org.chromium.content_public.browser;

public interface JavaScriptCallback {
    void handleJavaScriptResult(String result);
}
