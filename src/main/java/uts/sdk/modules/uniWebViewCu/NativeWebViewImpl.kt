package uts.sdk.modules.uniWebViewCu

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import io.dcloud.uts.Map

/**
 * The component's Android view: a WebView under a thin progress bar. Its clients report to the
 * EventCallback; pages post messages through the "uniWebViewCu" JavaScript interface.
 */
open class NativeWebViewImpl(private val activity: Activity) : FrameLayout(activity) {
	/** The page's root view; a page's full-screen video is shown in it. */
	var renderContainer: View? = null

	val webView = WebView(activity)
	private val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
	private var showProgress = true
	private var eventCallback: EventCallback? = null
	private var headers: kotlin.collections.Map<String, String> = emptyMap()
	private var contentHeight = 0
	private var customView: View? = null
	private var filePathCallback: ValueCallback<Array<Uri>>? = null
	private val defaultUserAgent: String

	init {
		addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
		addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, (3 * resources.displayMetrics.density).toInt()))
		progressBar.visibility = GONE
		webView.settings.javaScriptEnabled = true
		webView.settings.domStorageEnabled = true
		defaultUserAgent = webView.settings.userAgentString
		webView.addJavascriptInterface(MessageInterface(), "uniWebViewCu")
		webView.webViewClient = object : WebViewClient() {
			override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
				eventCallback?.onLoading(url)
			}

			override fun onPageFinished(view: WebView, url: String) {
				eventCallback?.onLoad(url)
				checkContentHeight()
			}

			override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
				if (request.isForMainFrame) {
					eventCallback?.onError(error.errorCode, error.description.toString(), request.url.toString())
				}
			}

			override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
				AlertDialog.Builder(activity)
					.setTitle(R.string.uniappx_webview_safety_warning)
					.setPositiveButton(R.string.uniappx_webview_certificate_continue) { _, _ -> handler.proceed() }
					.setNegativeButton(android.R.string.cancel) { _, _ -> handler.cancel() }
					.setOnCancelListener { handler.cancel() }
					.show()
			}
		}
		webView.webChromeClient = object : WebChromeClient() {
			override fun onProgressChanged(view: WebView, newProgress: Int) {
				progressBar.progress = newProgress
				progressBar.visibility = if (showProgress && newProgress < 100) VISIBLE else GONE
			}

			override fun onReceivedTitle(view: WebView, title: String) {
				eventCallback?.onReceivedTitle(title, view.url ?: "")
			}

			override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
				eventCallback?.onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId())
				return true
			}

			override fun onShowFileChooser(webView: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
				filePathCallback?.onReceiveValue(null)
				filePathCallback = callback
				val title = activity.getString(R.string.uniappx_webview_choose_an_action)
				activity.startActivityForResult(Intent.createChooser(params.createIntent(), title), FILE_CHOOSER_REQUEST)
				return true
			}

			override fun onPermissionRequest(request: PermissionRequest) {
				if (request.resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) && !granted(Manifest.permission.CAMERA)) {
					Toast.makeText(activity, R.string.uniappx_webview_no_camera_permission, Toast.LENGTH_SHORT).show()
					request.deny()
				} else {
					request.grant(request.resources)
				}
			}

			override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
				val allow = granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION)
				if (!allow) {
					Toast.makeText(activity, R.string.uniappx_webview_no_location_permission, Toast.LENGTH_SHORT).show()
				}
				callback.invoke(origin, allow, false)
			}

			override fun onShowCustomView(view: View, callback: CustomViewCallback) {
				customView = view
				(renderContainer as? ViewGroup)?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
			}

			override fun onHideCustomView() {
				(renderContainer as? ViewGroup)?.removeView(customView)
				customView = null
			}
		}
		webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
			eventCallback?.onDownload(url, userAgent, contentDisposition, mimetype, contentLength)
		}
		webView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> checkContentHeight() }
	}

	/** Page messages: postMessage(json with "data") is type 1, postServiceMessage(json) type 2. */
	inner class MessageInterface {
		@JavascriptInterface
		fun postMessage(params: String) {
			post { eventCallback?.onMessage(params, 1) }
		}

		@JavascriptInterface
		fun postServiceMessage(params: String) {
			post { eventCallback?.onMessage(params, 2) }
		}
	}

	private fun granted(permission: String) = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

	private fun checkContentHeight() {
		val height = webView.contentHeight
		if (height != contentHeight) {
			contentHeight = height
			eventCallback?.onContentHeightChange(height)
		}
	}

	/** A file chooser's result, passed on by WebViewActivityCallback. */
	fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestCode == FILE_CHOOSER_REQUEST) {
			val uri = data?.data
			filePathCallback?.onReceiveValue(if (resultCode == Activity.RESULT_OK && uri != null) arrayOf(uri) else null)
			filePathCallback = null
		}
	}

	fun setEventCallback(callback: EventCallback) {
		eventCallback = callback
	}

	fun loadUrl(url: String) {
		webView.loadUrl(url, headers)
	}

	fun setHeaders(headers: Map<String, String>) {
		this.headers = headers
	}

	fun setProgressStyle(show: Boolean, color: String? = null) {
		showProgress = show
		if (!show) {
			progressBar.visibility = GONE
		}
		if (color != null) {
			progressBar.progressTintList = ColorStateList.valueOf(Color.parseColor(color))
		}
	}

	fun setHorizontalScrollBarAccess(access: Boolean) {
		webView.isHorizontalScrollBarEnabled = access
	}

	fun setVerticalScrollBarAccess(access: Boolean) {
		webView.isVerticalScrollBarEnabled = access
	}

	fun enableBounces(enable: Boolean) {
		webView.overScrollMode = if (enable) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
	}

	/** "none" lets the page scroll on its own; any other type scrolls together with its parents. */
	fun setNestedScroll(type: String) {
		webView.isNestedScrollingEnabled = type != "none"
	}

	@Suppress("DEPRECATION")
	fun enableDarkMode(enable: Boolean) {
		webView.settings.forceDark = if (enable) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
	}

	fun disableUserSelectMenu(disable: Boolean) {
		webView.setOnLongClickListener(if (disable) OnLongClickListener { true } else null)
		webView.isLongClickable = !disable
	}

	/** Desktop mode drops "Mobile" from the user agent and lays pages out at desktop width. */
	fun setDesktopMode(desktopMode: Boolean) {
		webView.settings.userAgentString = if (desktopMode) defaultUserAgent.replace("Mobile", "") else defaultUserAgent
		webView.settings.useWideViewPort = desktopMode
		webView.settings.loadWithOverviewMode = desktopMode
	}

	/** The scale is a factor (1 = 100%). */
	fun setDesktopScale(scale: Number) {
		webView.setInitialScale((scale.toDouble() * 100).toInt())
	}

	fun back() {
		if (webView.canGoBack()) webView.goBack()
	}

	fun forward() {
		if (webView.canGoForward()) webView.goForward()
	}

	fun reload() {
		webView.reload()
	}

	fun stop() {
		webView.stopLoading()
	}

	fun evalJS(js: String) {
		webView.evaluateJavascript(js, null)
	}

	fun loadData(options: JdWebViewElementLoadDataOptions) {
		webView.loadDataWithBaseURL(options.baseURL, options.data, options.mimeType ?: "text/html", options.encoding ?: "utf-8", null)
	}

	fun getContentHeight(): Int = webView.contentHeight

	fun destroy() {
		filePathCallback?.onReceiveValue(null)
		filePathCallback = null
		removeAllViews()
		webView.destroy()
	}

	companion object {
		const val FILE_CHOOSER_REQUEST = 0x5743
	}
}
