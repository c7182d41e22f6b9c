/*
 * Implements the webview context by forwarding each call to a UniWebViewCuElement. The element is
 * held only through a weak reference, so the context does not keep it alive. Once the element is
 * collected, the Unit calls do nothing and the height reads 0.
 */
package uts.sdk.modules.uniWebViewCu

import java.lang.ref.WeakReference

open class JdWebViewContextImpl : JdWebViewContext {
	private var webviewElementRef: WeakReference<UniWebViewCuElement>?

	override fun back(): Unit {
		val webviewElement = this.webviewElementRef?.get()
		if (webviewElement != null) {
			webviewElement.back()
		}
	}

	override fun forward(): Unit {
		val webviewElement = this.webviewElementRef?.get()
		if (webviewElement != null) {
			webviewElement.forward()
		}
	}

	override fun reload(): Unit {
		val webviewElement = this.webviewElementRef?.get()
		if (webviewElement != null) {
			webviewElement.reload()
		}
	}

	override fun stop(): Unit {
		val webviewElement = this.webviewElementRef?.get()
		if (webviewElement != null) {
			webviewElement.stop()
		}
	}

	override fun evalJS(js: String): Unit {
		val webviewElement = this.webviewElementRef?.get()
		if (webviewElement != null) {
			webviewElement.evalJS(js)
		}
	}

	/**
	 * Returns 0 both when the element is gone and when it reports a null height, so callers cannot
	 * tell these cases apart from a real zero.
	 */
	override fun getContentHeight(): Number {
		val webviewElement = this.webviewElementRef?.get()
		if (webviewElement != null) {
			val contentHeight = webviewElement.getContentHeight()
			if (contentHeight != null) {
				return contentHeight
			}
		}
		return 0
	}

	/**
	 * Copies the four fields, in order, into the element's own options type.
	 */
	override fun loadData(options: JdWebViewContextLoadDataOptions): Unit {
		val webviewElement = this.webviewElementRef?.get()
		if (webviewElement != null) {
			webviewElement.loadData(JdWebViewElementLoadDataOptions(
				options.data, options.baseURL, options.mimeType, options.encoding));
		}
	}

	constructor(webviewElement: UniWebViewCuElement) {
		this.webviewElementRef = WeakReference(webviewElement)
	}
}
