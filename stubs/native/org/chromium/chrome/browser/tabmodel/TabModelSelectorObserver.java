/* Stand-in for the Chromium browser (a host program): only what the SDK reaches by reflection. */
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;

public interface TabModelSelectorObserver {
    void onNewTabCreated(Tab tab);
}
