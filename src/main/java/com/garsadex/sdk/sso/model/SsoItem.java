package com.garsadex.sdk.sso.model;

import com.garsadex.sdk.sso.SsoControl;
import com.garsadex.sdk.sso.control.ControlGroup;

import java.util.ArrayList;

/** One SSO item from the gateway: a login (id "name@host") and its recorded controls. */
public class SsoItem extends ControlGroup {
    public SsoItem(String id, ArrayList<SsoControl> controls) {
        super(id, controls);
    }

    public static String getHost(String id) {
        return extractHost(id);
    }

    public boolean isEnabled() {
        return !getControls().isEmpty();
    }
}
