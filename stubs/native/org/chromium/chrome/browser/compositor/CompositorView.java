/* Stand-in for the Chromium browser (a host program): only what the SDK reaches by reflection. */
package org.chromium.chrome.browser.compositor;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class CompositorView extends FrameLayout {
    private final Rect mCacheVisibleViewport = new Rect();

    public CompositorView(Context context) {
        super(context);
    }
}
