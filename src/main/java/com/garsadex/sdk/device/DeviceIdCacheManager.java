/*
 * Caches four device identifiers, IMEI, Android ID, Wi-Fi MAC and a random UUID, in a process-wide
 * Hashtable backed by encrypted entries in the com.garsadex.prefs.device preferences. init must
 * run first: it stores the context and loads each stored value that decrypts to non-empty text,
 * and public reads throw a RuntimeException until then. getAndSaveCache fills a missing known key
 * by reading it from the system, writing it encrypted and caching it only when a read-back
 * matches. The UUID is instead taken from, or written to, the security SDK's key-value store, and
 * the UUID path does not write the preferences.
 */
package com.garsadex.sdk.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garsadex.sdk.SFSecuritySDKFactory;
import com.garsadex.sdk.device.utils.DeviceIdCipher;
import com.garsadex.sdk.device.utils.MacAddressUtils;
import com.garsadex.sdk.utils.SFLogN;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public class DeviceIdCacheManager {
    public static final String DEVICE_INFO_PREFIX = "global.deviceinfo.";
    public static final String CONF_KEY_IMEI = DEVICE_INFO_PREFIX + "imei";
    public static final String CONF_KEY_ANDROID_ID = DEVICE_INFO_PREFIX + "android_id";
    public static final String CONF_KEY_SHARED_ANDROID_ID = DEVICE_INFO_PREFIX + "shared_android_id";
    public static final String CONF_KEY_WIFI_MAC = DEVICE_INFO_PREFIX + "wifi_mac";
    public static final String CONF_KEY_UUID = DEVICE_INFO_PREFIX + "uuid";

    public static final String TAG = "DeviceIdCacheManager";
    /**
     * These keys are restored from preferences at init; CONF_KEY_SHARED_ANDROID_ID is not among
     * them.
     */
    private static final List<String> CACHED_KEYS;
    static {
        CACHED_KEYS = Arrays.asList(CONF_KEY_IMEI, CONF_KEY_ANDROID_ID, CONF_KEY_WIFI_MAC, CONF_KEY_UUID);
    }

    /**
     * Hashtable rejects null values, and every put here is guarded by a non-empty check.
     */
    private Hashtable<String, String> memCache = new Hashtable<>();
    private boolean initialized = false;
    private Context appContext = null;

    // 只从内存cache中读取，没有就返回缺省值
    private synchronized String readCachedConf(String key, String defaultValue) {
        checkInit();
        return memCacheValue(key, defaultValue);
    }

    private static String readImei(Context context) {
        try {
            // Checks READ_PHONE_STATE for this process up front. An empty string is returned when
            // the permission is missing, no TelephonyManager exists or any Throwable occurs; a
            // null device id is passed through, and callers treat it as empty.
            int granted = context.checkPermission(
                    android.Manifest.permission.READ_PHONE_STATE,
                    android.os.Process.myPid(), android.os.Process.myUid());
            if (granted == PackageManager.PERMISSION_GRANTED) {
                SFLogN.info(TAG, "getHardId, has READ_PHONE_STATE permission,get imei");
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null)
                    return telephonyManager.getDeviceId();
            }
        } catch (Throwable t) {
            SFLogN.info(TAG, "getHardId failed!", t);
        }
        return "";
    }

    private static String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void updateAndroidId(Context context) {
        // A non-empty cached value is kept as it is; only a miss triggers a fresh system read.
        String value = memCacheValue(CONF_KEY_ANDROID_ID, "");
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        String result = readAndroidId(context);
        if (!TextUtils.isEmpty(result)) {
            // If the write fails, the memory cache stays empty, so the next getAndSaveCache for
            // this key reads and writes again.
            if (saveConf(CONF_KEY_ANDROID_ID, result)) {
                SFLogN.info(TAG, "update config success! key:" + CONF_KEY_ANDROID_ID + " value:" + result);
            } else {
                SFLogN.warn2(TAG, "update config failed!" + CONF_KEY_ANDROID_ID, "write data failed!");
            }
        } else {
            SFLogN.info(TAG, "getAndroidId failed! android id is empty!");
        }
    }

    private void updateImei(Context context) {
        String value = memCacheValue(CONF_KEY_IMEI, "");
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        String result = readImei(context);
        if (!TextUtils.isEmpty(result)) {
            if (saveConf(CONF_KEY_IMEI, result)) {
                SFLogN.info(TAG, "update config success! key:" + CONF_KEY_IMEI + " value:" + result);
            } else {
                SFLogN.warn2(TAG, "update config failed!" + CONF_KEY_IMEI, "write data failed!");
            }
        } else {
            SFLogN.info(TAG, "getIMEI failed! IMEI is empty!");
        }
    }

    private void updateWifiMac(Context context) {
        String value = memCacheValue(CONF_KEY_WIFI_MAC, "");
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        // An empty result is logged as an error, unlike the IMEI and Android ID misses, and
        // nothing is cached.
        String result = MacAddressUtils.getWifiMacAddress(context);
        if (!TextUtils.isEmpty(result)) {
            if (saveConf(CONF_KEY_WIFI_MAC, result)) {
                SFLogN.info(TAG, "update config success! key:" + CONF_KEY_WIFI_MAC + " value:" + result);
            } else {
                SFLogN.warn2(TAG, "update config failed!" + CONF_KEY_WIFI_MAC, "write data failed!");
            }
        } else {
            SFLogN.error2(TAG, "getWifiMac failed! ", "WifiMac address is empty!");
        }
    }

    private static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    private void updateUuid() {
        // 先从MemCache查uuid值，如果有了就不进行操作
        String value = memCacheValue(CONF_KEY_UUID, "");
        if (!TextUtils.isEmpty(value)) {
            SFLogN.info(TAG, "updateConfUuidIfNeed call, MemCache has uuid.");
            return ;
        }

        // MemCache没有uuid，但sdk native层有，更新MemCache
        value = SFSecuritySDKFactory.getInstance().getSecuritySDK().getValueForKey(CONF_KEY_UUID);
        if (!TextUtils.isEmpty(value)) {
            SFLogN.info(TAG, "updateConfUuidIfNeed call, MemCache doesn't "
                    + " has uuid, but sdk native has, will update MemCache");
            putMemCache(CONF_KEY_UUID, value);
            return ;
        }
        // 没有就把随机生成的UUID放到MemCache的同时，存一份到sdk native层
        String uuidString = randomUuid();
        if (TextUtils.isEmpty(uuidString)) {
            SFLogN.info(TAG, "generateUuid failed! generate uuid failed!");
        } else {
            // The new UUID goes only to the SDK store and the memory cache; it is not encrypted
            // into the preferences, though loadCachedConfs still reads a preference entry for this
            // key.
            SFSecuritySDKFactory.getInstance().getSecuritySDK().setValueForKey(CONF_KEY_UUID, uuidString);
            putMemCache(CONF_KEY_UUID, uuidString);
            SFLogN.info(TAG, "updateConfUuidIfNeed call, update config success! key:"
                    + CONF_KEY_UUID + " value:" + uuidString);
        }
    }

    private boolean writeAndVerify(String key, String value) {
        // SharedPreferences.apply updates the in-memory preferences at once and writes to disk
        // later, so the read-back sees the new value; decrypting it and comparing it with the
        // plain text rejects an encryption that does not round-trip.
        writePrefs(key, encrypt(value));
        return TextUtils.equals(value, readStoredConf(key));
    }

    public static final DeviceIdCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Empties only the memory cache. initialized stays true, so init will not reload the
     * preferences, and getCachedConf returns an empty string until getAndSaveCache refills a key.
     */
    public void clearCache() {
        memCache.clear();
    }

    public synchronized String getAndSaveCache(String key) {
        checkInit();
        // A cached non-empty value is returned without touching the system or the preferences.
        String value = getCachedConf(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        switch (key) {
            case CONF_KEY_IMEI:
                updateImei(appContext);
                break;
            case CONF_KEY_ANDROID_ID:
                updateAndroidId(appContext);
                break;
            case CONF_KEY_WIFI_MAC:
                updateWifiMac(appContext);
                break;
            case CONF_KEY_UUID:
                updateUuid();
                break;
            // Unknown keys, including CONF_KEY_SHARED_ANDROID_ID, get the empty cached value
            // without any lookup.
            default:
                return value;
        }
        // Re-reads the cache, so a failed lookup or write yields an empty string rather than the
        // raw system value.
        return getCachedConf(key);
    }

    public synchronized String getCachedConf(String key){
        checkInit();
        return readCachedConf(key, "");
    }

    // 初始化缓存
    public synchronized void init(Context context) {
        if (context == null) {
            SFLogN.error(TAG, "appContext is null!");
            return;
        }
        // Only the first call with a non-null context counts; later calls are ignored, even with
        // another context. The context is stored as given.
        if (initialized) {
            return;
        }
        appContext = context;
        loadCachedConfs();
        initialized = true;
    }

    private static final class InstanceHolder {
        private static final DeviceIdCacheManager INSTANCE = new DeviceIdCacheManager();
    }

    private DeviceIdCacheManager() {
    }

    private String encrypt(String plainText) {
        return DeviceIdCipher.encrypt(plainText);
    }

    private void checkInit() {
        // Tests appContext, which init sets before it loads the preferences.
        if (appContext == null) {
            SFLogN.error(TAG, "you have to call GarsadexCore init func");
            throw new RuntimeException("you have to call GarsadexCore init func");
        }
    }

    private String readPrefs(String key) {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.garsadex.prefs.device", Context.MODE_PRIVATE);
        // A missing key reads as an empty string, which is then passed to decrypt.
        return sharedPreferences.getString(key, "");
    }

    private String memCacheValue(String key, String defaultValue) {
        // containsKey separates absent keys, which get the default, from stored ones.
        if (!memCache.containsKey(key)) {
            return defaultValue;
        }
        return memCache.get(key);
    }

    private void loadCachedConfs() {
        for (String key: CACHED_KEYS) {
            String value = readStoredConf(key);
            // Entries that are missing or decrypt to empty are skipped, so they are fetched again
            // on demand.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            putMemCache(key, value);
        }
    }

    private synchronized void putMemCache(String key, String value) {
        memCache.put(key, value);
    }

    private String readStoredConf(String key) {
        return decrypt(readPrefs(key));
    }

    private void writePrefs(String key, String value) {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.garsadex.prefs.device", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private String decrypt(String encryptText) {
        return DeviceIdCipher.decrypt(encryptText);
    }

    /**
     * The memory cache is updated only after the read-back matches, so the cache and the
     * preferences agree for keys saved here.
     */
    private boolean saveConf(String key, String value) {
        boolean success = writeAndVerify(key, value);
        if (success) {
            putMemCache(key, value);
        }
        return success;
    }
}
