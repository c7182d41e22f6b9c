/*
 * Element-side options, filled field by field from the context's load-data options.
 */
package uts.sdk.modules.uniWebViewCu

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class JdWebViewElementLoadDataOptions (
	@JsonNotNull
	open var data: String,

	open var baseURL: String? = null,

	open var mimeType: String? = null,

	open var encoding: String? = null
) : UTSObject()
