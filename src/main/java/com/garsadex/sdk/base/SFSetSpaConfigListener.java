package com.garsadex.sdk.base;

public interface SFSetSpaConfigListener {
    void onSetSpaConfig(String spins, SFBaseMessage message);
}
