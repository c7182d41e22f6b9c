package com.garsadex.sdk.sandbox.config;

/** The web-inject config. */
public class WebInjectConfig extends Garsadex_b {

    public WebInjectConfig(boolean enabled) {
        super(enabled);
    }
}
