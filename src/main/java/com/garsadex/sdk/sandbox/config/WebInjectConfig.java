package com.garsadex.sdk.sandbox.config;

/** The web-inject config. */
public class WebInjectConfig extends BaseConfig {

    public WebInjectConfig(boolean enabled) {
        super(enabled);
    }
}
