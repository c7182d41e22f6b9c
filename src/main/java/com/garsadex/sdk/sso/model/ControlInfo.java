package com.garsadex.sdk.sso.model;

/** Where a recorded control lives: its view (id or coded id), its type ("webview" for web controls). */
public class ControlInfo {
    public String id;
    public String viewId;
    public String codedId;
    public String initCodedId;
    public String controlType;
    public String text;

    @Override
    public String toString() {
        return "ControlInfo{" + controlType + ", id=" + id + ", viewId=" + viewId + ", codedId=" + codedId
                + ", initCodedId=" + initCodedId + "}";
    }
}
