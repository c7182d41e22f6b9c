/*
 * Options for loading inline content. data is required, while baseURL, mimeType and encoding
 * default to null.
 */
package uts.sdk.modules.uniWebViewCu

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class JdWebViewContextLoadDataOptions (
	@JsonNotNull
	open var data: String,

	open var baseURL: String? = null,

	open var mimeType: String? = null,

	open var encoding: String? = null
) : UTSObject()
