package com.garsadex.sdk.sandbox.config;

/** The base config (Config) as ConfigManager names it, with its method entry. */
public class BaseConfig extends Config {

    public BaseConfig() {
    }

    public BaseConfig(boolean enabled) {
        super(enabled);
    }

    /** One hooked method of a config, on or off. */
    public static class MethodEntry {
        private boolean mEnabled;
        private final String mMethod;

        public MethodEntry(boolean enabled, String method) {
            mEnabled = enabled;
            mMethod = method;
        }

        public String getMethod() {
            return mMethod;
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }
    }
}
