package com.garsadex.sdk.sso.web;

/** What SSO wants from a page: watched (enabled), filled from a value (fill), and that value. */
public class WebControlState {
    public static final WebControlState NONE = new WebControlState(false, false, null);

    public final boolean enabled;
    public final boolean fill;
    public final String value;

    public WebControlState(boolean enabled, boolean fill, String value) {
        this.enabled = enabled;
        this.fill = fill;
        this.value = value;
    }
}
