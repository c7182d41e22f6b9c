/*
 * Identifies the device vendor and system flavour from Build fields, from system properties read
 * through the getprop command, and from whether certain classes or reflected system-service
 * getters exist. Several brand checks just delegate to a ROM check. The property-based checks
 * treat a null or empty getprop result as a negative answer.
 */
package com.garsadex.sdk.device.utils;

import android.os.Build;
import android.os.IInterface;
import android.text.TextUtils;

import com.garsadex.sdk.sandbox.base.mirror.HwPackageManager;
import com.garsadex.sdk.sandbox.base.mirror.clip.ClipboardManager;
import com.garsadex.sdk.sandbox.base.reflect.RefStaticMethod;
import com.garsadex.sdk.utils.SFLogN;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    /**
     * Property names passed to getSystemProperty.
     */
    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_FLYME_VERSION_NAME = "ro.build.display.id";

    /**
     * 检测360手机
     */
    public static boolean checkIs360Rom() {
        String manufacturer = Build.MANUFACTURER;
        // Case-sensitive substring match against either of two manufacturer markers.
        return manufacturer.contains("QiKU") || manufacturer.contains("360");
    }

    /**
     *获取系统属性。
     */
    public static String getSystemProperty(String propName){
        String line;
        BufferedReader input = null;
        try{
            // Runs getprop as a child process and keeps only the first line of its output; an
            // IOException is logged and gives null.
            Process process = Runtime.getRuntime().exec(String.format("%s %s", "getprop", propName));
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = input.readLine();
        }catch(IOException ex){
            SFLogN.error("RomUtils", "Unable to read sysprop %s ,exception: %s", propName, ex.getMessage());
            return null;
        }finally{
            // The reader is closed whether or not reading succeeded, and a failure to close is
            // ignored.
            if (input != null){
                try{
                    input.close();
                }catch (IOException e){
                }
            }
        }
        return line;
    }

    /**
     * 检测MIUI
     */
    public static boolean checkIsMiuiRom() {
        String property = getSystemProperty(KEY_MIUI_VERSION_NAME);
        // Presence alone decides: any non-empty value counts, and null from a failed read counts
        // as absent.
        return !TextUtils.isEmpty(property);
    }

	/**
	 * 检测华为手机
	 */
    public static boolean checkIsHuaweiBrand() {
        return checkIsHuaweiRom();
    }

	/**
	 * 检测华为手机
	 */
    public static boolean checkIsHuaweiRom() {
        // Unlike the lowercased manufacturer checks, this match is case-sensitive.
        return Build.MANUFACTURER.contains("HUAWEI");
    }

	/**
	 * 检测魅族手机
	 */
    public static boolean checkIsMeizuRom() {
        String property = getSystemProperty(KEY_FLYME_VERSION_NAME);
        if (TextUtils.isEmpty(property))
            return false;
        // Lowercased so the marker matches in any letter case.
        return property.toLowerCase().contains("flyme");
    }

	/**
	 * 检测荣耀
	 */
    public static boolean checkIsHonorBrand() {
        String brand = Build.BRAND;
        // Requires an exact lowercase brand value; otherwise it falls back to whether a vendor
        // package-manager service getter can be resolved by reflection.
        if(!TextUtils.isEmpty(brand) && "honor".equals(brand)) {
            return true;
        }

        RefStaticMethod<IInterface> service = HwPackageManager.getService;
        return service != null && service.isExist();
    }

    /**
     * oppo手机
     */
    public static boolean checkIsOppoBrand() {
        return checkIsOppoRom();
    }

    /**
     * OPPO手机
     */
    public static boolean checkIsOppoRom() {
        return Build.MANUFACTURER.toLowerCase().contains("oppo");
    }

    /**
     * 三星手机
     * */
	public static boolean checkIsSumsungBrand() {
		// From API 28 one clipboard-service getter is probed, and on older releases another; the
		// result only tells whether that getter exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            RefStaticMethod<IInterface> service = ClipboardManager.SamsungSemClipboardManager.getService;
            return service != null && service.isExist();
		} else {
            RefStaticMethod<IInterface> serviceEx = ClipboardManager.SamsungClipboardManager.getServiceEx;
            return serviceEx != null && serviceEx.isExist();
		}
	}

    /**
     * 是不是Harmony OS
     */
    public static boolean isHarmonyOs() {
        try {
            // Loading the class is the test, and any Throwable, not only ClassNotFoundException,
            // counts as absent.
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (Throwable e) {
            SFLogN.warn("RomUtils", "is Not Harmony OS");
            return false;
        }
    }

    /**
     * 获取EMUI版本
     */
    public static String getEmuiVersion() {
        String emuiVersion = null;

        try {
            String version = getSystemProperty(KEY_EMUI_VERSION_NAME);
            // Keeps the text after the last underscore, so "X_10.0.0" gives "10.0.0"; with no
            // underscore the whole value is kept. A null property throws here and is caught,
            // returning null, and a trailing underscore also gives null through the empty check.
            emuiVersion = version.substring(version.lastIndexOf("_") + 1);
            if (TextUtils.isEmpty(emuiVersion))
                return null;
        } catch (Exception ex) {
            SFLogN.error("RomUtils", "getEmuiVersion has wrong ,Exception:", ex);
            return null;
        }

        return emuiVersion;
    }

    /**
     * 检测小米手机
     */
    public static boolean checkIsXiaomiBrand() {
        return checkIsMiuiRom();
    }

    /**
     * 检测VIVO手机
     */
    public static boolean checkIsVivoBrand() {
        return checkIsVivoRom();
    }

    /**
     * 检测VIVO手机
     */
    public static boolean checkIsVivoRom() {
        return Build.MANUFACTURER.toLowerCase().contains("vivo");
    }

    /**
     * 是否高于安卓android 10以上
     */
    public static boolean checkVersionAboveAndroid10() {
        // True for API level 29 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return false;
        }
    }
}
