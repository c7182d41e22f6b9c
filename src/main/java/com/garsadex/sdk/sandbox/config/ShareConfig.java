package com.garsadex.sdk.sandbox.config;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** The share-restriction config: mode bits and the apps shares may come from and go to. */
public class ShareConfig extends BaseConfig {
    private final Set<String> mFrom = new HashSet<>();
    private final Set<String> mTo = new HashSet<>();

    public ShareConfig(boolean enabled) {
        super(enabled);
    }

    public void addAllowShareFromPackages(Set<String> packages) {
        mFrom.addAll(packages);
    }

    public void addAllowShareToPackages(Set<String> packages) {
        mTo.addAll(packages);
    }

    public Set<String> getAllowShareFromPackages() {
        return mFrom;
    }

    public Collection<String> getAllowShareToPackages() {
        return mTo;
    }

    @Override
    public String toString() {
        return super.toString() + "{from=" + mFrom + ", to=" + mTo + "}";
    }
}
