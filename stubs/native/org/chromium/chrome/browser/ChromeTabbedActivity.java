/* Stand-in for the Chromium browser (a host program): only what the SDK reaches by reflection. */
package org.chromium.chrome.browser;

import android.app.Activity;
import android.os.Bundle;

import org.chromium.chrome.browser.compositor.CompositorView;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;

/** The browser's activity: on resume it opens one tab with the page description named by extra "page". */
public class ChromeTabbedActivity extends Activity {
    private final TabModelSelector mTabModelSelector = new TabModelSelector();
    private Tab tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new CompositorView(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String page = getIntent().getStringExtra("page");
        if (tab == null && page != null) {
            tab = new Tab(page);
            mTabModelSelector.newTab(tab);
            tab.load();
        }
    }

    public Tab getActivityTab() {
        return tab;
    }
}
