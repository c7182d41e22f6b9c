package com.garsadex.sdk.sandbox.config;

/** The base config (Config) as ConfigManager names it, with its method entry. */
public class Garsadex_b extends Config {

    public Garsadex_b() {
    }

    public Garsadex_b(boolean enabled) {
        super(enabled);
    }

    /** One hooked method of a config, on or off. */
    public static class Garsadex_a {
        private boolean mEnabled;
        private final String mMethod;

        public Garsadex_a(boolean enabled, String method) {
            mEnabled = enabled;
            mMethod = method;
        }

        public String Garsadex_b() {
            return mMethod;
        }

        public boolean Garsadex_c() {
            return mEnabled;
        }

        public void Garsadex_a(boolean enabled) {
            mEnabled = enabled;
        }
    }
}
