/*
 * Registers a fixed set of module helpers with the runtime in one static call, registerAll. Each
 * helper is reached through its shared INSTANCE field and offers two steps, registerComponents and
 * registerMethods. The method runs the first step for every helper, then the second step for every
 * helper, in the same order both times. The class holds no state of its own, so the only ordering
 * it sets is this two-phase sequence.
 */
package io.dcloud.uts.generated;

import io.dcloud.uts.generated.module.IoDcloudUniGetNetworkTypeAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUniInstallApkAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsPromptAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniActionSheetAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniArrayBufferToBase64AutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniAuthenticationAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniBase64ToArrayBufferAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniCanvasDom2AutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniClipboardAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniConvert2AbsFullPathAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniCrashAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniDialogPageAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniEventAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniExitAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniFormAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetAccessibilityInfoAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetAppAuthorizeSettingAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetAppBaseInfoAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetDeviceInfoAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetSystemInfoAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniGetSystemSettingAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniLoadingAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniModalAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniNetworkAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniOpenAppAuthorizeSettingAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniPrivacyAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniPullDownRefreshAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniRpx2pxAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniShowLoadingAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniStorageAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniThemeAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniUasmAutoRegister;
import io.dcloud.uts.generated.module.IoDcloudUtsUniVibrateAutoRegister;
import io.dcloud.uts.generated.module.UtsSdkModulesExitAppAutoRegister;
import io.dcloud.uts.generated.module.UtsSdkModulesGetCookieAutoRegister;
import io.dcloud.uts.generated.module.UtsSdkModulesGradientTextAutoRegister;
import io.dcloud.uts.generated.module.UtsSdkModulesJdjrEnterpriseWifiAutoRegister;
import io.dcloud.uts.generated.module.UtsSdkModulesSanforAtrustAutoRegister;
import io.dcloud.uts.generated.module.UtsSdkModulesSetCookieAutoRegister;
import io.dcloud.uts.generated.module.UtsSdkModulesUniScreenOrientationAutoRegister;
import io.dcloud.uts.generated.module.UtsSdkModulesUniWebViewCuAutoRegister;

/**
 * Final with a private constructor, so it only serves as a holder for the static registerAll entry
 * point and is never instantiated or subclassed.
 */
public final class StaticUTSAutoRegister {
    /**
     * Private so that no caller can create an instance; all use goes through the static method
     * below.
     */
    private StaticUTSAutoRegister() {
    }

    /**
     * Keeps no flag of its own, so a second call repeats every registration, and what that does
     * depends on the helpers. No call is wrapped in a try block, so if any helper throws, every
     * call after it in this method is skipped and the exception reaches the caller. For example, a
     * failure in the third component call leaves the remaining components and all of the method
     * registrations undone.
     */
    public static void registerAll() {
        // First phase: all forty-one helpers register their components here, before any helper
        // registers its methods. Moving a registerMethods call up into this block would break that
        // ordering for the modules that follow it.
        IoDcloudUniGetNetworkTypeAutoRegister.INSTANCE.registerComponents();
        IoDcloudUniInstallApkAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsPromptAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniActionSheetAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniArrayBufferToBase64AutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniAuthenticationAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniBase64ToArrayBufferAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniCanvasDom2AutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniClipboardAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniConvert2AbsFullPathAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniCrashAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniDialogPageAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniEventAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniExitAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniFormAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniGetAccessibilityInfoAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniGetAppAuthorizeSettingAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniGetAppBaseInfoAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniGetDeviceInfoAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniGetSystemInfoAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniGetSystemSettingAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniLoadingAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniModalAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniNetworkAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniOpenAppAuthorizeSettingAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniPrivacyAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniPullDownRefreshAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniRpx2pxAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniShowLoadingAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniStorageAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniThemeAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniUasmAutoRegister.INSTANCE.registerComponents();
        IoDcloudUtsUniVibrateAutoRegister.INSTANCE.registerComponents();
        // The helpers from here to the end of the phase come from the second group of imports;
        // they follow the same call pattern and sit in the same relative position in both phases.
        UtsSdkModulesExitAppAutoRegister.INSTANCE.registerComponents();
        UtsSdkModulesGetCookieAutoRegister.INSTANCE.registerComponents();
        UtsSdkModulesGradientTextAutoRegister.INSTANCE.registerComponents();
        UtsSdkModulesJdjrEnterpriseWifiAutoRegister.INSTANCE.registerComponents();
        UtsSdkModulesSanforAtrustAutoRegister.INSTANCE.registerComponents();
        UtsSdkModulesSetCookieAutoRegister.INSTANCE.registerComponents();
        UtsSdkModulesUniScreenOrientationAutoRegister.INSTANCE.registerComponents();
        // Last component registration; once this returns, every helper has finished its first
        // phase.
        UtsSdkModulesUniWebViewCuAutoRegister.INSTANCE.registerComponents();
        // Second phase: the same forty-one helpers, listed in the same order as above, now
        // register their methods. A new helper needs a line in both phases at matching positions;
        // adding it to only one phase leaves it half registered.
        IoDcloudUniGetNetworkTypeAutoRegister.INSTANCE.registerMethods();
        IoDcloudUniInstallApkAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsPromptAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniActionSheetAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniArrayBufferToBase64AutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniAuthenticationAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniBase64ToArrayBufferAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniCanvasDom2AutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniClipboardAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniConvert2AbsFullPathAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniCrashAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniDialogPageAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniEventAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniExitAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniFormAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniGetAccessibilityInfoAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniGetAppAuthorizeSettingAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniGetAppBaseInfoAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniGetDeviceInfoAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniGetSystemInfoAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniGetSystemSettingAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniLoadingAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniModalAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniNetworkAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniOpenAppAuthorizeSettingAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniPrivacyAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniPullDownRefreshAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniRpx2pxAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniShowLoadingAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniStorageAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniThemeAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniUasmAutoRegister.INSTANCE.registerMethods();
        IoDcloudUtsUniVibrateAutoRegister.INSTANCE.registerMethods();
        UtsSdkModulesExitAppAutoRegister.INSTANCE.registerMethods();
        UtsSdkModulesGetCookieAutoRegister.INSTANCE.registerMethods();
        UtsSdkModulesGradientTextAutoRegister.INSTANCE.registerMethods();
        UtsSdkModulesJdjrEnterpriseWifiAutoRegister.INSTANCE.registerMethods();
        UtsSdkModulesSanforAtrustAutoRegister.INSTANCE.registerMethods();
        UtsSdkModulesSetCookieAutoRegister.INSTANCE.registerMethods();
        UtsSdkModulesUniScreenOrientationAutoRegister.INSTANCE.registerMethods();
        // Final call of the method; after it returns, both phases have run for every helper listed
        // in the imports.
        UtsSdkModulesUniWebViewCuAutoRegister.INSTANCE.registerMethods();
    }
}
