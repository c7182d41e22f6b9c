package com.garsadex.sdk.sandbox.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** A policy config: on/off (or forced on), a mode, and the hooked methods it covers, each on/off. */
public class Config {
    private final Map<String, BaseConfig.MethodEntry> mEntries = new LinkedHashMap<>();
    private boolean mEnabled;
    private boolean mForceEnabled;
    private int mMode;

    public Config() {
    }

    public Config(boolean enabled) {
        mEnabled = enabled;
    }

    public void addEntry(BaseConfig.MethodEntry entry) {
        mEntries.put(entry.getMethod(), entry);
    }

    public BaseConfig.MethodEntry getEntry(String method) {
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
        BaseConfig.MethodEntry entry = mEntries.get(method);
        return isEnabled() && entry != null && entry.isEnabled();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{enabled=" + mEnabled + ", force=" + mForceEnabled + ", mode=" + mMode
                + ", entries=" + mEntries.keySet() + "}";
    }
}
