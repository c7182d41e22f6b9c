/*
 * Auto-registration entry for the jdjrEnterpriseWifi module: registerMethods delegates to that
 * package's method register, and registerComponents stays empty.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry
import uts.sdk.modules.jdjrEnterpriseWifi.UniUTSMethodRegister

object UtsSdkModulesJdjrEnterpriseWifiAutoRegister : UTSAutoRegisterEntry {
    override fun registerMethods() {
        UniUTSMethodRegister.registerUTSMethod()
    }

    override fun registerComponents() {
    }
}
