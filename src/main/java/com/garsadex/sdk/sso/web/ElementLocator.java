package com.garsadex.sdk.sso.web;

import org.json.JSONObject;

/** Scripts that act on one element of the page, found by id (idType 0) or name (idType 1). */
public class ElementLocator {
    public static String forText(String id, int idType, String escapedText) {
        return "garsadexSso.setText(" + JSONObject.quote(id) + "," + idType + ",'" + escapedText + "')";
    }

    public static String forChecked(String id, int idType, boolean checked) {
        return "garsadexSso.setChecked(" + JSONObject.quote(id) + "," + idType + "," + checked + ")";
    }

    public static String forAction(String id, int idType, String action) {
        return "garsadexSso.perform(" + JSONObject.quote(id) + "," + idType + "," + JSONObject.quote(action) + ")";
    }
}
