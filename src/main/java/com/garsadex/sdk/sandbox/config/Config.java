package com.garsadex.sdk.sandbox.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** A policy config: on/off (or forced on), a mode, and the hooked methods it covers, each on/off. */
public class Config {
    private final Map<String, Garsadex_b.Garsadex_a> mEntries = new LinkedHashMap<>();
    private boolean mEnabled;
    private boolean mForceEnabled;
    private int mMode;

    public Config() {
    }

    public Config(boolean enabled) {
        mEnabled = enabled;
    }

    public void addEntry(Garsadex_b.Garsadex_a entry) {
        mEntries.put(entry.Garsadex_b(), entry);
    }

    public Garsadex_b.Garsadex_a getEntry(String method) {
        return mEntries.get(method);
    }

    public boolean isEnabled() {
        return mEnabled || mForceEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setForceEnabled(boolean enabled) {
        mForceEnabled = enabled;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /** A method is hooked while the config is on and its entry is. */
    public boolean isMethodEnable(String method) {
        Garsadex_b.Garsadex_a entry = mEntries.get(method);
        return isEnabled() && entry != null && entry.Garsadex_c();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{enabled=" + mEnabled + ", force=" + mForceEnabled + ", mode=" + mMode
                + ", entries=" + mEntries.keySet() + "}";
    }
}
