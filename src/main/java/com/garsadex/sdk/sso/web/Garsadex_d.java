package com.garsadex.sdk.sso.web;

import org.json.JSONObject;

/** A page element parsed from the page script's JSON (a WebElement). */
public class Garsadex_d extends WebElement {
    public static Garsadex_d Garsadex_a(JSONObject json) {
        Garsadex_d e = new Garsadex_d();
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
