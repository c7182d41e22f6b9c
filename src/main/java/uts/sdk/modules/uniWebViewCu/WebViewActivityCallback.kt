package uts.sdk.modules.uniWebViewCu

import android.content.Intent
import io.dcloud.uts.UniActivityCallback

/**
 * Passes the host activity's results (a file chooser's) to the web view; after destroy() it passes
 * nothing.
 */
class WebViewActivityCallback(private var webViewImpl: NativeWebViewImpl?) : UniActivityCallback() {
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		webViewImpl?.handleActivityResult(requestCode, resultCode, data)
	}

	fun destroy() {
		webViewImpl = null
	}
}
