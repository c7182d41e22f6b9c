package natives;

import com.garsadex.sdk.sandbox.business.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Stands in for the SDK native library's policy store (ConfigManager's natives): it keeps the sandbox
 * part of the policy the gateway pushes after sign-in ("sandbox", this app's; "otherApps", by package)
 * and its EMM white list ("emmWhiteApps"), and calls ConfigManager.dispatchPolicyChanged when the
 * policy changes, as the native side does.
 */
@Implements(ConfigManager.class)
public class ShadowConfigManager {
    private static JSONObject sPolicy = new JSONObject();

    /** The gateway pushed a policy after sign-in. */
    static void policyPushed(JSONObject policy) {
        sPolicy = policy;
        ReflectionHelpers.callStaticMethod(ConfigManager.class, "dispatchPolicyChanged");
    }

    @Implementation
    protected static void updatePolicyNative(String config) throws Exception {
        policyPushed(new JSONObject(sPolicy.toString()).put("sandbox", new JSONObject(config)));
    }

    @Implementation
    protected static String getEmmPolicy(String packageId) {
        JSONObject p = packageId.equals(RuntimeEnvironment.getApplication().getPackageName()) ? sPolicy.optJSONObject("sandbox")
                : sPolicy.optJSONObject("otherApps") == null ? null : sPolicy.optJSONObject("otherApps").optJSONObject(packageId);
        return p == null ? "" : p.toString();
    }

    @Implementation
    protected static ArrayList<String> getEmmWhiteAppList() {
        ArrayList<String> list = new ArrayList<>();
        JSONArray a = sPolicy.optJSONArray("emmWhiteApps");
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    @Resetter
    public static void reset() {
        sPolicy = new JSONObject();
    }
}
