package com.garsadex.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.garsadex.atrust.JNIBridge.JniTool;
import com.garsadex.sdk.Internal.GarsadexCore;
import com.garsadex.sdk.base.ISFSecuritySDKWrapper;
import com.garsadex.sdk.base.SFAuthMode;
import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthStatus;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFBaseMessage;
import com.garsadex.sdk.base.SFCallback;
import com.garsadex.sdk.base.SFGenericNotificationListener;
import com.garsadex.sdk.base.SFGetPswStrategyListener;
import com.garsadex.sdk.base.SFLogoutListener;
import com.garsadex.sdk.base.SFLogoutType;
import com.garsadex.sdk.base.SFRegetRandCodeListener;
import com.garsadex.sdk.base.SFRegetSmsListener;
import com.garsadex.sdk.base.SFResetPasswordListener;
import com.garsadex.sdk.base.SFSDKExtras;
import com.garsadex.sdk.base.SFSDKMode;
import com.garsadex.sdk.base.SFSetSpaConfigListener;
import com.garsadex.sdk.base.SFSmsMessage;
import com.garsadex.sdk.base.SFTrustDeviceListener;
import com.garsadex.sdk.base.receiver.SFCommonReceiverManager;
import com.garsadex.sdk.customtoast.CustomToastManager;
import com.garsadex.sdk.device.DeviceIdCacheManager;
import com.garsadex.sdk.lifecyclemonitor.Foreground;
import com.garsadex.sdk.netmonitor.NetworkMonitor;
import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sso.SSOInfoManager;
import com.garsadex.sdk.sso.adapter.ISsoDataProvider;
import com.garsadex.sdk.uploadlog.SFCollectLogManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK itself: each call goes to the native session through its SFBridge (module, method, JSON
 * params) and the JSON answer {code, msg, serverInfo, ...} is turned into the listener calls. Listeners
 * hear on the main looper, after the call that started them has returned.
 */
public class SFMobileSecuritySDK implements ISFSecuritySDKWrapper, ISsoDataProvider {
    private static final String AUTH = "AuthService";
    private static final String SESSION = "SessionService";
    private static final String CONFIG = "ConfigService";
    private static final String SPA = "SpaService";
    private static final String TUNNEL = "TunnelService";
    private static final String TOPIC_POLICY = "policy";

    private static final SFMobileSecuritySDK INSTANCE = new SFMobileSecuritySDK();

    private volatile SFAuthResultListener mAuthResultListener;
    private SFGenericNotificationListener mGenericNotificationListener;
    private SFTrustDeviceListener mTrustDeviceListener;
    private final List<SFLogoutListener> mLogoutListeners = new CopyOnWriteArrayList<>();
    /** The policy the gateway pushes after sign-in. */
    private volatile JSONObject mPolicy = new JSONObject();
    /** The account signed in with a password: SSO fills it into web pages. */
    private String mAccount, mPassword;

    public static SFMobileSecuritySDK getInstance() {
        return INSTANCE;
    }

    @Override
    public void initSDK(Context context, SFSDKMode sdkMode, int flags, Map<SFSDKExtras, String> extras) {
        GarsadexCore.getInstance().init(context);
        Foreground.init((Application) context.getApplicationContext());
        CustomToastManager.getInstance().init();
        JniTool.setContext(context);
        SFCommonReceiverManager.getInstance().init(context);
        NetworkMonitor.getInstance().register(context);
        JniTool.getInstance().startNetworkMonitor();
        DeviceIdCacheManager.getInstance().init(context);
        SFSecuritySDK sdk = SFSecuritySDKFactory.getInstance().createSecuritySDK(sdkMode.name(), flags);
        JniTool.setAppInfo(getSdkVersion(), "", "");
        sdk.getBridge().setSFSubscribleMessageListener((topic, msg) -> {
            if (TOPIC_POLICY.equals(topic)) {
                mPolicy = json(msg);
                SSOInfoManager.getInstance().start(this, mPolicy);
            } else if (topic.startsWith(SFCollectLogManager.TOPIC_REQUEST)) {
                SFCollectLogManager.getInstance().onMessage(sdk.getBridge(), topic, msg);
            }
        });
        SandboxManager.start(context);
    }

    /** An SDK option the gateway's policy set (SFSDKOptions), "" when it set none. */
    public String getSDKOptions(String key) {
        return mPolicy.optString(key);
    }

    @Override
    public String getSsoUserName() {
        return mAccount;
    }

    @Override
    public String getSsoPassword() {
        return mPassword;
    }

    @Override
    public String ssoEncode(String plainText, String key) {
        return call("SsoService", "encode", "text", plainText, "key", key).optString("text");
    }

    @Override
    public String ssoDecode(String secureText, String key) {
        return call("SsoService", "decode", "text", secureText, "key", key).optString("text");
    }

    @Override
    public String getSdkVersion() {
        return call(CONFIG, "version").optString("version");
    }

    @Override
    public boolean isSDPServer() {
        return call(CONFIG, "isSDP").optBoolean("sdp");
    }

    @Override
    public SFAuthStatus getAuthStatus() {
        return SFAuthStatus.valueOf(call(AUTH, "status").optString("status"));
    }

    @Override
    public boolean allowResetPassword() {
        return mPolicy.optBoolean("allowResetPassword");
    }

    @Override
    public void getPswStrategy(SFGetPswStrategyListener listener) {
        JSONObject answer = call(AUTH, "pswStrategy");
        post(() -> listener.onGetPswStrategy(answer.optString("title"), answer.optString("rule")));
    }

    @Override
    public void cancelAuth() {
        call(AUTH, "cancel");
    }

    @Override
    public void setAuthResultListener(SFAuthResultListener listener) {
        mAuthResultListener = listener;
    }

    @Override
    public void setGenericNotificationListener(SFGenericNotificationListener listener) {
        mGenericNotificationListener = listener;
    }

    @Override
    public void registerLogoutListener(SFLogoutListener listener) {
        mLogoutListeners.add(listener);
    }

    @Override
    public void unregisterLogoutListener(SFLogoutListener listener) {
        mLogoutListeners.remove(listener);
    }

    @Override
    public void clearLogoutListeners() {
        mLogoutListeners.clear();
    }

    @Override
    public Map<String, String> getCookiesMap(boolean shortTimeOut) {
        return map(call(SESSION, "cookies").optJSONObject("cookies"));
    }

    @Override
    public String getSession() {
        return call(SESSION, "session").optString("session");
    }

    @Override
    public String getCsrfToken(String securityUrl) {
        return call(SESSION, "csrfToken", "url", securityUrl).optString("token");
    }

    @Override
    public Map<String, String> getEnvInfoMap() {
        return map(call(SESSION, "envInfo").optJSONObject("env"));
    }

    @Override
    public void logout() {
        SFBaseMessage result = message(call(AUTH, "logout"));
        mPolicy = new JSONObject();
        for (SFLogoutListener listener : mLogoutListeners) {
            post(() -> listener.onLogout(SFLogoutType.LOGOUT_TYPE_USER_ACTIVE, result));
        }
    }

    @Override
    public void resetPassword(String oldPsw, String newPsw, SFResetPasswordListener listener) {
        SFBaseMessage result = message(call(AUTH, "resetPassword", "old", oldPsw, "new", newPsw));
        if (result.mErrCode == 0) {
            post(() -> listener.onPasswordChangedSuccess(SFAuthMode.AUTH_MODE_PASSWORD));
        } else {
            post(() -> listener.onPasswordChangedFailed(SFAuthMode.AUTH_MODE_PASSWORD, result));
        }
    }

    @Override
    public void setTrustDeviceListener(SFTrustDeviceListener listener) {
        mTrustDeviceListener = listener;
    }

    @Override
    public void doSecondaryAuth(SFAuthType type, Map<String, String> requirement) {
        onAuthAnswer(call(AUTH, "secondaryAuth", "type", type.name(), "fields", new JSONObject(requirement)));
    }

    @Override
    public void startPasswordAuth(String url, String account, String password) {
        mAccount = account;
        mPassword = password;
        onAuthAnswer(call(AUTH, "passwordAuth", "url", url, "account", account, "password", password));
    }

    @Override
    public void startPrimarySmsAuth(String url, String phone) {
        onAuthAnswer(call(AUTH, "primarySmsAuth", "url", url, "phone", phone));
    }

    @Override
    public void startSessionAuth(String ticketId, String cookie) {
        onAuthAnswer(call(AUTH, "sessionAuth", "ticket", ticketId, "cookie", cookie));
    }

    /** True when a ticket from an earlier sign-in is there; the sign-in it starts reports as usual. */
    @Override
    public boolean startAutoTicket() {
        JSONObject answer = call(AUTH, "autoTicket");
        if (answer.optInt("code") != 0) {
            return false;
        }
        onAuthAnswer(answer);
        return true;
    }

    @Override
    public long getSocks5ProxyPort() {
        return call(TUNNEL, "socks5Port").optLong("port");
    }

    @Override
    public void regetSmsCode(SFRegetSmsListener listener) {
        JSONObject answer = call(AUTH, "regetSms");
        SFSmsMessage sms = new SFSmsMessage(answer.optInt("code"), answer.optString("msg"), answer.optString("serverInfo"));
        sms.smsApps = answer.optString("smsApps");
        sms.countDown = answer.optInt("countDown");
        sms.isStillValid = answer.optBoolean("stillValid");
        sms.phoneNum = answer.optString("phoneNum");
        sms.tips = answer.optString("tips");
        post(() -> listener.onRegetSmsCode(sms.mErrCode == 0, sms));
    }

    @Override
    public void regetRandCode(SFRegetRandCodeListener listener) {
        JSONObject answer = call(AUTH, "regetRandCode");
        byte[] image = Base64.decode(answer.optString("image"), Base64.DEFAULT);
        post(() -> listener.onRegetRandCode(answer.optInt("code") == 0, image, image.length));
    }

    @Override
    public void dispatch(String module, String method, String params, SFCallback callback) {
        SFSecuritySDKFactory.getInstance().getSecuritySDK().getBridge().dispatch(module, method, params, callback);
    }

    public static void setSpaConfig(String json, SFSetSpaConfigListener listener) {
        JSONObject answer = call(SPA, "setConfig", "config", json);
        post(() -> listener.onSetSpaConfig(answer.optString("spins"), message(answer)));
    }

    public static boolean isSpaSeedExist(String url) {
        return call(SPA, "seedExists", "url", url).optBoolean("exists");
    }

    private void onAuthAnswer(JSONObject answer) {
        SFAuthResultListener listener = mAuthResultListener;
        SFBaseMessage result = message(answer);
        if (listener == null) {
            return;
        }
        if (result.mErrCode != 0) {
            post(() -> listener.onAuthFailed(result));
        } else if (answer.has("next")) {
            SFAuthType next = SFAuthType.valueOf(answer.optString("next"));
            post(() -> listener.onAuthProgress(next, result));
        } else {
            post(() -> listener.onAuthSuccess(result));
        }
    }

    /** One native call, made through the session's bridge; returns its answer. */
    private static JSONObject call(String module, String method, Object... keysAndValues) {
        JSONObject params = new JSONObject();
        final String[] answer = {"{}"};
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        SFSecuritySDKFactory.getInstance().getSecuritySDK().getBridge()
                .dispatch(module, method, params.toString(), args -> answer[0] = (String) args[0]);
        return json(answer[0]);
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SFBaseMessage message(JSONObject answer) {
        return new SFBaseMessage(answer.optInt("code"), answer.optString("msg"), answer.optString("serverInfo"));
    }

    private static Map<String, String> map(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
