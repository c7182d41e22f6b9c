package com.garsadex.sdk.sandbox.config;

import java.util.HashSet;
import java.util.Set;

/** The file-operation config: its white list and whether personal media access is denied (mode). */
public class FileConfig extends BaseConfig {
    private final Set<String> mWhiteList = new HashSet<>();
    private boolean mDenyPersonalMedia;

    public FileConfig(boolean enabled) {
        super(enabled);
    }

    public void addWhiteList(Set<String> whiteList) {
        if (whiteList != null) {
            mWhiteList.addAll(whiteList);
        }
    }

    public void setDenyPersonalMedia(boolean mode) {
        mDenyPersonalMedia = mode;
    }

    public boolean isDenyPersonalMedia() {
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
