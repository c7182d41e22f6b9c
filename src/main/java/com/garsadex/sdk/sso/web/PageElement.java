package com.garsadex.sdk.sso.web;

import org.json.JSONObject;

/** A page element parsed from the page script's JSON (a WebElement). */
public class PageElement extends WebElement {
    public static PageElement fromJson(JSONObject json) {
        PageElement e = new PageElement();
        e.tagName = json.optString("tag");
        e.type = json.optString("type");
        e.id = json.optString("id");
        e.name = json.optString("name");
        e.text = json.optString("text");
        e.codedId = json.optString("coded_id");
        e.initCodedId = json.optString("init_coded_id");
        return e;
    }
}
