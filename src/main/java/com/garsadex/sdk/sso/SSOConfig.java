package com.garsadex.sdk.sso;

import org.json.JSONObject;

/** SSO settings from the gateway's policy (record_url, rand_code). */
public class SSOConfig {
    private static volatile JSONObject config = new JSONObject();

    static void set(JSONObject policy) {
        config = policy;
    }

    public static String getString(String key) {
        return config.optString(key);
    }
}
