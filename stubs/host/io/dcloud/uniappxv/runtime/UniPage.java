// Stand-in for the host app runtime (uni-app x): a page (what getCurrentPages() lists), whose BODY element
// holds the host activity's view.
package io.dcloud.uniappxv.runtime;

import android.view.View;
import io.dcloud.uts.UTSArray;
import io.dcloud.uts.UTSBridge;

public class UniPage {
    private final UniElement body = new UniElement();

    UniPage(View bodyView) {
        body.setTagName("BODY");
        body.setAndroidView(bodyView);
    }

    public UniElement querySelector(String selector) { return body.querySelector(selector); }

    public UTSArray<UniPage> getDialogPages() { return new UTSArray<>(); }

    /** The element with this id, made once: of the class registered for the tag, else a UniNativeViewElement. */
    public UniElement element(String id, String tag) throws ReflectiveOperationException {
        UniElement found = querySelector("#" + id);
        if (found != null) return found;
        Class<? extends UniElement> cls = UTSBridge.componentClass(tag);
        UniElement e = (cls != null ? cls : UniNativeViewElement.class).getDeclaredConstructor().newInstance();
        e.setId(id);
        e.setTagName(tag);
        body.appendChild(e);
        return e;
    }
}
