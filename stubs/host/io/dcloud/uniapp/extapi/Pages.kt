// Stand-in for the host app runtime (uni-app x): page access and toast for modules, written from their callers.
package io.dcloud.uniapp.extapi

import android.widget.Toast
import io.dcloud.uniappxv.runtime.HostActivity
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

/** A page component; `$el` is its root element. */
open class ComponentPublicInstance {
    var `$el`: UniElement? = null
}

fun getCurrentPages(): UTSArray<UniPage> = UTSArray<UniPage>().also { a -> HostActivity.current?.let { a.add(it.page) } }

fun showToast(options: ShowToastOptions) {
    Toast.makeText(UTSAndroid.getAppContext(), options.title, Toast.LENGTH_SHORT).show()
}
