/* Stand-in for the Chromium browser (a host program): only what the SDK reaches by reflection. */
package org.chromium.chrome.browser.tab;

public interface TabObserver {
    void onPageLoadStarted(Tab tab, String url);

    void onPageLoadFinished(Tab tab);

    void onShown(Tab tab);
}
