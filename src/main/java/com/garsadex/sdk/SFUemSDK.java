/*
 * Provides one process-wide entry point to a security SDK. On first use, the private constructor
 * picks a wrapper, the injected one when SFSdkUtils.isInject() is true and the default one
 * otherwise. It passes that same wrapper to the log, config, auth, launch and tunnel helpers. Most
 * instance methods pass their arguments unchanged to the wrapper and return its result. initSDK
 * initializes the wrapper and only then the tunnel. The diagnosis calls go through
 * SFSecuritySDKFactory instead, and the two static SPA methods call SFMobileSecuritySDK directly.
 */
package com.garsadex.sdk;

import android.content.Context;

import com.garsadex.sdk.base.ISFSecuritySDKWrapper;
import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthStatus;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFCallback;
import com.garsadex.sdk.base.SFGenericNotificationListener;
import com.garsadex.sdk.base.SFGetPswStrategyListener;
import com.garsadex.sdk.base.SFLogoutListener;
import com.garsadex.sdk.base.SFResetPasswordListener;
import com.garsadex.sdk.base.SFSDKExtras;
import com.garsadex.sdk.base.SFSDKMode;
import com.garsadex.sdk.base.SFSetSpaConfigListener;
import com.garsadex.sdk.base.SFTrustDeviceListener;
import com.garsadex.sdk.base.utils.SFSdkUtils;

import java.util.Map;

/**
 * SDK 总入口
 * 统一外部调用
 * */
public class SFUemSDK {

    /**
     * Set once in the constructor and final, so the injected-or-default choice lasts for the life
     * of this singleton; every forwarding method below goes through it.
     */
    private final ISFSecuritySDKWrapper mMobileSecuritySDK;

    private final SFLog mSFLog;
    private final SFConfig mSFConfig;
    private final SFAuth mSFAuth;
    private final SFLaunch mSFLaunch;
    private final SFTunnel mSFTunnel;

    /**
     * Private, so the only instance is the one SingletonHolder builds; the wrapper must be picked
     * first because each helper takes it as its constructor argument.
     */
    private SFUemSDK() {
        //获取 SDK 实例：注入版使用注入版 SDK 接口实例，否则使用非注入版 SDK 接口实例
        if (SFSdkUtils.isInject()) {
            mMobileSecuritySDK = InjectSecuritySDK.getInstance();
        } else {
            mMobileSecuritySDK = DefaultSecuritySDK.getInstance();
        }

        // All five helpers get the same wrapper reference, so calls made through a helper and
        // calls made through this class reach one wrapper object.
        mSFLog = new SFLog(mMobileSecuritySDK);
        mSFConfig = new SFConfig(mMobileSecuritySDK);
        mSFAuth = new SFAuth(mMobileSecuritySDK);
        mSFLaunch = new SFLaunch(mMobileSecuritySDK);
        mSFTunnel = new SFTunnel(mMobileSecuritySDK);
    }

    public SFLog getSFLog() {
        return mSFLog;
    }

    public SFConfig getSFConfig() {
        return mSFConfig;
    }

    public SFAuth getSFAuth() {
        return mSFAuth;
    }

    public SFLaunch getSFLaunch() {
        return mSFLaunch;
    }

    public SFTunnel getSFTunnel() {
        return mSFTunnel;
    }

    /*COMMON*/

    public void initSDK(Context context, SFSDKMode sdkMode, int flags, Map<SFSDKExtras, String> extras) {
        // 初始化 SDK
        mMobileSecuritySDK.initSDK(context, sdkMode, flags, extras);
        // 初始化 Tunnel
        mSFTunnel.init();
    }

    /**
     * 获取 SDK 版本号
     * */
    public String getSdkVersion() {
        return mMobileSecuritySDK.getSdkVersion();
    }

    /**
     * 判断服务器是否为 SDP 服务
     * */
    public boolean isSDPServce() {
        return mMobileSecuritySDK.isSDPServer();
    }

    public SFAuthStatus getAuthStatus() {
        return mMobileSecuritySDK.getAuthStatus();
    }

    /**
     * 判断是否允许用户重置密码。
     * */
    public boolean allowResetPassword() {
        return mMobileSecuritySDK.allowResetPassword();
    }

    /**
     * 用来获取当前服务器配置的密码策略。
     * */
    public void getPswStrategy(final SFGetPswStrategyListener getPswStrategyListener) {
        mMobileSecuritySDK.getPswStrategy(getPswStrategyListener);
    }

    /**
     * 取消认证
     * */
    public void cancelAuth() {
        mMobileSecuritySDK.cancelAuth();
    }

    /**
     * 认证结果回调
     * */
    public void setAuthResultListener(SFAuthResultListener authResultListener) {
        // The listener goes to the wrapper; this class keeps no listener field of its own.
        mMobileSecuritySDK.setAuthResultListener(authResultListener);
    }

    /**
     * 通用消息通知回调
     * */
    public void setGenericNotificationListener(SFGenericNotificationListener genericNotificationListener) {
        mMobileSecuritySDK.setGenericNotificationListener(genericNotificationListener);
    }

    /**
     * 注册登出回调
     * */
    public void registerLogoutListener(SFLogoutListener logoutListener) {
        // Registering, removing and clearing logout listeners all go to the wrapper, so this class
        // keeps no listener list.
        mMobileSecuritySDK.registerLogoutListener(logoutListener);
    }

    /**
     * 取消注册登出回调
     * */
    public void unregisterLogoutListener(SFLogoutListener logoutListener) {
        mMobileSecuritySDK.unregisterLogoutListener(logoutListener);
    }

    public void clearLogoutListeners() {
        mMobileSecuritySDK.clearLogoutListeners();
    }

    /**
     * 获取 SDK 安全链接 cookie
     * */
    public Map<String, String> getCookiesMap(boolean shortTimeOut) {
        // shortTimeOut is passed through unchanged, and the wrapper decides what it affects.
        return mMobileSecuritySDK.getCookiesMap(shortTimeOut);
    }

    /**
     * 获取 SDK 所有安全链接Session
     * */
    public String getSession() {
        return mMobileSecuritySDK.getSession();
    }

    /**
     * 获取 SDK 当前 CSRF Token
     * */
    public String getCsrfToken(String securityUrl) {
        return mMobileSecuritySDK.getCsrfToken(securityUrl);
    }

    /**
     * 获取环境信息
     * */
    public Map<String, String> getEnvInfoMap() {
        return mMobileSecuritySDK.getEnvInfoMap();
    }

    /**
     * 登出
     * */
    public void logout() {
        mMobileSecuritySDK.logout();
    }

    /**
     * 重置密码
     * */
    public void resetPassword(String oldPsw, String newPsw, final SFResetPasswordListener resetPswListener) {
        mMobileSecuritySDK.resetPassword(oldPsw, newPsw, resetPswListener);
    }

    /**
     * 设置信任设备回调
     * */
    public void setTrustDeviceListener(SFTrustDeviceListener trustDeviceListener) {
        mMobileSecuritySDK.setTrustDeviceListener(trustDeviceListener);
    }

    /**
     * 二次认证
     * */
    public void doSecondaryAuth(SFAuthType type, Map<String, String> requirement) {
        // type and requirement reach the wrapper as given; nothing here checks that the map holds
        // what the chosen type needs.
        mMobileSecuritySDK.doSecondaryAuth(type, requirement);
    }

    /**
     * *************************************     Auth Begin     ************************************
     * */
    /**
     * 用户密码认证
     * */
    public void startPasswordAuth(String url, String account, String password) {
        mMobileSecuritySDK.startPasswordAuth(url, account, password);
    }

    /**
     * 短信认证
     * */
    public void startPrimarySmsAuth(String url, String phone) {
        mMobileSecuritySDK.startPrimarySmsAuth(url, phone);
    }

    /**
     * Session 认证
     * */
    public void startSessionAuth(String ticketId, String cookie) {
        mMobileSecuritySDK.startSessionAuth(ticketId, cookie);
    }

    /**
     * 自动获取 session 认证
     * */
    public boolean startAutoTicket() {
        // Unlike the other auth starts, this one returns a value, a boolean taken straight from
        // the wrapper.
        return mMobileSecuritySDK.startAutoTicket();
    }

    /**
     * *************************************     Auth End       ************************************
     * */

    /***************************************************************************************************
     **************************************                       **************************************
     ***************************************        诊断工具         **************************************
     **************************************                       **************************************
     ***************************************************************************************************/

    public void diagnoseDomainResolve(String url, SFCallback callback) {
        // Unlike the methods above, the diagnosis calls skip mMobileSecuritySDK: each looks up an
        // SDK through SFSecuritySDKFactory on every call, which may be a different object from the
        // wrapper chosen in the constructor.
        SFSecuritySDKFactory.getInstance().getSecuritySDK().getDiagnosisEntry().diagnoseDomainResolve(url, callback);
    }

    public void diagnoseProxyLink(String proxyAddr, int proxyPort, SFCallback callback) {
        // proxyAddr and proxyPort are forwarded as given; no range check on the port happens here.
        SFSecuritySDKFactory.getInstance().getSecuritySDK().getDiagnosisEntry().diagnoseProxyLink(proxyAddr, proxyPort, callback);
    }

    public void diagnoseResource(String resourceAddr, int proxyPort, SFCallback callback) {
        // The resource address and port reach the diagnosis entry unchanged, the same as for
        // diagnoseProxyLink.
        SFSecuritySDKFactory.getInstance().getSecuritySDK().getDiagnosisEntry().diagnoseResource(resourceAddr, proxyPort, callback);
    }

    public long getSocks5ProxyPort() {
        // Returned as a long, while the diagnosis methods take ports as int, so a caller feeding
        // this value to diagnoseProxyLink must narrow it first.
        return mMobileSecuritySDK.getSocks5ProxyPort();
    }


    /*****************************************************************************************************
     **************************************                       ****************************************
     ***************************************                       ***************************************
     ***************************************        SPA            ***************************************
     **************************************                       ****************************************
     *****************************************************************************************************/

    public static void setSpaConfig(String json, SFSetSpaConfigListener listener) {
        // Static, so SPA configuration can be set before getInstance() builds the singleton and
        // before initSDK runs; it calls SFMobileSecuritySDK directly and skips the chosen wrapper.
        SFMobileSecuritySDK.setSpaConfig(json, listener);
    }

    public static boolean isSpaSeedExist(String url) {
        // Also static and independent of the wrapper choice; the answer for the given url comes
        // straight from SFMobileSecuritySDK.
        return SFMobileSecuritySDK.isSpaSeedExist(url);
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, on the first
     * getInstance() call, and JVM class initialization runs the constructor once even when threads
     * call in together.
     */
    private static final class SingletonHolder {
        private static final SFUemSDK INSTANCE = new SFUemSDK();
    }

    public static SFUemSDK getInstance() {
        // Every call returns the same object; only the first call triggers construction, and with
        // it the wrapper choice and helper creation.
        return SingletonHolder.INSTANCE;
    }
}
