package com.garsadex.sdk.sandbox.policy;

import com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog;
import com.garsadex.sdk.sandbox.business.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Fills the configs from a policy JSON: {"clipboard": {enable, mode, copyLength}, "share_restriction":
 * {enable, mode, from: [..], to: [..]}, "file_operation": {enable, mode, whiteList: [..]}, "water_mark":
 * {enable}, "capture_screen": {enable}}. The app's own policy fills its configs; another app's policy
 * (own false) fills the other_app_* ones.
 */
public class PolicyLoader {
    private static final String TAG = "PolicyLoader";
    private static final PolicyLoader INSTANCE = new PolicyLoader();

    public static PolicyLoader getInstance() {
        return INSTANCE;
    }

    public void loadPolicy(String policy, boolean own) {
        JSONObject root;
        try {
            root = new JSONObject(policy == null || policy.isEmpty() ? "{}" : policy);
        } catch (JSONException e) {
            BusinessLog.e(TAG, "bad policy: " + e.getMessage());
            return;
        }
        JSONObject clip = root.optJSONObject("clipboard");
        JSONObject share = root.optJSONObject("share_restriction");
        if (!own) {
            ConfigManager.setOtherAppClipboardConfig(on(clip), mode(clip), clip == null ? 0 : clip.optInt("copyLength"));
            ConfigManager.setOtherAppShareRestrictionConfig(on(share), mode(share), set(share, "from"), set(share, "to"));
            return;
        }
        ConfigManager.setClipboardConfig(on(clip), mode(clip), clip == null ? 0 : clip.optInt("copyLength"));
        ConfigManager.setShareRestrictionConfig(on(share), mode(share), set(share, "from"), set(share, "to"));
        JSONObject file = root.optJSONObject("file_operation");
        ConfigManager.setFileOperationConfig(on(file), file != null && file.optBoolean("mode"), set(file, "whiteList"));
        ConfigManager.setWaterMarkConfig(on(root.optJSONObject("water_mark")), null);
        ConfigManager.setCaptureScreenConfig(on(root.optJSONObject("capture_screen")));
    }

    private static boolean on(JSONObject section) {
        return section != null && section.optBoolean("enable");
    }

    private static int mode(JSONObject section) {
        return section == null ? 0 : section.optInt("mode");
    }

    private static Set<String> set(JSONObject section, String key) {
        Set<String> values = new HashSet<>();
        JSONArray array = section == null ? null : section.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }
}
