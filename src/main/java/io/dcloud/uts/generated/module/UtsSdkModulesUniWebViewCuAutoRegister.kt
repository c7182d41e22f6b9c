/*
 * Auto-registration entry for the uniWebViewCu module that also registers a component, so
 * registerComponents has a body: it forwards to the element register, while registerMethods
 * forwards to the method register.
 */
package io.dcloud.uts.generated.module

import io.dcloud.uts.autoregister.UTSAutoRegisterEntry
import uts.sdk.modules.uniWebViewCu.UniUTSMethodRegister
import uts.sdk.modules.uniWebViewCu.UniWebViewCuElementRegister

object UtsSdkModulesUniWebViewCuAutoRegister : UTSAutoRegisterEntry {
    override fun registerComponents() {
		UniWebViewCuElementRegister.registerComponent()
    }

    override fun registerMethods() {
		UniUTSMethodRegister.registerUTSMethod();
    }
}
