/*
 * Finds a webview element by id and wraps it in a context that forwards control calls. Both
 * factories run the same lookup and build the same implementation; they differ only in the
 * declared return interface.
 */
package uts.sdk.modules.uniWebViewCu

import io.dcloud.uniapp.extapi.ComponentPublicInstance
import io.dcloud.uniapp.extapi.getCurrentPages
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus

val createJdWebViewContext = fun (webviewId: String, context: ComponentPublicInstance?): JdWebViewContext? {
	var webViewEl: UniElement? = null
	// With no component, only the top page is searched (with 3 pages, index 2), then only that
	// page's top dialog page.
	if (context == null) {
		// 无组件实例时，在当前页面及其最上层弹窗页面中查找
		val pages = getCurrentPages()
		if (pages.length > 0) {
			val page = pages[(pages.length) - 1]
			webViewEl = page.querySelector("#" + webviewId)
			if (webViewEl == null) {
				val dialogs = page.getDialogPages()
				if (dialogs.length > 0) {
					webViewEl = dialogs[(dialogs.length) - 1].querySelector("#" + webviewId)
				}
			}
		}
	} else {
		val currentWebViewEl = context.`$el`
		// With a component, the search covers the subtree of its root element's parent. A root
		// element with no parent yields null.
		if (currentWebViewEl?.parentElement != null) {
			webViewEl = currentWebViewEl.parentElement!!.querySelector("#" + webviewId)
		}
	}
	if (webViewEl == null) {
		return null
	}
	// If the matched element is not a UniWebViewCuElement, this cast throws.
	return JdWebViewContextImpl(webViewEl as UniWebViewCuElement)
}

val createJdWebviewContext = fun (webviewId: String, context: ComponentPublicInstance?): JdWebviewContext? {
	var webViewEl: UniElement? = null
	if (context == null) {
		// 无组件实例时，在当前页面及其最上层弹窗页面中查找
		val pages = getCurrentPages()
		if (pages.length > 0) {
			val page = pages[(pages.length) - 1]
			webViewEl = page.querySelector("#" + webviewId)
			if (webViewEl == null) {
				val dialogs = page.getDialogPages()
				if (dialogs.length > 0) {
					webViewEl = dialogs[(dialogs.length) - 1].querySelector("#" + webviewId)
				}
			}
		}
	} else {
		val currentWebViewEl = context.`$el`
		if (currentWebViewEl?.parentElement != null) {
			webViewEl = currentWebViewEl.parentElement!!.querySelector("#" + webviewId)
		}
	}
	if (webViewEl == null) {
		return null
	}
	return JdWebViewContextImpl(webViewEl as UniWebViewCuElement)
}
