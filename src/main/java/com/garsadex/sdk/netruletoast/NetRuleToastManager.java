package com.garsadex.sdk.netruletoast;

import android.app.Activity;

import com.garsadex.sdk.lifecyclemonitor.Foreground;
import com.garsadex.sdk.netruletoast.bean.NetForbidInfo;
import com.garsadex.sdk.netruletoast.view.NetRuleToast;
import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.utils.SFLogN;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the net-forbid toast over the top activity for a message from the native side:
 * {"forbidAddress": "host", "forbidPort": 443}.
 */
public class NetRuleToastManager {
    private static final String TAG = "NetRuleToastManager";
    private static final NetRuleToastManager INSTANCE = new NetRuleToastManager();

    public static NetRuleToastManager getInstance() {
        return INSTANCE;
    }

    public void showNetForbidToast(String msg) {
        final NetForbidInfo info;
        try {
            JSONObject json = new JSONObject(msg);
            info = new NetForbidInfo(json.getString("forbidAddress"), json.getInt("forbidPort"));
        } catch (JSONException e) {
            SFLogN.warn(TAG, "bad net forbid message: " + msg, e);
            return;
        }
        SandboxManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = Foreground.get().getTopActivity();
                if (activity == null) {
                    SFLogN.warn2(TAG, "net forbid toast not shown", "no top activity");
                    return;
                }
                new NetRuleToast(activity, info).show();
            }
        });
    }
}
