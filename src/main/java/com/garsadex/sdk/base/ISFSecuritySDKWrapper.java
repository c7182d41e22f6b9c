package com.garsadex.sdk.base;

import android.content.Context;

import java.util.Map;

/** What SFUemSDK and its helpers ask of the SDK. */
public interface ISFSecuritySDKWrapper {
    void initSDK(Context context, SFSDKMode sdkMode, int flags, Map<SFSDKExtras, String> extras);

    String getSdkVersion();

    boolean isSDPServer();

    SFAuthStatus getAuthStatus();

    boolean allowResetPassword();

    void getPswStrategy(SFGetPswStrategyListener listener);

    void cancelAuth();

    void setAuthResultListener(SFAuthResultListener listener);

    void setGenericNotificationListener(SFGenericNotificationListener listener);

    void registerLogoutListener(SFLogoutListener listener);

    void unregisterLogoutListener(SFLogoutListener listener);

    void clearLogoutListeners();

    Map<String, String> getCookiesMap(boolean shortTimeOut);

    String getSession();

    String getCsrfToken(String securityUrl);

    Map<String, String> getEnvInfoMap();

    void logout();

    void resetPassword(String oldPsw, String newPsw, SFResetPasswordListener listener);

    void setTrustDeviceListener(SFTrustDeviceListener listener);

    void doSecondaryAuth(SFAuthType type, Map<String, String> requirement);

    void startPasswordAuth(String url, String account, String password);

    void startPrimarySmsAuth(String url, String phone);

    void startSessionAuth(String ticketId, String cookie);

    boolean startAutoTicket();

    long getSocks5ProxyPort();

    void regetSmsCode(SFRegetSmsListener listener);

    void regetRandCode(SFRegetRandCodeListener listener);

    /** One call to a native module; the answer (a JSON string) comes to callback. */
    void dispatch(String module, String method, String params, SFCallback callback);
}
