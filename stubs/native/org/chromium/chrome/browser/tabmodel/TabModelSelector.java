/* Stand-in for the Chromium browser (a host program): only what the SDK reaches by reflection. */
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.tab.Tab;

import java.util.ArrayList;
import java.util.List;

public class TabModelSelector {
    private final List<TabModelSelectorObserver> observers = new ArrayList<>();

    public void addObserver(TabModelSelectorObserver o) {
        observers.add(o);
    }

    public void removeObserver(TabModelSelectorObserver o) {
        observers.remove(o);
    }

    public void newTab(Tab tab) {
        for (TabModelSelectorObserver o : new ArrayList<>(observers)) o.onNewTabCreated(tab);
    }
}
