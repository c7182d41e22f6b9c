package com.garsadex.sdk.sso.web;

import android.text.TextUtils;

/** One element of a page's hierarchy, as the page script reports it. */
public class WebElement {
    public String tagName;
    public String type;
    public String id;
    public String name;
    public String text;
    public String codedId;
    public String initCodedId;
    /** The click action to perform on it (set before a click). */
    public String action;

    public String getTagName() {
        return tagName;
    }

    /** Its control type: radiobutton, checkbox, edittext, listview or button. */
    public String getType() {
        return type;
    }

    /** The way a script finds it: by id (type 0) or else by name (type 1). */
    public boolean resolveId(String[] idHolder, int[] typeHolder) {
        if (!TextUtils.isEmpty(id)) {
            idHolder[0] = id;
            typeHolder[0] = 0;
            return true;
        }
        if (!TextUtils.isEmpty(name)) {
            idHolder[0] = name;
            typeHolder[0] = 1;
            return true;
        }
        return false;
    }

    /** Tag test (selector type). */
    public boolean matchesTag(String selectorType) {
        return TextUtils.isEmpty(selectorType) || selectorType.equalsIgnoreCase(tagName);
    }

    /** Name test. */
    public boolean matchesName(String value) {
        return TextUtils.equals(value, name);
    }

    /** Id test. */
    public boolean matchesId(String attr) {
        return TextUtils.isEmpty(attr) || attr.equals(id);
    }

    @Override
    public String toString() {
        return "<" + tagName + " type=" + type + " id=" + id + " name=" + name + ">";
    }
}
