package com.garsadex.sdk.sso.model;

import com.garsadex.sdk.sso.control.ControlExtraData;

/** A control's extra data from the gateway, plus the host of the item it belongs to. */
public class ExtraInfo extends ControlExtraData {
    public String host;

    public ExtraInfo(ControlExtraData d) {
        super(d.webViewId, d.webViewCodedId, d.url, d.initCodeId, d.controlType, d.clickEventType);
    }

    public static ExtraInfo parse(String extra) {
        ControlExtraData d = ControlExtraData.parse(extra);
        return d == null ? null : new ExtraInfo(d);
    }
}
