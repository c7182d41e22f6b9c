package uts.sdk.modules.uniWebViewCu

import io.dcloud.uts.UTSObject

/**
 * The component's webview-styles: progress is a WebViewProgressStyles (shown, in its color) or a
 * Boolean (shown or hidden).
 */
open class WebViewStyles(
	open var progress: Any? = null
) : UTSObject()
