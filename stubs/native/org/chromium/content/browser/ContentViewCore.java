/* Stand-in for the Chromium browser (a host program): only what the SDK reaches by reflection. */
package org.chromium.content.browser;

import java.util.HashMap;
import java.util.Map;

/** Holds the Java objects the page's scripts can call, by name. */
public class ContentViewCore {
    public final Map<String, Object> interfaces = new HashMap<>();

    public float getScale() {
        return 1f;
    }

    public int getNativeScrollXForTest() {
        return 0;
    }

    public int getNativeScrollYForTest() {
        return 0;
    }

    public void addPossiblyUnsafeJavascriptInterface(Object object, String name, Class<?> annotation) {
        interfaces.put(name, object);
    }
}
