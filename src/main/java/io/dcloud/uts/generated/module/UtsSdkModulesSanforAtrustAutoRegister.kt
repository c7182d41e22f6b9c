/*
 * Auto-registration entry for the sanforAtrust module: registerMethods delegates to that package's
 * method register, and registerComponents does nothing.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry
import uts.sdk.modules.sanforAtrust.UniUTSMethodRegister

object UtsSdkModulesSanforAtrustAutoRegister : UTSAutoRegisterEntry {
    override fun registerMethods() {
        UniUTSMethodRegister.registerUTSMethod()
    }

    override fun registerComponents() {
    }
}
