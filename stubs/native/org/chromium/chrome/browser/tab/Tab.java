/* Stand-in for the Chromium browser (a host program): only what the SDK reaches by reflection. */
package org.chromium.chrome.browser.tab;

import org.chromium.content.browser.ContentViewCore;
import org.chromium.content_public.browser.WebContents;

import java.util.ArrayList;
import java.util.List;

/** A tab: loads a page description (WebContents) and tells its observers. */
public class Tab {
    private final List<TabObserver> observers = new ArrayList<>();
    private final WebContents webContents;
    private final ContentViewCore mContentViewCore;

    public Tab(String pageFile) {
        mContentViewCore = new ContentViewCore();
        webContents = new WebContents(pageFile, mContentViewCore);
    }

    public void addObserver(TabObserver o) {
        observers.add(o);
    }

    public String getUrl() {
        return webContents.getUrl();
    }

    public WebContents getWebContents() {
        return webContents;
    }

    public void load() {
        for (TabObserver o : new ArrayList<>(observers)) o.onPageLoadStarted(this, getUrl());
        for (TabObserver o : new ArrayList<>(observers)) o.onPageLoadFinished(this);
        for (TabObserver o : new ArrayList<>(observers)) o.onShown(this);
    }
}
