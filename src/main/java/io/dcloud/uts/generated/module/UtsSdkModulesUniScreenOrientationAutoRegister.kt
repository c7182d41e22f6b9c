/*
 * Auto-registration entry for the uniScreenOrientation module: registerMethods delegates to that
 * package's method register, and registerComponents stays empty.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry
import uts.sdk.modules.uniScreenOrientation.UniUTSMethodRegister

object UtsSdkModulesUniScreenOrientationAutoRegister : UTSAutoRegisterEntry {
    override fun registerMethods() {
        UniUTSMethodRegister.registerUTSMethod()
    }

    override fun registerComponents() {
    }
}
