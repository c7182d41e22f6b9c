// Stand-in for the host app runtime (uni-app x): what each module's register object implements.
package io.dcloud.uts.autoregister

interface UTSAutoRegisterEntry {
    fun registerMethods()
    fun registerComponents()
}
