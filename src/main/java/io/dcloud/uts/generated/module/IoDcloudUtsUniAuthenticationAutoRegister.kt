/*
 * Auto-registration entry that forwards method registration to the DCloudUniAuthentication method
 * register; it registers no components.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry
import uts.sdk.modules.DCloudUniAuthentication.UniUTSMethodRegister

object IoDcloudUtsUniAuthenticationAutoRegister : UTSAutoRegisterEntry {
    override fun registerMethods() {
        UniUTSMethodRegister.registerUTSMethod()
    }

    override fun registerComponents() {
    }
}
