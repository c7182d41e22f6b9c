/*
 * Hosts a native Android web view inside a uni-app element and turns its callbacks into element
 * events. The constructor builds NativeWebViewImpl on the element's activity, registers an
 * activity callback for it, and binds the view to the element. It then maps each EventCallback
 * notification to a named UniNativeViewEvent dispatched on that element. The setters and
 * navigation methods forward to the impl and do nothing once destroy has cleared it.
 */
package uts.sdk.modules.uniWebViewCu

import android.net.Uri
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uniappxv.runtime.UniNativeViewEvent
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.inc
import io.dcloud.uts.includes
import io.dcloud.uts.indexOf
import io.dcloud.uts.numberEquals
import io.dcloud.uts.slice
import io.dcloud.uts.toString

open class NativeWebView {
	var webViewImpl: NativeWebViewImpl? = null
	private var activityCallback: WebViewActivityCallback? = null
	
	constructor(element: UniNativeViewElement) {
		// The `!!` throws if the element has no Android activity yet, so construction needs an
		// attached element.
		webViewImpl = NativeWebViewImpl(element.androidActivity!!)
		val callback = WebViewActivityCallback(webViewImpl!!)
		activityCallback = callback
		UTSAndroid.onActivityCallback(callback)
		// After binding, the element is cast to UniWebViewCuElement so it can reach this wrapper;
		// any other element type throws ClassCastException here.
		element.bindAndroidView(webViewImpl!!)
		(element as UniWebViewCuElement).setNativeWebView(this)
		
		// Find render container
		var rootContainer: UniElement = element
		// Climbs parents until an element tagged BODY or the topmost ancestor. That element's
		// Android view becomes the impl's render container.
		while (rootContainer.parentElement != null && rootContainer.tagName != "BODY") {
			rootContainer = rootContainer.parentElement!!
		}
		webViewImpl!!.renderContainer = rootContainer.androidView
		
		webViewImpl?.setEventCallback(object : EventCallback {
			override fun onError(errCode: Number, errMsg: String, fullUrl: String) {
				val url = if (!fullUrl.startsWith("file://")) {
					val uri = Uri.parse(fullUrl)
					"${uri.scheme}://${uri.authority}"
				} else {
					fullUrl
				}
				val event = UniNativeViewEvent("error", _uO(
					"errSubject" to "",
					"errCode" to errCode,
					"errMsg" to errMsg,
					"url" to url,
					"fullUrl" to fullUrl,
					"src" to fullUrl
				))
				element.dispatchEvent("error", event)
			}
			
			override fun onLoading(url: String) {
				val event = UniNativeViewEvent("loading", _uO(
					"url" to url,
					"src" to url
				))
				element.dispatchEvent("loading", event)
			}
			
			// Every finished load fires two events with the same payload, "load" first and then
			// "loaded".
			override fun onLoad(url: String) {
				var event = UniNativeViewEvent("load", _uO(
					"url" to url,
					"src" to url
				))
				element.dispatchEvent("load", event)
				event = UniNativeViewEvent("loaded", _uO(
					"url" to url,
					"src" to url
				))
				element.dispatchEvent("loaded", event)
			}
			
			override fun onReceivedTitle(title: String, url: String) {
				val event = UniNativeViewEvent("titleUpdated", _uO(
					"title" to title,
					"url" to url
				))
				element.dispatchEvent("titleUpdated", event)
			}
			
			override fun onDownload(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Number) {
				val event = UniNativeViewEvent("download", _uO(
					"url" to url,
					"userAgent" to userAgent,
					"contentDisposition" to contentDisposition,
					"mimetype" to mimetype,
					"contentLength" to contentLength
				))
				element.dispatchEvent("download", event)
			}
			
			override fun onMessage(params: String, type: Number) {
				// Type 1 takes the "data" object from the parsed JSON, or an empty object if the
				// key or the parse yields null, and sends it as a one-element array. Type 2 sends
				// the whole parsed object under another event name. Other types are dropped.
				if (numberEquals(type, 1)) {
					val parsed = JSON.parseObject(params)
					val message = parsed?.getJSON("data") ?: _uO()
					val event = UniNativeViewEvent("message", _uO(
						"data" to UTSArray.of(message)
					))
					element.dispatchEvent("message", event)
				} else if (numberEquals(type, 2)) {
					val message = JSON.parseObject(params)
					val event = UniNativeViewEvent("onWebViewServiceMessage", _uO(
						"data" to message
					))
					element.dispatchEvent("onWebViewServiceMessage", event)
				}
			}
			
			override fun onContentHeightChange(height: Number) {
				val event = UniNativeViewEvent("contentheightchange", _uO(
					"height" to height
				))
				element.dispatchEvent("contentheightchange", event)
			}
			
			override fun onConsoleMessage(message: String, lineNumber: Number, sourceId: String) {
				if (sourceId.startsWith("file://")) {
					if (sourceId.includes("/hybrid")) {
						val index = sourceId.indexOf("hybrid")
						console.log(message + " at " + sourceId.slice(index) + ":" + lineNumber.toString(10))
					} else if (sourceId.includes("/static")) {
						val index = sourceId.indexOf("static")
						console.log(message + " at " + sourceId.slice(index) + ":" + lineNumber.toString(10))
					}
				}
			}
		})
	}
	
	open fun setSrc(src: String?) {
		// A null src is ignored, so the current page stays loaded.
		if (src != null) {
			webViewImpl?.loadUrl(src)
		}
	}
	
	open fun setHeaders(headers: UTSJSONObject?) {
		// A fresh map is built on each call and passed on even when empty. Keys whose value
		// getString returns as null are skipped.
		val headerMap = Map<String, String>()
		if (headers != null) {
			val keys = UTSJSONObject.keys(headers)
			var i: Number = 0
			while (i < keys.length) {
				val key = keys[i]
				val value = headers.getString(key)
				if (value != null) {
					headerMap.set(key, value)
				}
				i++
			}
		}
		webViewImpl?.setHeaders(headerMap)
	}
	
	open fun setWebViewStyles(styles: Any) {
		// Typed styles and plain JSON objects are handled alike. An object under progress turns
		// the bar on with its color, a boolean turns it on or off, and any other value makes no
		// call.
		if (styles is WebViewStyles) {
			if (styles.progress is WebViewProgressStyles) {
				webViewImpl?.setProgressStyle(true, (styles.progress as WebViewProgressStyles).color)
			} else if (UTSAndroid.`typeof`(styles.progress) == "boolean") {
				webViewImpl?.setProgressStyle(styles.progress as Boolean)
			}
		} else if (styles is UTSJSONObject) {
			if (styles["progress"] is UTSJSONObject) {
				webViewImpl?.setProgressStyle(true, (styles["progress"] as UTSJSONObject).getString("color"))
			} else if (UTSAndroid.`typeof`(styles["progress"]) == "boolean") {
				webViewImpl?.setProgressStyle(styles["progress"] as Boolean)
			}
		}
	}
	
	open fun setHorizontalScrollBarAccess(access: Boolean) {
		webViewImpl?.setHorizontalScrollBarAccess(access)
	}
	
	open fun setVerticalScrollBarAccess(access: Boolean) {
		webViewImpl?.setVerticalScrollBarAccess(access)
	}
	
	open fun setBounces(enable: Boolean) {
		webViewImpl?.enableBounces(enable)
	}
	
	open fun setNestedScroll(type: String) {
		webViewImpl?.setNestedScroll(type)
	}
	
	open fun setDarkMode(enable: Boolean) {
		webViewImpl?.enableDarkMode(enable)
	}
	
	open fun setDisableUserSelectMenu(disable: Boolean) {
		webViewImpl?.disableUserSelectMenu(disable)
	}
	
	open fun setDesktopMode(desktopMode: Boolean) {
		webViewImpl?.setDesktopMode(desktopMode)
	}
	
	open fun setDesktopScale(scale: Number) {
		webViewImpl?.setDesktopScale(scale)
	}
	
	open fun back() {
		webViewImpl?.back()
	}
	
	open fun forward() {
		webViewImpl?.forward()
	}
	
	open fun reload() {
		webViewImpl?.reload()
	}
	
	open fun stop() {
		webViewImpl?.stop()
	}
	
	open fun evalJS(js: String) {
		webViewImpl?.evalJS(js)
	}
	
	open fun loadData(options: JdWebViewElementLoadDataOptions) {
		webViewImpl?.loadData(options)
	}
	
	open fun getContentHeight(): Number {
		// Returns 0 once destroy has cleared the impl.
		return webViewImpl?.getContentHeight() ?: 0
	}
	
	open fun destroy() {
		// The activity callback is unregistered and destroyed before the impl, so no further
		// activity events reach it; nulling both fields makes a second destroy call do nothing.
		if (activityCallback != null) {
			UTSAndroid.offActivityCallback(activityCallback!!)
			activityCallback!!.destroy()
			activityCallback = null
		}
		
		webViewImpl?.destroy()
		webViewImpl = null
	}
}
