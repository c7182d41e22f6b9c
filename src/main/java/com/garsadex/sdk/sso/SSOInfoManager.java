package com.garsadex.sdk.sso;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garsadex.sdk.lifecyclemonitor.Foreground;
import com.garsadex.sdk.sso.adapter.ISsoDataProvider;
import com.garsadex.sdk.sso.chromium.ChangeCallback;
import com.garsadex.sdk.sso.chromium.ChangeType;
import com.garsadex.sdk.sso.chromium.ChromiumSsoManager;
import com.garsadex.sdk.sso.model.SsoItem;
import com.garsadex.sdk.sso.util.SsoInfoParser;
import com.garsadex.sdk.sso.util.SsoUtils;
import com.garsadex.sdk.sso.web.WebElement;
import com.garsadex.sdk.utils.SFLogN;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Holds the SSO items the gateway sent after sign-in and plays them back in the Chromium host:
 * when a page on an item's host is ready, each web control of the item is filled or clicked as
 * recorded (a control with a url only on that url's host).
 */
public class SSOInfoManager implements ChangeCallback {
    private static final SSOInfoManager INSTANCE = new SSOInfoManager();
    private ISsoDataProvider provider;
    private ArrayList<SsoItem> items = new ArrayList<>();

    public static SSOInfoManager getInstance() {
        return INSTANCE;
    }

    public ISsoDataProvider getDataProvider() {
        return provider;
    }

    /** After sign-in: the SDK's data provider and the gateway's policy (its SSO items under "sso"). */
    public void start(ISsoDataProvider dataProvider, JSONObject policy) {
        provider = dataProvider;
        SSOConfig.set(policy);
        items = SsoInfoParser.parseSsoInfo(policy.optString("sso"));
        ChromiumSsoManager.getInstance().setCallbacks(new Handler(Looper.getMainLooper()), this);
        ChromiumSsoManager.getInstance().setMode(items.isEmpty() ? 0 : 2, null);
    }

    @Override
    public void onDataChanged(String key, WebElement element, String data) {
    }

    @Override
    public void onWebContentChanged(String url, ChangeType type) {
        Activity activity = Foreground.get().getTopActivity();
        ControlInterceptor interceptor = ChromiumSsoManager.getInstance().getControlInterceptor();
        String host = SsoUtils.getHost(url);
        for (SsoItem item : items) {
            if (host == null || !host.equalsIgnoreCase(item.getHost())) {
                continue;
            }
            item.updateCooledDown();
            if (!item.isEnabled() || !item.isCooledDown()) {
                continue;
            }
            boolean done = false;
            for (SsoControl control : item.getControls()) {
                if (control.isValid() && control.isWebControl()
                        && (!control.isUrlControl() || host.equals(SsoUtils.getHost(control.getExtraData().url)))) {
                    done |= interceptor.interceptClick(activity, control, null);
                }
            }
            if (done) {
                SFLogN.info("SSOInfoManager", "signed in to " + url + " with " + item.getName());
                item.markLogin();
                item.updateCooledDown();
            }
        }
    }
}
