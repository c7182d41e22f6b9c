package com.garsadex.sdk.base;

public interface SFGetPswStrategyListener {
    void onGetPswStrategy(String displayTitle, String pwdRuleJson);
}
