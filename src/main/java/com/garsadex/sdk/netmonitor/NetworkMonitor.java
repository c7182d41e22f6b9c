package com.garsadex.sdk.netmonitor;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.garsadex.sdk.Internal.GarsadexCore;
import com.garsadex.sdk.device.utils.RomUtils;
import com.garsadex.sdk.utils.SFLogN;

/**
 * 定义网络变化监听
 */
public class NetworkMonitor  {

    private Context context;
    private NetworkMonitorReceiver receiver = null;

    public static final NetworkMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private NetworkMonitor() {
    }
    /**
     * The holder class creates the instance lazily, on the first getInstance() call, and the JVM's
     * class initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }


    public void register(Context ctx){
        GarsadexCore core = GarsadexCore.getInstance();
        // The ctx argument is ignored; the context always comes from GarsadexCore and is refreshed
        // on every call, even when already registered.
        context = core.getContext();
        // Registers only once; later calls leave the existing receiver and its listeners in place.
        if (receiver == null) {
            receiver = new NetworkMonitorReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

            // The three-argument overload passes RECEIVER_EXPORTED so system broadcasts still
            // reach the receiver when the check passes.
            if (RomUtils.checkVersionAboveAndroid10()) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }
    }

    public void unregister(Context ctx){
        if (receiver != null) {
            // Uses the context saved by register(), not ctx.
            context.unregisterReceiver(receiver);
        }
        // Dropping the receiver discards every listener it holds, so after a later register() all
        // listeners must be added again.
        receiver = null;
        context = null;
    }

    /**
     * 反注册网络变化监听器
     * @param listener NetworkListener
     * @return true 反注册成功 false 反注册失败
     */
    public boolean unregisterNetworkListener(NetworkListener listener) {
        // Also returns false before register() or after unregister(), although the log only
        // mentions a null listener.
        if (listener == null || receiver == null) {
            SFLogN.error("NetworkMonitor", "Unregister network monitor fail, NetworkListener is null");
            return false;
        }
        return receiver.unregisterNetworkListener(listener);
    }

    /**
     * 注册网络变化监听器
     * @param listener NetworkListener
     * @return true 注册成功 false 注册失败
     */
    public boolean registerNetworkListener(NetworkListener listener) {
        if (listener == null || receiver == null) {
            SFLogN.error("NetworkMonitor", "Register network monitor fail, NetworkListener is null");
            return false;
        }
        return receiver.registerNetworkListener(listener);
    }

    /**
     * Wi-Fi 状态监听器反注册
     * @param listener 监听器
     */
    public boolean unregisterWiFiListener(WiFiStateListener listener) {
        if (listener == null || receiver == null) {
            SFLogN.error("NetworkMonitor", "Unregister wifi change listener fail, WiFiStateListener is null");
            return false;
        }
        return receiver.unregisterWiFiListener(listener);
    }

    /**
     * Wi-Fi 状态监听器注册
     * @param listener 监听器
     */
    public boolean registerWiFiListener(WiFiStateListener listener) {
        if (listener == null || receiver == null) {
            SFLogN.error("NetworkMonitor", "Register wifi change listener fail, WiFiStateListener is null");
            return false;
        }
        return receiver.registerWiFiListener(listener);
    }

    /**
     * 实现WiFi变化监听
     */
    public interface WiFiStateListener {
        /**
         * Wi-Fi 当前状态和上次状态改变时的回调
         * @param wifiState
         *  {@link WifiManager#WIFI_STATE_ENABLING} 正在启用Wifi
         *  {@link WifiManager#WIFI_STATE_ENABLED} Wifi已启用
         *  {@link WifiManager#WIFI_STATE_DISABLING} 正在关闭Wifi
         *  {@link WifiManager#WIFI_STATE_DISABLED} Wifi已关闭
         *  {@link WifiManager#WIFI_STATE_UNKNOWN} Wifi状态未知
         */
        void onWiFiChanged(int wifiState, int previousWifiState, NetworkInfo info);
    }

    /**
     * 实现网络变化监听
     */
    public interface NetworkListener {

        /**
         * 网络状态变化时的回调
         * @param info 网络状态
         * @param hasNetwork true 有网络  false 无网络
         */
        void onNetworkChanged(NetworkInfo info, boolean hasNetwork);
    }


}
