/*
 * Supplies device, OS, network and package facts to native code as plain strings, ints, booleans
 * or small JSON documents, and passes network state changes back to it through two native
 * callbacks. Nearly every helper reads the static sContext, so setContext must run before them.
 * DNS servers come from the connected network's LinkProperties first, then from system properties
 * by reflection, then from the getprop command, and the result is sorted IPv4 first. Client IPs
 * and the emulator check are cached in static fields. The singleton instance is the network
 * listener, and its callback clears the IP cache and signals enabled or disabled to native code.
 */
package com.garsadex.atrust.JNIBridge;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.garsadex.atrust.appStore.AppStore;
import com.garsadex.atrust.appStore.installer.GarsadexInstaller;
import com.garsadex.sdk.SFMobileSecuritySDK;
import com.garsadex.sdk.SFSecuritySDKFactory;
import com.garsadex.sdk.base.SFSDKOptions;
import com.garsadex.sdk.customtoast.CustomToastManager;
import com.garsadex.sdk.device.StoreInfoManager;
import com.garsadex.sdk.device.utils.RomUtils;
import com.garsadex.sdk.netmonitor.NetworkMonitorBridge;
import com.garsadex.sdk.utils.SFLogN;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.garsadex.sdk.Garsadex_d.Garsadex_b.EmulatorDetector;
import com.garsadex.sdk.Garsadex_d.Garsadex_c.RootDetector;
import com.garsadex.sdk.netmonitor.NetworkUtils;
import com.garsadex.sdk.netruletoast.NetRuleToastManager;

/**
 * One shared instance from getInstance serves as the network state listener, and all other
 * behaviour is static; startNetworkMonitor and stopNetworkMonitor register and unregister that
 * instance.
 */
public class JniTool implements NetworkMonitorBridge.NetworkStateListener {

    /**
     * Fallback for getDnsList when no DNS server can be found, in the same semicolon-separated
     * form that getDnsList returns.
     */
    private static final String DEFAULT_DNS_SERVER = "8.8.8.8;114.114.114.114";
    /**
     * Single-server fallbacks picked by getDnsList through the RomUtils brand checks; only the
     * first brand that matches is used.
     */
    private static final String HUAWEI_DEFAULT_DNS_SERVER = "114.114.114.114";
    private static final String XIAOMI_DEFAULT_DNS_SERVER = "8.8.8.8";
    private static final String VIVO_DEFAULT_DNS_SERVER = "8.8.8.8";
    private static final String TAG = "JniTool.java";
    /**
     * Application context stored once by setContext; it stays null until then, and the helpers
     * that dereference it without a check will throw.
     */
    private static Context sContext = null;
    private static final String HARMONY_OS_CLASS_NAME = "ohos.utils.system.SystemCapability";

    /**
     * Last joined IP string built by getClientIps; it is reused only while sNeedUseCacheIps is
     * true.
     */
    private static String sCacheClientIps = null;
    /**
     * Set by getClientIps after each computation and cleared by onNetworkStateChanged, so a
     * network change forces a fresh read.
     */
    private static boolean sNeedUseCacheIps = false;

    /**
     * Volatile flag written after sCacheIsRunOnEmulator, so a thread that sees it true also sees
     * the stored result; two early callers may both run the detector.
     */
    private static volatile boolean sHasCacheResult = false;
    private static volatile boolean sCacheIsRunOnEmulator = false;


    /**
     * Manifest meta-data key read from the target package by getAppInstalledInfo and reported as
     * appMark.
     */
    private static final String EASYAPP_META_MARK = "com.garsadex.easyapp.version";

    /**
     * 错误码定义
     */
    private enum ResultCode {
        SUCCESS,
        FAILED
    }

    private static final String OPTION_SUCCESS = "success";

    private static final String OPTION_FAILED = "failed";

    private static final String DEFAULT_STRING = "";
    /**
     * Holder class idiom: the JVM creates INSTANCE lazily and once, on the first getInstance call.
     */
    private final static class InstanceHolder {
        private static final JniTool INSTANCE = new JniTool();
    }

    /**
     * Set by setAppInfo; sBuildShortTime and sVcsShortHash stay null until then, and
     * getATrustClientVersion would print "null" for them.
     */
    private static String sVersionName = DEFAULT_STRING;
    private static String sBuildShortTime;
    private static String sVcsShortHash;

    private static final String OS_HARMONY = "HarmonyOS";

    private static final String OS_ANDROID = "Android";

    public static JniTool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 标记列表中的各个app在该设备上是否已安装
     * @param appList 组织好的app json串
     * @return app json串
     */
    public static String convertAppList(String appList) {
        // Any JSON or type error anywhere in the walk lands in the catch, and the untouched input
        // is returned, so partly made changes are dropped.
        try {
            JSONObject json = new JSONObject(appList);
            JSONArray categoryArray = json.optJSONArray("appList");
            // A document with no "appList" array is returned as given; an empty array is logged
            // and also returned unchanged.
            if (categoryArray == null) {
                return appList;
            }
            int categoryCount = categoryArray.length();
            if (categoryCount <= 0) {
                SFLogN.info(TAG, "convertAppList fail, there is no appList array");
                return appList;
            }
            SFLogN.info(TAG, "applist size = " + categoryCount);

            for (int i = 0; i < categoryCount; i++) {
                JSONObject categoryObject = categoryArray.getJSONObject(i);
                // getJSONArray throws when a category has no "apps" key, which aborts the whole
                // conversion through the catch below; an empty "apps" array only skips that
                // category.
                JSONArray appArray = categoryObject.getJSONArray("apps");
                int appCount = appArray.length();
                if (appCount <= 0) {
                    SFLogN.info(TAG, "convertAppList fail, there is no apps array");
                    continue;
                }
                for (int j = 0; j < appCount; j++) {
                    JSONObject appObject = appArray.getJSONObject(j);
                    String packageName = appObject.getString("packageID");
                    SFLogN.info(TAG, "get packageName = " + packageName);

                    // Adds an integer flag rather than a boolean. For example, {"packageID":"a.b"}
                    // becomes {"packageID":"a.b","isInstalled":1} when isAppInstalled finds the
                    // package.
                    appObject.put("isInstalled", isAppInstalled(packageName) ? 1 : 0);
                }
            }
            // Serialises the edited tree, which now holds isInstalled on every app visited.
            return json.toString();
        } catch (Exception e) {
            SFLogN.info(TAG, "convertAppList fail, there is a JSONException = " + e.toString());
        }
        return appList;
    }

    public static void setContext(Context context) {
        Log.i(TAG, "setContext " + context);
        // The first call wins and later contexts are ignored. The stored value is the application
        // context when one exists, else the given context.
        if (sContext != null) {
            return;
        }
        // 避免context持有ui组件
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Stores the three parts that the two version getters below format.
     */
    public static void setAppInfo(String versionName, String buildShortTime, String vcsShortHash) {
        sVersionName = versionName;
        sBuildShortTime = buildShortTime;
        sVcsShortHash = vcsShortHash;
    }

    public static String getAtrustBaseVersion() {
        return sVersionName;
    }

    public static String getATrustClientVersion() {
        // Joins the three stored parts as name.time-hash, for example "1.0", "0101" and "ab12"
        // give "1.0.0101-ab12".
        return String.format("%s.%s-%s", sVersionName, sBuildShortTime, sVcsShortHash);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the empty string without reading the package name.
     */
    public static String openApp(String packageName) {
        return DEFAULT_STRING;
    }

    /**
     * Returns the empty string on every call.
     */
    public static String getAndroidId() {
        return DEFAULT_STRING;
    }

    public static String getClientIps() {
        SFLogN.info(TAG, "getClientIps called, sNeedUseCacheIps: " + sNeedUseCacheIps + ", sCacheClientIps:" + sCacheClientIps);
        // The cache is used only when the flag is set and the stored string is non-empty, so an
        // empty result is always recomputed.
        if (sNeedUseCacheIps && !TextUtils.isEmpty(sCacheClientIps)) {
            SFLogN.info(TAG, "getClientIps use cache result");
            return sCacheClientIps;
        }
        // getIps gathers IPv4 and IPv6 addresses from every connected non-VPN network, in the
        // order the system lists them.
        List<LinkAddress> ipList = getIps(sContext);
        StringBuilder strIp = new StringBuilder();
        for (LinkAddress ip : ipList) {
            String hostAddress = ip.getAddress().getHostAddress();
            if (TextUtils.isEmpty(hostAddress)) {
                continue;
            }
            // Each address is preceded by a separator, and the first one is removed afterwards.
            strIp.append(";");
            strIp.append(hostAddress);
        }

        strIp = new StringBuilder(strIp.toString().replaceFirst(";", ""));

        sCacheClientIps = strIp.toString();
        //用于判断 dns 改变之后下次取地址时不再使用过期的缓存数据
        sNeedUseCacheIps = true;
        // The result is cached even when empty, but the empty case is not reused because of the
        // isEmpty check above.
        SFLogN.info(TAG, "getClientIps From Java:" + strIp);
        return strIp.toString();
    }

    public static String getDnsList() {
        SFLogN.info(TAG, "getDnsList called");
        // getDnsServer already orders IPv4 servers before IPv6 ones, and the filter below keeps
        // that order.
        List<InetAddress> ipList = getDnsServer(sContext);
        StringBuilder strIp = new StringBuilder();
        for (InetAddress ip : ipList) {
            String hostAddress = ip.getHostAddress();
            // Skips empty addresses, addresses beginning with "0.", and IPv6 addresses inside
            // fe80::/64 as tested by isInLinkLocal64.
            if (TextUtils.isEmpty(hostAddress) || hostAddress.startsWith("0.") || isInLinkLocal64(hostAddress)) {
                continue;
            }
            strIp.append(";");
            strIp.append(hostAddress);
        }
        SFLogN.info(TAG, "ori getDnsServerFromJava getDnsServer=" + strIp);
        // Removes "%scope" suffixes before the leading separator is dropped, for example
        // ";fe80::2%wlan0" loses "%wlan0".
        strIp = new StringBuilder(removeInterfaceFromIPv6(strIp.toString()));
        strIp = new StringBuilder(strIp.toString().replaceFirst(";", ""));
        SFLogN.info(TAG, "getDnsServerFromJava getDnsServer=" + strIp);
        // Only when every source gave nothing usable does the brand-based default apply, so the
        // fallback never mixes with real servers.
        if (TextUtils.isEmpty(strIp)) {
            SFLogN.info(TAG, "getDnsServerFromJava is empty, use default dns server");
            // The brand checks run in order, and the first match decides; any other brand gets the
            // two-server DEFAULT_DNS_SERVER.
            if (RomUtils.checkIsHuaweiBrand() || RomUtils.checkIsHonorBrand()) {
                // HuaWei and Honor
                strIp.append(HUAWEI_DEFAULT_DNS_SERVER);
            } else if (RomUtils.checkIsXiaomiBrand()) {
                // xiaomi
                strIp.append(XIAOMI_DEFAULT_DNS_SERVER);
            } else if (RomUtils.checkIsVivoBrand()) {
                // vivo
                strIp.append(VIVO_DEFAULT_DNS_SERVER);
            } else {
                strIp.append(DEFAULT_DNS_SERVER);
            }
        }
        return strIp.toString();
    }

    /**
     * Returns an ordered list that is never null and may be empty; each source is tried only when
     * the one before it found nothing.
     */
    public static List<InetAddress> getDnsServer(Context ctx) {
        List<InetAddress> retDnsList = new ArrayList<InetAddress>();
        List<InetAddress> dnsServer = null;
        // Connected Wi-Fi means only Wi-Fi networks are read; otherwise only non-Wi-Fi networks
        // are read, with VPN excluded in both cases.
        if (NetworkUtils.isWifiConnected(ctx)) {
            SFLogN.info(TAG, "wifi connected, get dns server from wifi");

            dnsServer = getDnsServerFromWifi(ctx);
        } else {
            SFLogN.info(TAG, "wifi disconnected, get dns server from mobile");

            dnsServer = getDnsServerFromMobile(ctx);
        }

        // Both helpers return a list, never null, so isEmpty is safe here.
        if (!dnsServer.isEmpty()) {
            dnsServer = sortDns(dnsServer);
            return dnsServer;
        }

        SFLogN.warn(TAG, "getdnsserver from LinkProperties failed.will try another way.");

        // Second source: the net.dns1 to net.dns4 system properties, which returns null when
        // nothing is found.
        List<InetAddress> reflectionList = getByReflection();
        if (reflectionList != null && reflectionList.size() > 0) {
            SFLogN.info(TAG, "getByReflection");
            reflectionList = sortDns(reflectionList);
            retDnsList.addAll(reflectionList);
            return retDnsList;
        }
        // Last source: parsing the full getprop output; when it also gives nothing, an empty list
        // is returned.
        List<InetAddress> execList = getByCommand();
        if (execList != null && execList.size() > 0) {
            SFLogN.info(TAG, "getByCommand");
            execList = sortDns(execList);
            retDnsList.addAll(execList);
        }
        return retDnsList;
    }

    /**
     * 获取wifi的dns 服务器列表
     */
    private static List<InetAddress> getDnsServerFromWifi(Context ctx) {
        // The list is created before the try, so an exception returns whatever was collected up to
        // that point.
        List<InetAddress> dnsServer = new ArrayList<InetAddress>();
        try {
            SFLogN.info(TAG, "Build.VERSION.SDK_INT =" + Build.VERSION.SDK_INT + " getdnsserver from LinkProperties");
            ConnectivityManager connectionManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] allNetworks = connectionManager == null ? null : connectionManager.getAllNetworks();
            if (allNetworks != null) {
                for (Network network : allNetworks) {
                    NetworkCapabilities networkCapabilities = connectionManager.getNetworkCapabilities(network);
                    NetworkInfo networkInfo = connectionManager.getNetworkInfo(network);
                    String typeName = networkInfo.getTypeName();
                    NetworkInfo.State state = networkInfo.getState();
                    boolean connected = state.equals(NetworkInfo.State.CONNECTED);
                    int type = networkInfo.getType();
                    // VPN networks are recognised by type name here, unlike getIps, which compares
                    // the type constant.
                    if (connected && !"VPN".equalsIgnoreCase(typeName)) {
                        // Only Wi-Fi networks contribute; the mobile helper below uses the reverse
                        // test.
                        if (type == ConnectivityManager.TYPE_WIFI) {
                            SFLogN.info(TAG, "getDnsServerFromWifi networkInfo.getTypeName=" + typeName);
                            LinkProperties linkProperties = connectionManager.getLinkProperties(network);
                            if (linkProperties != null) {
                                for (InetAddress inetAddress : linkProperties.getDnsServers()) {
                                    dnsServer.add(inetAddress);
                                }
                            }
                        }
                    }
                }
                if (dnsServer.size() > 0) {

                    SFLogN.info(TAG, "getDnsServerFromWifi dnsServer: " + dnsServer);
                }
            }
            return dnsServer;
        } catch (Exception ex) {
            SFLogN.error(TAG, "Exception in getDnsServer", ex);
        }
        return dnsServer;
    }

    /**
     * 获取移动设备的dns 服务器列表
     */
    private static List<InetAddress> getDnsServerFromMobile(Context ctx) {
        List<InetAddress> dnsServer = new ArrayList<InetAddress>();
        try {
            SFLogN.info(TAG, "Build.VERSION.SDK_INT =" + Build.VERSION.SDK_INT + " getdnsserver from LinkProperties");
            ConnectivityManager connectionManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] allNetworks = connectionManager == null ? null : connectionManager.getAllNetworks();
            if (allNetworks != null) {
                for (Network network : allNetworks) {
                    NetworkCapabilities networkCapabilities = connectionManager.getNetworkCapabilities(network);
                    NetworkInfo networkInfo = connectionManager.getNetworkInfo(network);
                    String typeName = networkInfo.getTypeName();
                    NetworkInfo.State state = networkInfo.getState();
                    boolean connected = state.equals(NetworkInfo.State.CONNECTED);
                    int type = networkInfo.getType();
                    // 过滤VPN网络
                    if (connected && !"VPN".equalsIgnoreCase(typeName)) {
                        // Every connected non-VPN network that is not Wi-Fi counts, so ethernet
                        // and cellular are both included.
                        if (type != ConnectivityManager.TYPE_WIFI) {
                            SFLogN.info(TAG, "getDnsServerFromMobile networkInfo.getTypeName=" + typeName);
                            LinkProperties linkProperties = connectionManager.getLinkProperties(network);
                            if (linkProperties != null) {
                                for (InetAddress inetAddress : linkProperties.getDnsServers()) {
                                    dnsServer.add(inetAddress);
                                }
                            }
                        }
                    }
                }
                if (dnsServer.size() > 0) {

                    SFLogN.info(TAG, "getDnsServerFromMobile dnsServer: " + dnsServer);
                }
            }

            return dnsServer;
        } catch (Exception ex) {
            SFLogN.error(TAG, "Exception in getDnsServer", ex);
        }
        return dnsServer;
    }

    public static List<InetAddress> getByReflection() {
        try {
            // Reaches the hidden platform SystemProperties class by reflection; the static
            // get(String) is invoked with a null receiver.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class);
            if (getMethod == null) {
                return null;
            }
            List<InetAddress> dnsServer = new ArrayList<InetAddress>();
            // Checks four fixed property keys in order, so net.dns1 comes first in the result
            // before sorting.
            String[] dnsKeys = {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            String dns;
            for (int i = 0; i < dnsKeys.length; i++) {
                dns = (String) getMethod.invoke(null, dnsKeys[i]);
                if (!TextUtils.isEmpty(dns)) {
                    // For a numeric literal, InetAddress.getByName parses it without a lookup; a
                    // failure throws and is caught, discarding the whole list.
                    InetAddress ia = InetAddress.getByName(dns);
                    // contains uses InetAddress equality, so the same address under two keys is
                    // kept once.
                    if (ia != null && !TextUtils.isEmpty(ia.getHostAddress()) && !dnsServer.contains(ia)) {
                        dnsServer.add(ia);
                    }

                }
            }
            if (dnsServer.size() > 0) {
                return dnsServer;
            }
        } catch (Exception ex) {
            SFLogN.error(TAG, "Exception in findDNSByReflection", ex);
        }

        // Returns null instead of an empty list when nothing is found, and the caller checks for
        // both.
        return null;
    }

    public static List<InetAddress> getByCommand() {
        Process process = null;
        try {
            // getprop prints one line per property, in the form "[key]: [value]".
            process = Runtime.getRuntime().exec("getprop");
            InputStream inputStream = process.getInputStream();
            LineNumberReader lineNumberReader = new LineNumberReader(new InputStreamReader(inputStream));
            List<InetAddress> dnsServer = new ArrayList<InetAddress>(5);
            String line;
            while ((line = lineNumberReader.readLine()) != null) {
                int split = line.indexOf("]: [");
                if (split == -1) continue;
                String key = line.substring(1, split);
                String value = line.substring(split + 4, line.length() - 1);
                if (TextUtils.isEmpty(value)) continue;
                // Suffix matching accepts any namespace, so keys such as "x.y.dns2" count as well
                // as net.dns1.
                if (key.endsWith(".dns") || key.endsWith(".dns1")
                        || key.endsWith(".dns2") || key.endsWith(".dns3")
                        || key.endsWith(".dns4")) {
                    InetAddress ia = InetAddress.getByName(value);
                    if (ia != null && !TextUtils.isEmpty(ia.getHostAddress()) && !dnsServer.contains(ia)) {
                        dnsServer.add(ia);
                    }

                }
            }
            if (dnsServer.size() > 0) {
                return dnsServer;
            }
        } catch (IOException e) {
            SFLogN.error(TAG, "Exception in findDNSByExec", e);
        } finally {
            // Destroying the process in finally ends the child even when reading stops early or
            // fails.
            if (process != null) process.destroy();
        }

        return null;
    }

    /**
     * Returns every link address of each connected non-VPN network, both IPv4 and IPv6; the list
     * may be empty and is never null.
     */
    public static List<LinkAddress> getIps(Context ctx) {
        List<LinkAddress> linkAddresses = new LinkedList<LinkAddress>();
        try {
            SFLogN.info(TAG, "Build.VERSION.SDK_INT =" + Build.VERSION.SDK_INT + " get LinkAddresses from LinkProperties");
            ConnectivityManager connectionManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] allNetworks = connectionManager == null ? null : connectionManager.getAllNetworks();
            if (allNetworks != null) {
                for (Network network : allNetworks) {
                    NetworkInfo networkInfo = connectionManager.getNetworkInfo(network);
                    String typeName = networkInfo.getTypeName();
                    boolean connected = networkInfo.isConnected();
                    int type = networkInfo.getType();
                    // isConnected and the TYPE_VPN constant decide which networks count here.
                    if (connected && type != ConnectivityManager.TYPE_VPN) {
                        SFLogN.info(TAG, "networkInfo.getTypeName=" + typeName);
                        LinkProperties linkProperties = connectionManager.getLinkProperties(network);
                        if (linkProperties != null) {
                            linkAddresses.addAll(linkProperties.getLinkAddresses());
                        }
                    }
                }
                if (linkAddresses.size() > 0) {

                    SFLogN.info(TAG, "getIps:" + linkAddresses);
                }
            }
            return linkAddresses;
        } catch (Throwable ex) {
            SFLogN.error(TAG, "Exception in getIps", ex);
        }
        return linkAddresses;
    }

    static String getGateway() {
        // Delegates to NetworkUtils using the stored context.
        return NetworkUtils.getDefaultGateway(sContext);
    }

    static String getNetworkDetail() {
        // 1.判断当前网络类型
        int state = NetworkUtils.getNetworkState(sContext);
        // The SSID is looked up only when getNetworkState returns 1. Every other state returns "".
        if (state != 1) {
            return DEFAULT_STRING;
        }
        SFLogN.info(TAG, "getWiFiSSID in");
        // 2.检测网络配置开关
        final boolean disabled = TextUtils.equals(
                SFMobileSecuritySDK.getInstance().getSDKOptions(SFSDKOptions.OPTIONS_KEY_COLLECT_WIFI_SSID),
                "0");
        // Only the exact option value "0" disables SSID collection; null or any other value allows
        // it.
        if (disabled) {
            SFLogN.info(TAG, "getWiFiSSID disabled, return empty string");
            return DEFAULT_STRING;
        }
        SFLogN.info(TAG, "getWiFiSSID real start");
        // The Wi-Fi service is taken from the application context.
        WifiManager wifiManager = (WifiManager) sContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String ssid = DEFAULT_STRING;
        if (connectionInfo != null) {
            ssid = connectionInfo.getSSID();
        }
        // When the platform hides the SSID, the code matches the current networkId against the
        // configured networks, which is done only with fine location permission.
        if (ssid.equalsIgnoreCase("<unknown ssid>")) {
            int networkId = connectionInfo.getNetworkId();
            if (sContext.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return DEFAULT_STRING;
            }
            // The loop keeps the first configuration whose networkId matches; if none match, the
            // SSID stays unknown and an empty string is returned below.
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration config : configuredNetworks) {
                if (config.networkId == networkId) {
                    ssid = config.SSID;
                    break;
                }
            }
        }
        if (ssid.equalsIgnoreCase("<unknown ssid>")) {
            return DEFAULT_STRING;
        } else {
            // The platform quotes SSIDs, so "\"Office\"" becomes Office.
            return ssid.replace("\"", "");
        }
    }

    public static int getNetworkType() {
        int state = NetworkUtils.getNetworkState(sContext);
        // Inverts the NetworkUtils codes: state 0 gives 1, state 1 gives 0, and every other state
        // gives 255.
        switch (state) {
            case 0:
                return 1;
            case 1:
                return 0;
            default:
                return 255;
        }
    }

    public static String getOsArch() {
        Process process = null;
        try {
            // Reads the primary ABI property through a child process and takes only its first
            // line.
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            InputStreamReader reader;
            reader = new InputStreamReader(process.getInputStream());
            String abi = new BufferedReader(reader).readLine();
            // Order matters: "x86_64" contains "x86" and is reported as "x86"; anything unmatched,
            // or any read error, falls through to "armeabi".
            if (abi.contains("x86")) {
                return "x86";
            } else if (abi.contains("armeabi-v7a")) {
                return "armeabi-v7a";
            } else if (abi.contains("arm64-v8a")) {
                return "arm64-v8a";
            }
        } catch (Exception ignored) {
        } finally {
            if (process != null) process.destroy();
        }
        return "armeabi";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAppName() {
        String appName = DEFAULT_STRING;

        try {
            // Reads this app's own package; on any failure the empty string is returned.
            PackageInfo packageInfo = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            int labelRes = applicationInfo.labelRes;
            // A non-zero labelRes means the label is a resource, resolved in the current locale;
            // otherwise the literal nonLocalizedLabel is used.
            if (labelRes != 0) {
                appName = sContext.getResources().getString(labelRes);
            } else {
                appName = applicationInfo.nonLocalizedLabel.toString();
            }
        } catch (Throwable e) {
            SFLogN.warn(TAG, "getAppName fail because:" + e.getMessage());
        }

        return appName;
    }

    public static String getSystemLang() {
        // The app locale from StoreInfoManager takes priority, and the JVM default locale is used
        // only when it is null; only the language code is returned, such as "en".
        Locale appLocale = StoreInfoManager.getInstance().getAppLocale();
        if (appLocale == null) {
            SFLogN.debug(TAG, "appLocale is null getSystemLang using sys language");
            Locale systemLocale = Locale.getDefault();
            return systemLocale.getLanguage();
        }
        return appLocale.getLanguage();
    }

    public static boolean isKeyguardSecure() {
        if (sContext == null) {
            SFLogN.error(TAG, "isKeyguardSecure context is null");
        }
        KeyguardManager keyguardManager = (KeyguardManager) sContext
                .getSystemService(Context.KEYGUARD_SERVICE);
        // Reports whether a secure lock, such as a PIN, pattern or password, is set.
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * Returns a JSON document with code, data and message. Code 1 with message "failed" means the
     * package could not be read, and the data then holds the default values.
     */
    public static String getAppInstalledInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            SFLogN.warn(TAG, "getAppInstalledInfo failed!The packageName can't be null!");
            return DEFAULT_STRING;
        }
        PackageManager packageManager = sContext.getPackageManager();
        ArrayList<String> sigList = new ArrayList<>();
        boolean isInstalled = false;
        long installedTime = 0L;
        int versionCode = 0;
        String versionName = DEFAULT_STRING;
        String appMark = DEFAULT_STRING;
        ApplicationInfo applicationInfo = null;
        ResultCode resultCode = ResultCode.SUCCESS;
        try {
            // MATCH_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
            // data, and GET_META_DATA fills applicationInfo.metaData for the appMark lookup.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.MATCH_UNINSTALLED_PACKAGES);
            applicationInfo = packageInfo.applicationInfo;
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            installedTime = packageInfo.firstInstallTime;
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException notFound) {
            SFLogN.info(TAG, "There is no  installed app that packageName is " + packageName);
        } catch (Exception ex) {
            SFLogN.warn(TAG, "There is no sdk that packageName is " + packageName, ex);
        }
        String msg;
        // Success depends only on whether applicationInfo was obtained; signatures and appMark are
        // read only in that case.
        if (applicationInfo == null) {
            //未安装返回错误
            msg = OPTION_FAILED;
            resultCode = ResultCode.FAILED;
        } else {
            msg = OPTION_SUCCESS;
            // An empty signature list is logged but still counts as success.
            sigList = AppStore.getInstance().getSignInfo(sContext, packageName);
            if (sigList.isEmpty()) {
                SFLogN.error(TAG, "isCurrentVpnAppInternal failed",
                        "getPubKeyInfo return empty,pkg:" + packageName);
            }
            Bundle data = applicationInfo.metaData;
            // appMark is empty when the package has no meta-data, or no entry under the key, which
            // is handled just below.
            appMark = (data != null) ? data.getString(EASYAPP_META_MARK) : DEFAULT_STRING;
            if (appMark == null) {
                SFLogN.warn2(TAG,"not get appMark", "metaData not contain appMark info");
                appMark = DEFAULT_STRING;
            }
        }

        // Example success:
        // {"code":0,"data":{"signInfo":[...],"isInstalled":true,...,"appMark":""},"message":"success"}.
        return assembleAppInstalledCheckResult(resultCode, sigList, isInstalled, installedTime, versionCode, versionName, appMark, msg);
    }

    private static String assembleAppInstalledCheckResult(ResultCode resultCode, ArrayList<String> sigList, boolean isInstalled,
                                            long installedTime, int versionCode, String versionName, String appMarkInfo, String msg) {
        JSONObject resultData = new JSONObject();
        JSONObject message = new JSONObject();
        // Each signature string becomes one element of the signInfo array.
        JSONArray jsonArray = new JSONArray(sigList);
        try {
            // 应用签名信息
            resultData.put("signInfo", jsonArray);
            // 应用是否安装
            resultData.put("isInstalled", isInstalled);
            // 应用安装时间
            resultData.put("installedTime", installedTime);
            // 应用版本码
            resultData.put("versionCode", versionCode);
            // 应用版本名
            resultData.put("versionName", versionName);
            resultData.put("appMark", appMarkInfo);
            // The ordinal gives 0 or 1; on a JSONException the fields put so far are still
            // serialised.
            message.put("code", resultCode.ordinal());
            message.put("data", resultData);
            message.put("message", msg);
        } catch (JSONException exception) {
            SFLogN.warn(TAG, "generate sdk info failed!", exception);
        }
        return message.toString();
    }

    /**
     * True whenever PackageManager returns info under the same flags as getAppInstalledInfo, so
     * uninstalled packages that kept their data also count.
     */
    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            SFLogN.warn(TAG, "isAppInstalled failed!The packageName can't be null!");
            return false;
        }
        PackageManager packageManager = sContext.getPackageManager();
        try {
            // The return value is ignored; the absence of an exception is the whole test.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception ex) {
            SFLogN.warn(TAG, "There is no sdk that packageName is " + packageName, ex);
            return false;
        }
    }

    /**
     * Delegates to RootDetector on every call, with no caching.
     */
    public static boolean isDeviceRooted() {
        return RootDetector.isRooted();
    }

    public static boolean isRunOnEmulator() {
        // The detector runs once per process; later calls reuse the stored answer.
        if (sHasCacheResult) {
            SFLogN.info(TAG, "use cached emulator result");
            return sCacheIsRunOnEmulator;
        }

        //模拟器检测
        boolean isEmulator = EmulatorDetector.getInstance().isEmulator();
        // The result is written before the flag, so a reader that sees the flag also sees a valid
        // result.
        sCacheIsRunOnEmulator = isEmulator;
        sHasCacheResult = true;

        return isEmulator;
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }

    public static String getOsVersion() {
        // The OS version comes from a system property on that OS and from Build.VERSION.RELEASE
        // otherwise.
        if(isHarmonyOs()) {
            return getHarmonyVersion();
        }else {
            return Build.VERSION.RELEASE;
        }
    }

    /**
     * Returns one of two fixed labels, chosen by the same class-presence test as getOsVersion.
     */
    public static String getSubOs() {
        if(isHarmonyOs()) {
            return OS_HARMONY;
        }else {
            return OS_ANDROID;
        }
    }

    public static String getHarmonyVersion() {
        // Returns an empty string when the property is missing or cannot be read.
        return getProp("hw_sc.build.platform.version", DEFAULT_STRING);
    }

    /**
     * Reads a system property by reflection; an empty value and any reflection failure both give
     * defaultValue.
     */
    private static String getProp(String propName, String defaultValue) {
        String ret = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            ret = (String) method.invoke(cls, propName);
            if( TextUtils.isEmpty(ret)) {
                return defaultValue;
            }
        } catch (Throwable e) {
            SFLogN.warn(TAG, "getProp property is fail", e);
            return defaultValue;
        }
        return ret;
    }

    /**
     * Uses only whether a class named by HARMONY_OS_CLASS_NAME can be loaded; any Throwable during
     * loading means false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class.forName(HARMONY_OS_CLASS_NAME);
        } catch (Throwable e) {
            SFLogN.warn(TAG, "is Not Harmony OS");
            return false;
        }
        return true;
    }

    public static boolean isNetworkAvailable() {

        // Checks only the active network, not all networks as the DNS and IP helpers do.
        ConnectivityManager connectionManager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectionManager == null) {
            SFLogN.error(TAG, "isNetworkAvailable called, getSystemService CONNECTIVITY_SERVICE ret null");
            return false;
        }
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network and gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Implemented in native code; onNetworkStateChanged passes 0 for disabled and 1 for enabled.
     */
    public static native void native_onNetworkChanged(int state);

    /**
     * Declared for native code; nothing in this class calls it.
     */
    public static native void native_onNameserverChanged();

    /**
     * App-private internal files directory; this getter does not guard against a null context.
     */
    public static String getAndroidDirPath() {
        return sContext.getFilesDir().getAbsolutePath();
    }

    public static String getAndroidExternalDirPath() {
        Context ctx = sContext;
        if(ctx == null) {
            SFLogN.error(TAG, "getAndroidExternalDirPath context is null");
            return DEFAULT_STRING;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and an empty string
        // is returned then.
        java.io.File dir = ctx.getExternalFilesDir(null);
        return dir == null ? DEFAULT_STRING : dir.getAbsolutePath();
    }

    /**
     * Milliseconds since boot, counting deep sleep, so the value never goes backwards when the
     * wall clock changes.
     */
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String installApp(String packagePath) {
        // Bit 0x4000 of the security SDK flags is passed to the installer as a boolean.
        int flags = SFSecuritySDKFactory.getInstance().getSecuritySDK().getFlags();
        boolean success = GarsadexInstaller.installApp(sContext, packagePath, (flags & 0x4000) != 0);
        ResultCode resultCode = ResultCode.SUCCESS;
        String msg = OPTION_SUCCESS;
        if (!success) {
            resultCode = ResultCode.FAILED;
            msg = OPTION_FAILED;
        }
        // Result shape: {"code":0,"data":"","message":"success"}, or code 1 with message "failed".
        JSONObject message = new JSONObject();
        try {
            message.put("code", resultCode.ordinal());
            message.put("data", DEFAULT_STRING);
            message.put("message", msg);
        } catch (JSONException exception) {
            SFLogN.warn(TAG, "generate app install result failed!", exception);
        }

        return message.toString();
    }

    public static String unInstallApp(String packageName) {
        // Reports the installer's boolean in the same JSON shape that installApp uses.
        boolean success = GarsadexInstaller.uninstallApp(sContext, packageName);
        ResultCode resultCode = ResultCode.SUCCESS;
        String msg = OPTION_SUCCESS;
        if (!success) {
            resultCode = ResultCode.FAILED;
            msg = OPTION_FAILED;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("code", resultCode.ordinal());
            message.put("data", DEFAULT_STRING);
            message.put("message", msg);
        } catch (JSONException exception) {
            SFLogN.warn(TAG, "generate app unInstall result failed!", exception);
        }

        return message.toString();
    }

    public static String getImei() {
        String result = DEFAULT_STRING;
        try {
            // The phone state permission is checked for this process before the telephony service
            // is touched.
            int granted = sContext.checkPermission(android.Manifest.permission.READ_PHONE_STATE,
                    android.os.Process.myPid(), android.os.Process.myUid());
            if (granted == PackageManager.PERMISSION_GRANTED) {
                SFLogN.info(TAG, "getHardId, has READ_PHONE_STATE permission,get imei");
                TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // getDeviceId can throw or return null; both cases end in the empty string.
                    result = tm.getDeviceId();
                }
            }
        } catch (Throwable th) {
            SFLogN.warn(TAG, "getHardId failed!", th);
        }

        if (result == null) {
            SFLogN.info(TAG, "get imei ret null,will return empty str");
            result = DEFAULT_STRING;
        }

        return result;
    }

    public static boolean showToast(String toastText, String color, int textSize, boolean canAnimation) {
        // Passes the call straight to CustomToastManager and returns its result.
        return CustomToastManager.getInstance().showToast(toastText, color, textSize, canAnimation);
    }

    /**
     * True when the network uses any of four transports: cellular, Wi-Fi, Bluetooth or ethernet.
     */
    boolean isNetworkCapabilitiesValid(NetworkCapabilities capabilities) {
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    @Override
    public void onNetworkStateChanged(Map<String, String> now, Map<String, String> before) {
        SFLogN.info(TAG, "onNetworkStateChanged called");
        // A null current state is treated as the network being lost: native code gets 0 and the IP
        // cache is invalidated.
        if (now == null) {
            SFLogN.info(TAG, "onNetworkStateChanged dispatch network disabled");
            native_onNetworkChanged(0);
            sNeedUseCacheIps = false;
            return;
        }
        String nowNetState = now.get("network_status");

        // Any status other than "4", including null, clears the cache flag, so the next
        // getClientIps reads fresh addresses.
        if (!TextUtils.equals(nowNetState, String.valueOf(4))) {
            SFLogN.info(TAG, "onNetworkStateChanged clear sNeedUseCacheIps");
            sNeedUseCacheIps = false;
        }

        // Only status "3" signals disabled; every other value, including null, signals enabled.
        if (TextUtils.equals(nowNetState, String.valueOf(3))) {
            SFLogN.info(TAG, "onNetworkStateChanged dispatch network disabled");
            native_onNetworkChanged(0);
        } else {
            SFLogN.info(TAG, "onNetworkStateChanged dispatch network enabled");
            native_onNetworkChanged(1);
        }
    }

    /**
     * Registers the singleton, so onNetworkStateChanged starts to receive callbacks.
     */
    public void startNetworkMonitor() {
        NetworkMonitorBridge.getInstance().registerNetworkStateListener(this);
    }

    /**
     * Must be called on the same instance that startNetworkMonitor registered.
     */
    public void stopNetworkMonitor() {
        NetworkMonitorBridge.getInstance().unRegisterNetworkStateListener(this);
    }

    private static String removeInterfaceFromIPv6(String address) {
        if (TextUtils.isEmpty(address)) {
            return address;
        }
        //use regex
        return address.replaceAll("%[0-9a-zA-Z]+", "");
    }

    public static boolean isInLinkLocal64(String address) {
        // Strip off interface.
        int offset = address.indexOf('%');
        if (offset != -1) {
            address = address.substring(0, offset);
        }
        InetAddress inetAddress = null;
        try {
            // A literal address parses without a lookup; unparseable input gives false instead of
            // an exception.
            inetAddress = InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            SFLogN.info(TAG, "invalid address: " + address);
            return false;
        }

        if (inetAddress instanceof Inet6Address) {
            byte[] raw = inetAddress.getAddress();
            // Tests for the fe80::/64 prefix: the first two bytes are fe80 and the next six are
            // zero. For example fe80::1 is true and fe80:1::1 is false; IPv4 addresses always give
            // false.
            return raw[0] == (byte) 0xfe && raw[1] == (byte) 0x80
                    && raw[2] == (byte) 0 && raw[3] == (byte) 0
                    && raw[4] == (byte) 0 && raw[5] == (byte) 0
                    && raw[6] == (byte) 0 && raw[7] == (byte) 0;
        }

        return false;

    }

	
	public static boolean showNetForbidToast(String msg) {
		// Always returns true once the toast has been handed to NetRuleToastManager.
		NetRuleToastManager.getInstance().showNetForbidToast(msg);
		return true;
	}

	
	// dns地址排序，保证IPV4前，IPV6后
	private static List<InetAddress> sortDns(List<InetAddress> dnsList) {
		// A null input gives null, and an empty list is returned as the same object.
		if (dnsList == null) {
			SFLogN.warn2(TAG, "sortDns fail", "list is null");
			return null;
		}
		if (dnsList.size() == 0) {
			SFLogN.warn2(TAG, "sortDns fail", "list size is 0");
			return dnsList;
		}
		SFLogN.info(TAG, "sortDns before:" + dnsList.toString());
		List<InetAddress> resultList = new ArrayList<InetAddress>();
		List<InetAddress> ipv4List = new ArrayList<InetAddress>();
		List<InetAddress> ipv6List = new ArrayList<InetAddress>();

		// A stable split: relative order within each family is kept, so [v6a, v4a, v4b] becomes
		// [v4a, v4b, v6a].
		for (int i = 0; i < dnsList.size(); i++) {
			InetAddress element = dnsList.get(i);
			if (element instanceof Inet4Address) {
				ipv4List.add(element);
			} else {
				ipv6List.add(element);
			}
		}

		if (ipv4List.size() > 0) {
			resultList.addAll(ipv4List);
		}
		if (ipv6List.size() > 0) {
			resultList.addAll(ipv6List);
		}
		return resultList;
	}
}
