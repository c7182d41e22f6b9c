/*
 * Models a login control group: an ordered list of SSO controls stepped through one at a time,
 * plus a time-based cooldown that limits how often a login starts. The constructor indexes URL
 * controls by host and notes whether any event control exists; the group's own host is the part of
 * its name after '@'. Callers walk loginStep with currentControl and advanceStep, record a login
 * with markLogin, and ask canLogin or updateCooledDown then isCooledDown whether another attempt
 * may begin. buildControlsJson picks the controls for the current page's host, optionally narrowed
 * to one view, and wraps them as a "controls" array.
 */
package com.garsadex.sdk.sso.control;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.garsadex.sdk.sso.ControlRegistry;
import com.garsadex.sdk.sso.SsoControl;
import com.garsadex.sdk.sso.ViewIdCoder;
import com.garsadex.sdk.sso.util.SsoUtils;
import com.garsadex.sdk.utils.SFLogN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个“登录控件组”包含控件和对应的登录触发条件
 */
public class ControlGroup {

    private final String name;
    private final String host;
    /**
     * Maps a URL host to that host's URL controls in list order; only URL controls are added, so
     * an empty map means the group has none.
     */
    private final HashMap<String, ArrayList<SsoControl>> controlsByHost = new HashMap<>(2);

    /**
     * The list passed to the constructor, indexed by loginStep.
     */
    private ArrayList<SsoControl> controls;
    // 当前登录的步骤，从 0 开始递增
    private int loginStep = 0;
    // 上一次登录的时间（毫秒），用于控制登录频次
    private long lastLoginTime = 0;
    private boolean hasEventControl = false;
    /**
     * Starts true so a new group counts as cooled down until updateCooledDown recomputes it.
     */
    private boolean cooledDown = true;

    public ControlGroup(String groupName, ArrayList<SsoControl> ssoControls) {
        name = groupName;
        controls = ssoControls;
        for (SsoControl control : ssoControls) {
            if (control.isUrlControl()) {
                String controlHost = SsoUtils.getHost(control.getExtraData().url);
                ArrayList<SsoControl> hostControls = controlsByHost.get(controlHost);
                if (hostControls == null) {
                    hostControls = new ArrayList<>(4);
                    controlsByHost.put(controlHost, hostControls);
                }
                hostControls.add(control);
            }
            if (control.isEventControl()) {
                hasEventControl = true;
            }
        }

        host = extractHost(groupName);
    }

    /**
     * Returns an empty tag with no activity, the activity's simple class name when there is no
     * host, otherwise a tag built from the host.
     */
    public static String logTag(Activity activity, String host) {
        if (activity == null) {
            return "";
        }
        if (TextUtils.isEmpty(host)) {
            return activity.getClass().getSimpleName();
        }
        return "GarsadexSecureBrowser@" + host;
    }

    private boolean cooldownElapsed() {
        // A zero timestamp means no login is recorded (the initial state or after clearLastLogin),
        // so the cooldown counts as over. Otherwise more than COOLDOWN_MILLIS of elapsedRealtime
        // must pass: a login at 1,000,000 ms allows another only once now exceeds 1,180,000 ms.
        return lastLoginTime == 0 || SystemClock.elapsedRealtime() - lastLoginTime > COOLDOWN_MILLIS;
    }

    public ArrayList<SsoControl> getControls() {
        return controls;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public boolean hasEventControls() {
        return hasEventControl;
    }

    public boolean hasHostControls() {
        return !controlsByHost.isEmpty();
    }

    public void markLogin() {
        lastLoginTime = SystemClock.elapsedRealtime();
    }

    public void updateCooledDown() {
        // Caches the result so isCooledDown reports the state as of this call, not as of the
        // current time.
        boolean isDown = cooldownElapsed();
        SFLogN.info("",
                "loginStep=%d, lastLoginTime=%d, now=%d, cooledDown=%s",
                loginStep, lastLoginTime, SystemClock.elapsedRealtime(), isDown);
        cooledDown = isDown;
    }

    public void advanceStep() {
        loginStep++;
    }

    public SsoControl currentControl() {
        // Returns null once loginStep has passed the last control; advanceStep does not bound the
        // counter, so resetStep is what brings it back to the first control.
        if (loginStep < controls.size()) {
            return controls.get(loginStep);
        }
        return null;
    }

    public void resetStep() {
        loginStep = 0;
    }

    public void clearLastLogin() {
        lastLoginTime = 0L;
    }

    public boolean isCooledDown() {
        return cooledDown;
    }

    public boolean canLogin() {
        // Login is allowed while steps remain; once every step is used it waits for the cooldown.
        // With 2 controls and loginStep 2, one minute after markLogin this is false.
        return (loginStep < controls.size()) || cooldownElapsed();
    }

    public static String extractHost(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return null;
        }

        // The host is everything after the first '@', so "name@host" gives "host". A name with no
        // '@' gives null, and a trailing '@' gives an empty string.
        int start = groupName.indexOf('@');
        if (start < 0) {
            return null;
        }
        return groupName.substring(start + 1);
    }

    /**
     * 验证所有的事件控件,只要有一个事件控件不存在,就返回false
     *
     * @return  true or false
     */
    public boolean checkEventControls() {
        for (SsoControl control : controls) {
            if (!control.isEventControl()) {
                continue;
            }
            // Each event control is looked up in the registry by its toString text; a group with
            // no event controls passes.
            String key = control.toString();
            if (ControlRegistry.getInstance().findControl(key) == null) {
                return false;
            }
        }
        return true;
    }

    public String buildControlsJson(View view, String currentUrl) {
        String currentHost = SsoUtils.getHost(currentUrl);
        // A URL with no host yields null, as does a host that has no URL controls.
        if (TextUtils.isEmpty(currentHost)) {
            return null;
        }

        ArrayList<SsoControl> interestedControls = controlsByHost.get(currentHost);
        if (interestedControls == null || interestedControls.isEmpty()) {
            return null;
        }

        JSONArray controlsJson = new JSONArray();

        if (view == null) {
            // 未指定 View 时提交所有控件
            for (SsoControl control : interestedControls) {
                controlsJson.put(control.toJson());
            }
        } else {
            // A view with an id is matched by its decimal id string against webViewId, so id
            // 2131230890 matches "2131230890". A view without an id falls back to the coded id
            // from ViewIdCoder, and if none can be made the result is null.
            if (view.getId() != View.NO_ID) {
                String webViewId = Integer.toString(view.getId());
                for (SsoControl control : interestedControls) {
                    if (webViewId.equals(control.getExtraData().webViewId)) {
                        controlsJson.put(control.toJson());
                    }
                }
            } else {
                String webViewCodedId = ViewIdCoder.codedId(view);
                if (TextUtils.isEmpty(webViewCodedId)) {
                    return null;
                }
                for (SsoControl control : interestedControls) {
                    if (webViewCodedId.equals(control.getExtraData().webViewCodedId)) {
                        controlsJson.put(control.toJson());
                    }
                }
            }
        }

        String logTag = "";
        SFLogN.info(logTag, "interestedControls.length()=" + controlsJson.length());
        // No matching control yields null rather than an empty array, so a non-null result always
        // has something to submit.
        if (controlsJson.length() <= 0) {
            return null;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("controls", controlsJson);
            return data.toString();
        } catch (JSONException e) {
            SFLogN.error(logTag, "put interestedControls failed", e);
            return null;
        }
    }

    /**
     * Three minutes, which is 180,000 ms.
     */
    private static final long COOLDOWN_MILLIS = TimeUnit.MINUTES.toMillis(3);
}
