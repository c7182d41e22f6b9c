package uts.sdk.modules.uniWebViewCu

import android.webkit.WebView
import io.dcloud.uniappxv.runtime.UniNativeViewElement

/**
 * The element the host creates for the uni-web-view-cu tag. Its page calls go to the NativeWebView
 * bound to it; before one is bound they do nothing and the height is 0.
 */
open class UniWebViewCuElement : UniNativeViewElement() {
	private var nativeWebView: NativeWebView? = null
	private var nodeName: String? = null

	/** The node name is the tag name until one is set. */
	open fun getNodeName(): String = nodeName ?: getTagName()

	open fun setNodeName(name: String) {
		nodeName = name
	}

	open fun setNativeWebView(webView: NativeWebView?) {
		nativeWebView = webView
	}

	open fun back() {
		nativeWebView?.back()
	}

	open fun forward() {
		nativeWebView?.forward()
	}

	open fun reload() {
		nativeWebView?.reload()
	}

	open fun stop() {
		nativeWebView?.stop()
	}

	open fun evalJS(js: String) {
		nativeWebView?.evalJS(js)
	}

	open fun getContentHeight(): Number = nativeWebView?.getContentHeight() ?: 0

	open fun loadData(options: JdWebViewElementLoadDataOptions) {
		nativeWebView?.loadData(options)
	}

	companion object {
		/** Lets web views draw the whole page, not only what is on screen (for snapshots); call before any is made. */
		@JvmStatic
		fun enableWholeDraw() {
			WebView.enableSlowWholeDocumentDraw()
		}
	}
}
