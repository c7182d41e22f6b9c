// Stand-in for the host app runtime (uni-app x): an element whose view a module supplies, written from its
// callers. Declared in Java so that both androidActivity and getAndroidActivity() work from Kotlin.
package io.dcloud.uniappxv.runtime;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import io.dcloud.uts.JSON;

public class UniNativeViewElement extends UniElement {
    public Activity getAndroidActivity() { return HostActivity.current; }

    /** The module's view becomes this element's view, shown in the parent's view. */
    public void bindAndroidView(View view) {
        setAndroidView(view);
        UniElement parent = getParentElement();
        if (parent != null && parent.getAndroidView() instanceof ViewGroup) {
            ((ViewGroup) parent.getAndroidView()).addView(view);
        }
    }

    /** The page hears the event; here the page is standard output. */
    public void dispatchEvent(String type, UniNativeViewEvent event) {
        System.out.println("event #" + getId() + " " + type + " " + JSON.INSTANCE.stringify(event.getDetail()));
        System.out.flush();
    }
}
