package com.garsadex.sdk.sso.rule;

import android.view.View;

/** A value to put into the pages of one host. */
public class HostRule {
    private final String host;
    private final String value;

    public HostRule(String host, String value) {
        this.host = host;
        this.value = value;
    }

    public String getHost() {
        return host;
    }

    public String resolveValue(View view, String forHost) {
        return value;
    }
}
