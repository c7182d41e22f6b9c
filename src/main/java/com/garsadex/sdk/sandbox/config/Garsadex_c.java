package com.garsadex.sdk.sandbox.config;

import java.util.HashSet;
import java.util.Set;

/** The file-operation config: its white list and whether personal media access is denied (mode). */
public class Garsadex_c extends Garsadex_b {
    private final Set<String> mWhiteList = new HashSet<>();
    private boolean mDenyPersonalMedia;

    public Garsadex_c(boolean enabled) {
        super(enabled);
    }

    public void Garsadex_a(Set<String> whiteList) {
        if (whiteList != null) {
            mWhiteList.addAll(whiteList);
        }
    }

    public void Garsadex_a(boolean mode) {
        mDenyPersonalMedia = mode;
    }

    public boolean Garsadex_b() {
        return mDenyPersonalMedia;
    }

    public boolean isHookEnabled() {
        return isEnabled();
    }

    @Override
    public String toString() {
        return super.toString() + "{whiteList=" + mWhiteList + ", denyPersonalMedia=" + mDenyPersonalMedia + "}";
    }
}
