// Stand-in for the host app runtime (uni-app x): the register objects of its own built-in modules, which
// are not part of this app. They register nothing.
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry

abstract class HostModuleAutoRegister : UTSAutoRegisterEntry {
    override fun registerMethods() {}
    override fun registerComponents() {}
}

object IoDcloudUniGetNetworkTypeAutoRegister : HostModuleAutoRegister()
object IoDcloudUniInstallApkAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsPromptAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniActionSheetAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniArrayBufferToBase64AutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniBase64ToArrayBufferAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniCanvasDom2AutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniClipboardAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniConvert2AbsFullPathAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniCrashAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniDialogPageAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniEventAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniExitAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniFormAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniGetAccessibilityInfoAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniGetAppAuthorizeSettingAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniGetAppBaseInfoAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniGetDeviceInfoAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniGetSystemInfoAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniGetSystemSettingAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniLoadingAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniModalAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniNetworkAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniOpenAppAuthorizeSettingAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniPrivacyAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniPullDownRefreshAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniRpx2pxAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniShowLoadingAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniStorageAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniThemeAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniUasmAutoRegister : HostModuleAutoRegister()
object IoDcloudUtsUniVibrateAutoRegister : HostModuleAutoRegister()
