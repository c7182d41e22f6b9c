package uts.sdk.modules.uniWebViewCu

import io.dcloud.uts.UTSObject

/**
 * The progress bar's style; a null color keeps the default one.
 */
open class WebViewProgressStyles(
	open var color: String? = null
) : UTSObject()
