// Stand-in for the host app runtime (uni-app x): a page element, written from its callers. Declared in Java so
// that callers may use both the property form (tagName) and the getter form (getTagName()).
package io.dcloud.uniappxv.runtime;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class UniElement {
    private String id;
    private String tagName = "";
    private UniElement parentElement;
    private View androidView;
    private final List<UniElement> children = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTagName() { return tagName; }
    public void setTagName(String tagName) { this.tagName = tagName; }
    public UniElement getParentElement() { return parentElement; }
    public View getAndroidView() { return androidView; }
    protected void setAndroidView(View view) { androidView = view; }

    public void appendChild(UniElement child) {
        child.parentElement = this;
        children.add(child);
    }

    /** Only "#id" selectors: the first descendant with that id. */
    public UniElement querySelector(String selector) {
        for (UniElement c : children) {
            if (selector.equals("#" + c.id)) return c;
            UniElement found = c.querySelector(selector);
            if (found != null) return found;
        }
        return null;
    }
}
